package authflow

import identity.ProviderType
import identity.SignInRequest
import viewmodel.SignInFlowCallbacks

/** What happens to the sign-in screen. */
sealed interface AuthEvent {
    data class Launched(val organizationId: String?, val identityRequest: SignInRequest?) : AuthEvent

    data class OrganizationDeepLink(
        val applicationIsClosed: Boolean,
        val tenantMustForceHomepage: Boolean,
        val closedApplicationContent: String,
        val closedApplicationTitle: String,
        val preselectedOrganizationId: String?,
        val preselectedIdentityRequest: SignInRequest?,
    ) : AuthEvent

    data class ViewCreated(val callbacks: SignInFlowCallbacks) : AuthEvent

    /** Onboarding is done: on to signing in. */
    data object GetStarted : AuthEvent

    /** Sign in to the organization with the provider the user chose. */
    data class SignInWith(val organizationId: String, val provider: ProviderType) : AuthEvent

    data object BackPressed : AuthEvent

    data object Destroyed : AuthEvent
}

/** The screen the sign-in flow shows, or how it ended. */
sealed interface ScreenState {
    data object Onboarding : ScreenState
    data object Policies : ScreenState
    data class SignIn(val organizationId: String?) : ScreenState
    data object LoginSsoWorkplace : ScreenState
    data object LoginSsoMail : ScreenState
    data object LoginSsoPickProvider : ScreenState
    data object SamlSignIn : ScreenState
    data object LoginPickOrganization : ScreenState
    data object LoginEmail : ScreenState
    data object TermsAndConditions : ScreenState
    data object LoginOtp : ScreenState

    sealed interface Done : ScreenState {
        data object Success : Done
        data object Failure : Done
    }
}
