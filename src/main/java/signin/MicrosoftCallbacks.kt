/*
 * Receives Microsoft sign-in outcomes: a token with optional scope, errors or cancellations for
 * the primary and secondary flows, and sign-out completion.
 */
package signin

import errors.ErrorMessage

/** What Microsoft sign-in reports. */
interface MicrosoftCallbacks {
    fun onMicrosoftIdToken(idToken: String, scope: String?)
    fun onMicrosoftError(errorMessage: ErrorMessage)
    fun onMicrosoftCancel()
    fun onMicrosoftSecondaryError(errorMessage: ErrorMessage)
    fun onMicrosoftSecondaryCancel()
    fun onMicrosoftSignOutComplete()
}
