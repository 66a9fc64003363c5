package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A sign-in screen: a plain view that names it. */
abstract class AuthScreenFragment(private val screenName: String) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = screenName }
}

class LaunchFragment : AuthScreenFragment("Welcome") {
    companion object {
        fun newInstance() = LaunchFragment()
    }
}

class TermsFragment : AuthScreenFragment("Terms and conditions") {
    companion object {
        fun newInstance() = TermsFragment()
    }
}

class SignInFragment : AuthScreenFragment("Sign in") {
    companion object {
        fun newInstance() = SignInFragment()
    }
}

class LoginSsoWorkplaceFragment : AuthScreenFragment("Sign in with your workplace") {
    companion object {
        fun newInstance() = LoginSsoWorkplaceFragment()
    }
}

class LoginSsoMailFragment : AuthScreenFragment("Sign in with your email") {
    companion object {
        fun newInstance() = LoginSsoMailFragment()
    }
}

class LoginSsoPickProviderFragment : AuthScreenFragment("Choose how to sign in") {
    companion object {
        fun newInstance() = LoginSsoPickProviderFragment()
    }
}

class SamlSignInFragment : AuthScreenFragment("Single sign-on") {
    companion object {
        fun newInstance() = SamlSignInFragment()
    }
}

class LoginPickOrganizationFragment : AuthScreenFragment("Choose your organization") {
    companion object {
        fun newInstance() = LoginPickOrganizationFragment()
    }
}

class LoginMailFragment : AuthScreenFragment("Your email") {
    companion object {
        fun newInstance() = LoginMailFragment()
    }
}
