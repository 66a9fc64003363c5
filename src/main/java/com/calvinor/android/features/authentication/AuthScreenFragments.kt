/*
 * Builds the sign-in flow's screens in code. Each fragment is a vertical LinearLayout with its
 * screen name in a TextView, followed by the views its controls override returns. All screens
 * share the activity's AuthenticatorViewModel. Only the launch and sign-in screens have controls:
 * they dispatch GetStarted and SignInWith. The others show just their name.
 */
package com.calvinor.android.features.authentication

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import authflow.AuthEvent
import preferences.OrganizationPreferences
import viewmodel.AuthenticatorViewModel

/** A sign-in screen: its name, over what it offers. */
abstract class AuthScreenFragment(private val screenName: String) : Fragment() {
    /**
     * activityViewModels scopes the view model to the host activity, so every screen of the flow
     * uses the same instance. It can be read only while the fragment is attached, as in
     * onCreateView.
     */
    protected val viewModel: AuthenticatorViewModel by activityViewModels()

    /** The screen's fields and actions, shown under its name. */
    protected open fun controls(context: Context): List<View> = emptyList()

    /**
     * controls runs again each time the view is created, so every screen gets fresh views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = screenName })
            // Controls appear in list order, below the screen name.
            controls(context).forEach(::addView)
        }
}

class LaunchFragment : AuthScreenFragment("Welcome") {
    override fun controls(context: Context): List<View> = listOf(Button(context).apply {
        text = "Get started"
        // The click only reports GetStarted to the view model; the fragment does not navigate on
        // its own.
        setOnClickListener { viewModel.dispatch(AuthEvent.GetStarted) }
    })

    companion object {
        fun newInstance() = LaunchFragment()
    }
}

/**
 * This fragment and those below have no controls, so each shows only its name.
 */
class TermsFragment : AuthScreenFragment("Terms and conditions") {
    companion object {
        fun newInstance() = TermsFragment()
    }
}

/** The organization to sign in to, prefilled with the stored one, and a button for each available provider. */
class SignInFragment : AuthScreenFragment("Sign in") {
    override fun controls(context: Context): List<View> {
        val organization = EditText(context).apply {
            hint = "Organization"
            // The stored organization id prefills the field, and the user can overwrite it before
            // choosing a provider.
            setText(OrganizationPreferences(context).organizationId)
        }
        // The organization field comes first, then one button per provider in the order
        // availableProviders returns them.
        return listOf(organization) + viewModel.availableProviders().map { provider ->
            Button(context).apply {
                // The provider name is lowercased, then its first letter is uppercased; for
                // example, EMAIL becomes "Sign in with Email".
                text = "Sign in with ${provider.name.lowercase().replaceFirstChar(Char::uppercase)}"
                // The organization text is read at click time, so any edit made before the click
                // is sent.
                setOnClickListener { viewModel.dispatch(AuthEvent.SignInWith(organization.text.toString(), provider)) }
            }
        }
    }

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
