package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AccountContext
import auth.Organization
import auth.Session
import auth.SignedInUser
import authflow.AuthEvent
import authflow.ScreenState
import cn.OwnerLocalDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import identity.IdentityProvider
import identity.ProviderType
import identity.SignInRequest
import javax.inject.Inject
import preferences.OrganizationPreferences
import signin.SignInResult

/**
 * The sign-in flow: turns the screen's events into the screens to show. Screens shown are kept in
 * order, so going to one already shown returns to it and back leaves the last one; back from the
 * first ends the flow as a failure. Sign-in runs through the callbacks the screen binds; a success
 * keeps the session and ends the flow, any other outcome signs out of every provider so a new
 * attempt starts clean.
 */
@HiltViewModel
class AuthenticatorViewModel @Inject constructor(
    private val organizationPreferences: OrganizationPreferences,
    private val accountContext: AccountContext,
    private val ownerLocalDataSource: OwnerLocalDataSource,
) : ViewModel() {

    private val screens = MutableLiveData<ScreenState>()
    private val shown = ArrayDeque<ScreenState>()
    private var callbacks: SignInFlowCallbacks? = null

    fun screens(): LiveData<ScreenState> = screens

    /** The providers the sign-in screen offers; Okta starts only from a link that carries its configuration. */
    fun availableProviders(): List<ProviderType> {
        val callbacks = callbacks ?: return emptyList()
        return listOfNotNull(
            ProviderType.GOOGLE.takeIf { callbacks.isGoogleAvailable() },
            ProviderType.MICROSOFT.takeIf { callbacks.isMicrosoftConfigured() && callbacks.isMicrosoftAvailable() },
        )
    }

    fun dispatch(event: AuthEvent) {
        when (event) {
            is AuthEvent.Launched -> if (shown.isEmpty()) {
                val signIn = event.organizationId != null || event.identityRequest != null
                show(if (signIn) ScreenState.SignIn(event.organizationId) else ScreenState.Onboarding)
            }
            is AuthEvent.OrganizationDeepLink -> {
                event.preselectedOrganizationId?.let { show(ScreenState.SignIn(it)) }
                event.preselectedIdentityRequest?.let(::startSignIn)
            }
            is AuthEvent.ViewCreated -> {
                callbacks = event.callbacks
                event.callbacks.setPrimaryListener(::onSignInResult)
            }
            AuthEvent.GetStarted -> show(ScreenState.SignIn(organizationPreferences.organizationId))
            is AuthEvent.SignInWith -> {
                organizationPreferences.organizationId = event.organizationId
                val provider = IdentityProvider(event.provider.name, null, event.provider, null, event.organizationId, null)
                startSignIn(SignInRequest(provider))
            }
            AuthEvent.BackPressed -> {
                shown.removeLastOrNull()
                screens.value = shown.lastOrNull() ?: ScreenState.Done.Failure
            }
            AuthEvent.Destroyed -> {
                callbacks?.setPrimaryListener(null)
                callbacks = null
            }
        }
    }

    private fun show(screen: ScreenState) {
        if (screen is ScreenState.SignIn && screen.organizationId != null) {
            organizationPreferences.organizationId = screen.organizationId
        }
        val index = shown.indexOf(screen)
        if (index >= 0) {
            while (shown.size > index + 1) shown.removeLast()
        } else {
            shown.addLast(screen)
        }
        screens.value = screen
    }

    private fun startSignIn(request: SignInRequest) {
        val callbacks = callbacks ?: return
        val provider = request.identityProvider
        when (provider.provider) {
            ProviderType.GOOGLE -> callbacks.startGoogleSignIn(provider)
            ProviderType.MICROSOFT -> callbacks.startMicrosoftSignIn(provider)
            ProviderType.OKTA_SDK -> callbacks.startOktaSignIn(provider)
        }
    }

    private fun onSignInResult(result: SignInResult) {
        if (result is SignInResult.Success) {
            keepSession(result)
            screens.value = ScreenState.Done.Success
        } else {
            callbacks?.signOut()
        }
    }

    /** The signed-in user is the account hint the provider had, else its token; the tenant is the organization. */
    private fun keepSession(result: SignInResult.Success) {
        val provider = result.identityProvider
        val organizationId = provider.organizationId.ifBlank { organizationPreferences.organizationId.orEmpty() }
        val userId = provider.loginHint ?: result.token
        accountContext.currentSession = Session(SignedInUser(userId, organizationId), Organization(organizationId))
        ownerLocalDataSource.saveCurrentSession(organizationId, userId)
    }
}
