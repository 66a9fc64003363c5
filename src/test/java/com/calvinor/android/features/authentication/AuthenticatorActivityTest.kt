package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.home.HomeActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.CommonStatusCodes
import com.microsoft.identity.client.AuthenticationResult
import com.microsoft.identity.client.MsalException
import com.microsoft.identity.client.PublicClientApplication
import com.okta.web.OktaWebAuthentication
import identity.IdentityProvider
import identity.OktaConfig
import identity.ProviderType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.OrganizationPreferences
import session.SessionGuard
import signin.SignInResult
import viewmodel.AuthenticatorViewModel

@RunWith(RobolectricTestRunner::class)
class AuthenticatorActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val organization get() = OrganizationPreferences(context).organizationId

    private fun launch(intent: Intent) = Robolectric.buildActivity(AuthenticatorActivity::class.java, intent).setup()

    private fun link(query: String, organizationId: String = "101") = Uri.parse("https://mobile.platform.example/org/$organizationId/login?$query")

    private fun shownTags(activity: AuthenticatorActivity) = activity.supportFragmentManager.fragments.map { it.tag }

    @Test
    fun aFirstLaunchShowsOnboardingOnceAndBackFromItFails() {
        val controller = launch(AuthenticatorActivity.createIntent(context))
        assertEquals(listOf("frag:onboarding"), shownTags(controller.get()))
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("frag:onboarding") is LaunchFragment)
        controller.recreate()
        assertEquals(listOf("frag:onboarding"), shownTags(controller.get()))

        controller.get().onBackPressedDispatcher.onBackPressed()
        assertEquals(131203, shadowOf(controller.get()).resultCode)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun anOrganizationOrItsLinkLeadsToSignInAndBackReturnsToTheShownScreen() {
        launch(AuthenticatorActivity.createIntent(context, organizationId = "o1")).also {
            assertEquals(listOf("frag:signIn"), shownTags(it.get()))
            assertEquals("o1", organization)
        }
        // The link's organization wins over the extra.
        launch(AuthenticatorActivity.createIntent(context, organizationId = "o1", uri = link("", "102")))
        assertEquals("102", organization)

        val controller = launch(AuthenticatorActivity.createIntent(context))
        controller.newIntent(Intent().setData(link("", "103")))
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertEquals("frag:signIn", activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.tag)
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)
        assertEquals("103", organization)

        // Back goes to the flow, which returns to onboarding by popping, not by adding it again.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("frag:onboarding"), shownTags(activity))
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun aLinksProviderSignsInAndItsOutcomesReachTheFlow() {
        val controller = launch(AuthenticatorActivity.createIntent(context, uri = link("provider=microsoft&login_hint=ann@example.org")))
        val activity = controller.get()
        val results = ViewModelProvider(activity)[AuthenticatorViewModel::class.java].signInResults()
        val microsoft = PublicClientApplication.pendingRequest!!
        microsoft.onSuccess(AuthenticationResult("ms-token", "openid"))
        val linked = IdentityProvider("MICROSOFT", null, ProviderType.MICROSOFT, "ann@example.org", "101", null)
        assertEquals(SignInResult.Success(linked, "ms-token"), results.value)
        // Success without a result asked for opens home and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The stored provider is Microsoft's, so Google's success carries the placeholder.
        shadowOf(activity).callOnActivityResult(GoogleSignInHelper.REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g-token"))
        assertEquals(SignInResult.Success(IdentityProvider("", null, ProviderType.GOOGLE, null, "", null), "g-token"), results.value)

        controller.newIntent(Intent().setData(link("provider=okta&issuer=https://id.example.org&client_id=c1")))
        OktaWebAuthentication.pendingLogin!!.complete("okta-token")
        shadowOf(Looper.getMainLooper()).idle()
        val okta = IdentityProvider("OKTA_SDK", null, ProviderType.OKTA_SDK, null, "101", OktaConfig("https://id.example.org", "c1"))
        assertEquals(SignInResult.Success(okta, "okta-token"), results.value)
        assertNotNull(GoogleSignIn.lastSignedInAccount)
        assertNotNull(PublicClientApplication.signedInAccount)
        assertNotNull(OktaWebAuthentication.signedInToken)

        // Any other outcome signs out of all three providers.
        microsoft.onCancel()
        assertEquals(SignInResult.Cancelled(ProviderType.MICROSOFT), results.value)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(GoogleSignIn.lastSignedInAccount)
        assertNull(PublicClientApplication.signedInAccount)
        assertNull(OktaWebAuthentication.signedInToken)

        microsoft.onError(MsalException("denied"))
        assertEquals(SignInResult.Error(ProviderType.MICROSOFT, "denied"), results.value)
        shadowOf(activity).callOnActivityResult(GoogleSignInHelper.REQUEST_CODE, Activity.RESULT_CANCELED, null)
        val failure = results.value as SignInResult.Failure
        assertEquals(ProviderType.GOOGLE to CommonStatusCodes.CANCELED, failure.provider to failure.status.statusCode)

        controller.newIntent(Intent().setData(link("provider=okta")))
        assertEquals(SignInResult.Error(ProviderType.OKTA_SDK, "Okta configuration is missing"), results.value)
        controller.newIntent(Intent().setData(link("provider=google")))
        assertEquals(SignInResult.Error(ProviderType.GOOGLE, context.getString(R.string.googleSignInError)), results.value)

        // Once the screen is gone, results have no listener and are dropped.
        controller.pause().stop().destroy()
        microsoft.onCancel()
        assertEquals(SignInResult.Error(ProviderType.GOOGLE, context.getString(R.string.googleSignInError)), results.value)
    }

    @Test
    fun aSuccessAskedForAsAResultOnlyFinishesAndResumingAfterARevokedSessionClearsIt() {
        val controller = launch(AuthenticatorActivity.createIntent(context, "o1", requestResult = true, uri = link("provider=microsoft")))
        PublicClientApplication.pendingRequest!!.onSuccess(AuthenticationResult("ms-token", null))
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        assertEquals("101", organization)
        controller.pause().resume()
        assertEquals("101", organization)
        SessionGuard.revoke()
        controller.pause().resume()
        assertNull(organization)
    }
}
