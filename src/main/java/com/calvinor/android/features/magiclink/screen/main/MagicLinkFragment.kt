package com.calvinor.android.features.magiclink.screen.main

import com.calvinor.android.features.authentication.AuthScreenFragment

/** The one-time code sent by email. */
class MagicLinkFragment : AuthScreenFragment("Enter the code we emailed you") {
    companion object {
        fun newInstance() = MagicLinkFragment()
    }
}
