package viewmodel

import identity.IdentityProvider
import signin.SignInResult
import signin.SignOutResult

/** What the sign-in flow asks of the screen: the providers' sign-in, and where results go. */
interface SignInFlowCallbacks : SignOutCallbacks {
    fun isMicrosoftConfigured(): Boolean
    fun isMicrosoftAvailable(): Boolean
    fun refreshMicrosoft()
    fun startMicrosoftSignIn(identityProvider: IdentityProvider?)
    fun isGoogleAvailable(): Boolean
    fun startGoogleSignIn(identityProvider: IdentityProvider?)
    fun startOktaSignIn(identityProvider: IdentityProvider)
    fun setPrimaryListener(listener: ((SignInResult) -> Unit)?)
}

/** Signs out of every provider; errors and cancels go to the secondary listener. */
interface SignOutCallbacks {
    fun setSecondaryListener(listener: ((SignOutResult) -> Unit)?)
    fun signOut()
}
