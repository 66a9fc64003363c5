/*
 * Hosts the sign-in flow as one activity whose screens are fragments chosen by a view model. At
 * creation it resolves the launch URI into a deep-link route and takes an organization id and a
 * sign-in request from it, falling back to an intent extra for the id, then dispatches these as
 * events. Later links from onNewIntent or Firebase Dynamic Links go through the same path. Screen
 * states come back through handleScreenChange, which swaps fragments by tag and, on a finished
 * state, sets the result and closes. A private inner SignInCallbacks object connects the Google,
 * Microsoft and Okta helpers to listeners the view model registers, and it must be bound before
 * the view model receives it.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import authflow.AuthEvent
import authflow.ScreenState
import app.client.ClientFactory
import com.google.android.gms.common.api.Status
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.calvinor.android.features.authentication.ui.policies.PoliciesFragment
import com.calvinor.android.features.base.BaseActivity
import com.calvinor.android.features.base.InitCoreMobileConfigurationService
import com.calvinor.android.features.base.InitMobileConfigurationService
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.magiclink.screen.main.MagicLinkFragment
import app.config2.StringIds
import app.config2.ViewIds
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink.DeepLinkRoute
import errors.ErrorMessage
import identity.IdentityProvider
import identity.ProviderType
import identity.SignInRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import ln.CoreConfigurationRequest
import ln.MobileConfigurationRequest
import messages.MessageResolver
import navigation.AuthNavigator
import preferences.OrganizationPreferences
import app.session.OrganizationSigninUriParser
import session.SessionGuard
import session.SessionManager
import app.session.SignInDeepLinkParser
import signin.MicrosoftCallbacks
import signin.OktaSignInHelper
import signin.SignInResult
import signin.SignOutResult
import viewmodel.AuthenticatorViewModel
import viewmodel.SignInFlowCallbacks
import viewmodel.SignOutCallbacks

@AndroidEntryPoint(BaseActivity::class)
class AuthenticatorActivity : Hilt_AuthenticatorActivity() {

    companion object {
        /**
         * Keys of the two extras that createIntent writes; they are read back in onCreate, in
         * dispatchOrganizationFromLink and in the Done.Success branch.
         */
        private const val ARG_REQUEST_RESULT = "arg:requestResult"
        private const val ARG_ORGANIZATION_ID = "arg:organizationId"
        /**
         * Each tag is also the back-stack entry name in showFragmentOnce, so each one must be
         * unique. A screen whose fragment is found by its tag is returned to rather than
         * recreated.
         */
        private const val FRAGMENT_ONBOARDING = "frag:onboarding"
        private const val FRAGMENT_TERMS = "frag:termsAndConditions"
        private const val FRAGMENT_POLICIES = "frag:policies"
        private const val FRAGMENT_SIGNIN = "frag:signIn"
        private const val FRAGMENT_LOGIN_SSO_WORKPLACE = "frag:loginSsoWorkplace"
        private const val FRAGMENT_LOGIN_SSO_MAIL = "frag:loginSsoMail"
        private const val FRAGMENT_LOGIN_SSO_PICK_PROVIDER = "frag:loginSsoPickProvider"
        private const val FRAGMENT_SAML_SIGNIN = "frag:samlSignIn"
        private const val FRAGMENT_LOGIN_PICK_ORG = "frag:loginPickOrganization"
        private const val FRAGMENT_LOGIN_EMAIL = "frag:loginEmail"
        private const val FRAGMENT_LOGIN_OTP = "frag:loginOtp"

        /**
         * These factories are passed as function references and run only when showFragmentOnce
         * must add or replace a fragment.
         */
        private fun createOnboardingFragment(): Fragment = LaunchFragment.newInstance()

        private fun createTermsFragment(): Fragment = TermsFragment.newInstance()

        private fun createMagicLinkFragment(): Fragment = MagicLinkFragment.newInstance()

        private fun createPoliciesFragment(): Fragment = PoliciesFragment.newInstance()

        private fun createSignInFragment(): Fragment = SignInFragment.newInstance()

        private fun createLoginSsoWorkplaceFragment(): Fragment = LoginSsoWorkplaceFragment.newInstance()

        private fun createLoginSsoMailFragment(): Fragment = LoginSsoMailFragment.newInstance()

        private fun createLoginSsoPickProviderFragment(): Fragment = LoginSsoPickProviderFragment.newInstance()

        private fun createSamlSignInFragment(): Fragment = SamlSignInFragment.newInstance()

        private fun createLoginPickOrganizationFragment(): Fragment = LoginPickOrganizationFragment.newInstance()

        private fun createLoginEmailFragment(): Fragment = LoginMailFragment.newInstance()

        /**
         * organizationId is the fallback used when the URI yields no id. requestResult true makes
         * a successful finish return to the caller instead of opening HomeActivity. uri becomes
         * the intent data that onCreate parses as a deep link.
         */
        fun createIntent(
            context: Context,
            organizationId: String? = null,
            requestResult: Boolean = false,
            uri: Uri? = null,
        ): Intent {
            return Intent(context, AuthenticatorActivity::class.java).apply {
                putExtra(ARG_REQUEST_RESULT, requestResult)
                putExtra(ARG_ORGANIZATION_ID, organizationId)
                data = uri
            }
        }

        //region Internal

        private fun dismissNavigation(activity: AuthenticatorActivity) {
            // Runs only when the guard in onResume invokes its lambda, and it clears the session
            // through SessionManager with false as the second argument.
            SessionManager.clear(activity, false)
        }

        /**
         * A state equal to currentScreen is ignored. A navigation branch fires only when the new
         * state's type differs from the current one, so two unequal states of the same type change
         * no fragment but still replace currentScreen. Example: current SignIn, new LoginEmail:
         * the LoginEmail fragment is shown and currentScreen becomes LoginEmail.
         */
        private fun handleScreenChange(activity: AuthenticatorActivity, screen: ScreenState) {
            if (screen != activity.currentScreen) {
                when {
                    screen is ScreenState.Onboarding &&
                        activity.currentScreen !is ScreenState.Onboarding -> {
                        activity.showFragmentOnce(FRAGMENT_ONBOARDING, ::createOnboardingFragment)
                    }

                    screen is ScreenState.Policies && activity.currentScreen !is ScreenState.Policies -> {
                        activity.showFragmentOnce(FRAGMENT_POLICIES, ::createPoliciesFragment)
                    }

                    screen is ScreenState.SignIn && activity.currentScreen !is ScreenState.SignIn -> {
                        activity.showFragmentOnce(FRAGMENT_SIGNIN, ::createSignInFragment)
                    }

                    screen is ScreenState.LoginSsoWorkplace && activity.currentScreen !is ScreenState.LoginSsoWorkplace -> {
                        activity.showFragmentOnce(FRAGMENT_LOGIN_SSO_WORKPLACE, ::createLoginSsoWorkplaceFragment)
                    }

                    screen is ScreenState.LoginSsoMail && activity.currentScreen !is ScreenState.LoginSsoMail -> {
                        activity.showFragmentOnce(FRAGMENT_LOGIN_SSO_MAIL, ::createLoginSsoMailFragment)
                    }

                    screen is ScreenState.LoginSsoPickProvider && activity.currentScreen !is ScreenState.LoginSsoPickProvider -> {
                        activity.showFragmentOnce(
                            FRAGMENT_LOGIN_SSO_PICK_PROVIDER,
                            ::createLoginSsoPickProviderFragment,
                        )
                    }

                    screen is ScreenState.SamlSignIn && activity.currentScreen !is ScreenState.SamlSignIn -> {
                        activity.showFragmentOnce(FRAGMENT_SAML_SIGNIN, ::createSamlSignInFragment)
                    }

                    screen is ScreenState.LoginPickOrganization &&
                        activity.currentScreen !is ScreenState.LoginPickOrganization -> {
                        activity.showFragmentOnce(
                            FRAGMENT_LOGIN_PICK_ORG,
                            ::createLoginPickOrganizationFragment,
                        )
                    }

                    screen is ScreenState.LoginEmail && activity.currentScreen !is ScreenState.LoginEmail -> {
                        activity.showFragmentOnce(FRAGMENT_LOGIN_EMAIL, ::createLoginEmailFragment)
                    }

                    screen is ScreenState.TermsAndConditions && activity.currentScreen !is ScreenState.TermsAndConditions -> {
                        activity.showFragmentOnce(FRAGMENT_TERMS, ::createTermsFragment)
                    }

                    screen is ScreenState.LoginOtp && activity.currentScreen !is ScreenState.LoginOtp -> {
                        // The OTP screen is served by the magic-link fragment under its own tag.
                        activity.showFragmentOnce(FRAGMENT_LOGIN_OTP, ::createMagicLinkFragment)
                    }

                    // Terminal state: it starts both configuration services and reports RESULT_OK.
                    // It opens HomeActivity before finishing only when the caller did not ask for
                    // a result. Example: with createIntent(requestResult = true), the caller
                    // receives RESULT_OK and no home screen is launched.
                    screen is ScreenState.Done.Success -> {
                        val requestResult = activity.intent.getBooleanExtra(ARG_REQUEST_RESULT, false)
                        // The session is kept: load its configurations.
                        InitMobileConfigurationService.start(activity, MobileConfigurationRequest.InitOrDefault)
                        InitCoreMobileConfigurationService.start(activity, CoreConfigurationRequest.InitCoreOrDefault)
                        activity.setResult(Activity.RESULT_OK)
                        if (!requestResult) {
                            activity.startActivity(HomeActivity.createIntent(activity))
                        }
                        activity.finish()
                    }

                    screen is ScreenState.Done.Failure -> {
                        // Failure closes with the numeric result code shown rather than RESULT_OK,
                        // so callers can tell the two outcomes apart.
                        activity.setResult(131203)
                        activity.finish()
                    }
                }
                // Recorded after the when, so the comparisons above still see the previous state.
                activity.currentScreen = screen
            }
        }

        //endregion
    }

    /**
     * Also handed to SignInCallbacks.bind, and the inner class keeps its own reference to it.
     */
    @Inject
    lateinit var microsoftClientUseCase: MicrosoftClientUseCase

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    /**
     * Used only through resolveSync, which turns the deep-link URL text into a DeepLinkRoute that
     * may be null.
     */
    @Inject
    lateinit var linkResolver: ClientFactory

    @Inject
    lateinit var authNavigator: AuthNavigator

    //region Internal

    private val viewModel: AuthenticatorViewModel by viewModels()

    /**
     * Bound in onCreate. Its lateinit helpers make every provider call throw
     * UninitializedPropertyAccessException until bind has run.
     */
    private val signInCallbacks = SignInCallbacks()

    /**
     * Null until the first emission, so the first state always differs from it.
     */
    private var currentScreen: ScreenState? = null

    /**
     * Only a SignIn route with a non-null url yields an id; any other route, or null, gives null.
     */
    private fun extractOrganizationId(route: DeepLinkRoute?): String? {
        return when (route) {
            is DeepLinkRoute.SignIn -> route.url?.let { OrganizationSigninUriParser().parse(Uri.parse(it), null) }
            else -> null
        }
    }

    /**
     * Uses the same gate as extractOrganizationId, but parses the url into a preselected sign-in
     * request.
     */
    private fun extractIdentityFromLink(route: DeepLinkRoute?): SignInRequest? {
        return when (route) {
            is DeepLinkRoute.SignIn -> route.url?.let { SignInDeepLinkParser().parse(Uri.parse(it), null) }
            else -> null
        }
    }

    /**
     * The link's organization id wins over the ARG_ORGANIZATION_ID extra of the activity's own
     * intent. Nothing is dispatched when both the id and the request are null. Both
     * closed-application flags are always false here, and the title and content strings are read
     * from resources at dispatch time.
     */
    private fun dispatchOrganizationFromLink(route: DeepLinkRoute?) {
        val signInRequest = extractIdentityFromLink(route)
        val preselectedOrganizationId = extractOrganizationId(route)
            ?: intent.getStringExtra(ARG_ORGANIZATION_ID)
        if (preselectedOrganizationId != null || signInRequest != null) {
            viewModel.dispatch(
                AuthEvent.OrganizationDeepLink(
                    applicationIsClosed = false,
                    tenantMustForceHomepage = false,
                    closedApplicationContent = resources.getString(StringIds.closedApplicationContent),
                    closedApplicationTitle = resources.getString(StringIds.closedApplicationTitle),
                    preselectedOrganizationId = preselectedOrganizationId,
                    preselectedIdentityRequest = signInRequest,
                ),
            )
        }
    }

    /**
     * If the tag is found, it pops back to that entry, and flag 0 keeps the entry itself on top.
     * On an empty back stack it adds the first fragment; otherwise it replaces the visible one.
     * Every new fragment is pushed under its tag, which the pop relies on. Example: SignIn, then
     * LoginEmail, then SignIn again pops LoginEmail and shows the existing SignIn fragment.
     */
    private fun showFragmentOnce(tag: String, fragmentFactory: () -> Fragment) {
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            // The fragment is already there: go back to its back stack entry
            supportFragmentManager.popBackStack(tag, 0)
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(ViewIds.fragmentContainer, fragmentFactory(), tag)
                .addToBackStack(tag)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(ViewIds.fragmentContainer, fragmentFactory(), tag)
                .addToBackStack(tag)
                .commit()
        }
    }

    //endregion

    override fun isBackNavigationEnabled(): Boolean {
        // These overrides are BaseActivity hooks; back handling goes through onBackPressedHandled
        // instead.
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun shouldShowNavigationDrawer(): Boolean {
        return false
    }

    override fun onBackPressedHandled(): Boolean {
        // Back is always consumed and turned into an event, so the view model, not the fragment
        // back stack, decides what back does.
        viewModel.dispatch(AuthEvent.BackPressed)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Provider activities started through launchSignInIntent return here, and only request
        // codes the Google helper claims are acted on.
        signInCallbacks.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lays content out behind the status bar with dark status-bar icons.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent statusBarColor to take
        // effect.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        // With no intent data, toString on the null Uri gives the text "null", and that text is
        // what gets resolved.
        val deepLinkUrl = intent.data.toString()
        val route = linkResolver.resolveSync(deepLinkUrl)
        val resolvedOrganizationId = extractOrganizationId(route)
            ?: intent.getStringExtra(ARG_ORGANIZATION_ID)

        val deepLinkIdentity = extractIdentityFromLink(route)

        // Launched is dispatched before screens are observed and before the callbacks are bound.
        viewModel.dispatch(AuthEvent.Launched(resolvedOrganizationId, deepLinkIdentity))

        viewModel.screens().observe(this) { handleScreenChange(this, it) }

        // bind must run before ViewCreated hands this object to the view model; it also sets this
        // object as the helpers' callback target.
        signInCallbacks.bind(GoogleSignInHelper(this), microsoftClientUseCase, OktaSignInHelper(this, organizationPreferences))

        viewModel.dispatch(AuthEvent.ViewCreated(signInCallbacks))

        // Re-apply organization from link now that callbacks are bound
        dispatchOrganizationFromLink(route)

        //region Firebase Dynamic Links

        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // The empty exception handler swallows lookup failures. A found link is wrapped in a
            // bare Intent and passed to onNewIntent, reusing the deep-link path. That Intent has
            // no extras, but the fallback id is read from the activity's own intent.
            Firebase.dynamicLinks
                .getDynamicLink(intent)
                .await()
                ?.link
                ?.run {
                    onNewIntent(Intent().apply { data = this@run })
                }
        }

        //endregion
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent after super.onDestroy; the view model from viewModels() survives configuration
        // changes.
        viewModel.dispatch(AuthEvent.Destroyed)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // super.onNewIntent does not replace getIntent, so the fallback organization id still
        // comes from the launching intent.
        val route = linkResolver.resolveSync(intent.data.toString())
        dispatchOrganizationFromLink(route)
    }

    override fun onResume() {
        // The guard runs before super.onResume; if it calls back, the session is cleared through
        // dismissNavigation.
        SessionGuard.guard { dismissNavigation(this) }
        super.onResume()
    }

    /**
     * One object implements all five callback interfaces, so every helper reports to it and it
     * forwards to the listeners the view model sets. primaryListener receives sign-in results and
     * secondaryListener receives sign-out results. identityProvider holds the provider from the
     * latest start call and is attached to successful results.
     */
    private inner class SignInCallbacks :

        MicrosoftCallbacks,
        GoogleSignInHelper.Callbacks,
        SignInFlowCallbacks,
        SignOutCallbacks,
        OktaSignInHelper.Callbacks {

        private lateinit var microsoftClientUseCase: MicrosoftClientUseCase

        private lateinit var googleSignInHelper: GoogleSignInHelper

        private lateinit var oktaSignInHelper: OktaSignInHelper

        private var primaryListener: ((SignInResult) -> Unit)? = null

        private var secondaryListener: ((SignOutResult) -> Unit)? = null

        private var identityProvider: IdentityProvider? = null

        fun bind(
            googleSignInHelper: GoogleSignInHelper,
            microsoftClientUseCase: MicrosoftClientUseCase,
            oktaSignInHelper: OktaSignInHelper,
        ) {
            // Setting the callbacks here is what routes each helper's results to this object.
            this.googleSignInHelper = googleSignInHelper
            googleSignInHelper.setCallbacks(this)
            this.oktaSignInHelper = oktaSignInHelper
            oktaSignInHelper.setCallbacks(this)
            this.microsoftClientUseCase = microsoftClientUseCase
        }

        /**
         * These three methods delegate straight to the Microsoft use case passed to bind.
         */
        override fun isMicrosoftConfigured(): Boolean {
            return microsoftClientUseCase.isConfigured()
        }

        override fun isMicrosoftAvailable(): Boolean {
            return microsoftClientUseCase.isAvailable()
        }

        override fun refreshMicrosoft() {
            microsoftClientUseCase.refresh(this)
        }

        override fun onMicrosoftIdToken(idToken: String, scope: String?) {
            // With no listener set, the token is dropped. The stored provider is reused only if it
            // is a Microsoft one; otherwise a placeholder of MICROSOFT type with empty strings is
            // sent.
            val onResult = primaryListener ?: return
            val info = identityProvider?.takeIf { it.provider == ProviderType.MICROSOFT }
                ?: IdentityProvider("", null, ProviderType.MICROSOFT, null, "", null)
            onResult.invoke(SignInResult.Success(info, idToken))
        }

        override fun onMicrosoftError(errorMessage: ErrorMessage) {
            val onResult = primaryListener ?: return
            // The error message is resolved to text with the activity as context before it reaches
            // the listener.
            val error = MessageResolver.resolve(errorMessage, this@AuthenticatorActivity)
            onResult.invoke(SignInResult.Error(ProviderType.MICROSOFT, error))
        }

        override fun onMicrosoftCancel() {
            val onResult = primaryListener ?: return
            onResult.invoke(SignInResult.Cancelled(ProviderType.MICROSOFT))
        }

        override fun setPrimaryListener(listener: ((SignInResult) -> Unit)?) {
            primaryListener = listener
        }

        override fun startMicrosoftSignIn(identityProvider: IdentityProvider?) {
            this.identityProvider = identityProvider
            // Stores the provider first so that onMicrosoftIdToken can attach it; its loginHint,
            // if any, is passed on to the use case.
            microsoftClientUseCase.signIn(this@AuthenticatorActivity, this, identityProvider?.loginHint)
        }

        override fun isGoogleAvailable(): Boolean {
            return googleSignInHelper.isAvailable()
        }

        override fun onGoogleMissingConfig() {
            // Missing Google configuration is reported as an Error with a fixed string resource.
            val onResult = primaryListener ?: return
            val error = getString(StringIds.googleSignInError)
            onResult.invoke(SignInResult.Error(ProviderType.GOOGLE, error))
        }

        override fun onGoogleSuccess(idToken: String?, scope: String?) {
            // The listener check comes first, so a null token with no listener returns quietly.
            // With a listener set, a null token throws IllegalArgumentException from
            // requireNotNull.
            val onResult = primaryListener ?: return
            val token = requireNotNull(idToken)
            val info = identityProvider?.takeIf { it.provider == ProviderType.GOOGLE }
                ?: IdentityProvider("", null, ProviderType.GOOGLE, null, "", null)
            onResult.invoke(SignInResult.Success(info, token))
        }

        override fun onGoogleFailure(description: String, status: Status, error: Throwable?) {
            val onResult = primaryListener ?: return
            onResult.invoke(SignInResult.Failure(ProviderType.GOOGLE, description, status, error))
        }

        override fun startGoogleSignIn(identityProvider: IdentityProvider?) {
            this.identityProvider = identityProvider
            googleSignInHelper.signIn(this@AuthenticatorActivity, identityProvider?.loginHint)
        }

        override fun setSecondaryListener(listener: ((SignOutResult) -> Unit)?) {
            secondaryListener = listener
        }

        override fun signOut() {
            // Signs out of all three providers. The Okta sign-out runs in viewModelScope, which is
            // not cancelled when the activity is recreated.
            googleSignInHelper.signOut(this@AuthenticatorActivity)
            microsoftClientUseCase.signOut(this)
            viewModel.viewModelScope.launch { oktaSignInHelper.signOut() }
        }

        override fun launchSignInIntent(signInIntent: Intent, requestCode: Int) {
            // The results come back through onActivityResult and handleActivityResult.
            startActivityForResult(signInIntent, requestCode)
        }

        override fun onMicrosoftSecondaryError(errorMessage: ErrorMessage) {
            // Microsoft outcomes on the sign-out side go to secondaryListener, and a null listener
            // makes them no-ops.
            secondaryListener?.invoke(
                SignOutResult.Error(
                    ProviderType.MICROSOFT,
                    MessageResolver.resolve(errorMessage, this@AuthenticatorActivity),
                ),
            )
        }

        override fun onMicrosoftSecondaryCancel() {
            secondaryListener?.invoke(SignOutResult.Cancelled(ProviderType.MICROSOFT))
        }

        override fun onMicrosoftSignOutComplete() {
            //ignored
        }

        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Request codes the Google helper does not claim are ignored.
            if (googleSignInHelper.handlesResult(requestCode)) {
                googleSignInHelper.onActivityResult(requestCode, resultCode, data)
            }
        }

        override fun startOktaSignIn(identityProvider: IdentityProvider) {
            // The provider is stored even when its Okta config is missing. That case goes to
            // onOktaError and no sign-in is started.
            this.identityProvider = identityProvider
            val oktaConfig = identityProvider.oktaConfig
            if (oktaConfig == null) {
                onOktaError("Okta configuration is missing")
                return
            }
            viewModel.viewModelScope.launch { oktaSignInHelper.signIn(oktaConfig) }
        }

        override fun onOktaError(message: String) {
            // Uses ?.invoke, so an absent listener drops the error without returning early
            // elsewhere.
            primaryListener?.invoke(SignInResult.Error(ProviderType.OKTA_SDK, message))
        }

        override fun onOktaSignedIn(oktaToken: String?) {
            val onResult = primaryListener ?: return
            val token = requireNotNull(oktaToken)
            // Any stored provider is reused here whatever its type, and the placeholder has type
            // OKTA_SDK. As with Google, a null token throws only once a listener is set.
            val info = identityProvider
                ?: IdentityProvider("", null, ProviderType.OKTA_SDK, null, "", null)
            onResult.invoke(SignInResult.Success(info, token))
        }

        override fun onOktaSignOutComplete(callbackToLogin: String?) {
            // noop
        }
    }
}
