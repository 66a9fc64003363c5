/*
 * Shows the shared authentication screen built with the text Policies; newInstance only constructs
 * it.
 */
package com.calvinor.android.features.authentication.ui.policies

import com.calvinor.android.features.authentication.AuthScreenFragment

class PoliciesFragment : AuthScreenFragment("Policies") {
    companion object {
        fun newInstance() = PoliciesFragment()
    }
}
