/*
 * Robolectric tests of the sign-in activity. They launch it with intents from createIntent, read
 * the views of the fragment in the container, and press buttons by their text. Sign-ins are
 * completed through hooks on the identity clients: pendingRequest on PublicClientApplication,
 * pendingLogin on OktaWebAuthentication, and activity results for GoogleSignIn. Outcomes are read
 * back from OrganizationPreferences, the session that OwnerLocalDataSource keeps, the result code
 * and the next started activity. Other tests cover the jobs and configuration services after
 * sign-in, saving a comment through a Hilt entry point, and new intents and back presses through
 * the fragment back stack.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.test.core.app.ApplicationProvider
import app.presenter.CommentsEntryPoint
import cn.CurrentSession
import cn.OwnerLocalDataSource
import cn.SessionOwner
import cn.Tenant
import com.calvinor.android.R
import com.calvinor.android.features.base.InitCoreMobileConfigurationService
import com.calvinor.android.features.base.InitMobileConfigurationService
import com.calvinor.android.features.home.HomeActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.microsoft.identity.client.AuthenticationResult
import com.microsoft.identity.client.MsalException
import com.microsoft.identity.client.PublicClientApplication
import com.okta.web.OktaWebAuthentication
import comment.ParentRef
import comment.SaveCommentTask
import commentdata.CommentDraft
import dagger.hilt.android.EntryPointAccessors
import fm0.OwnerId
import fm0.TenantId
import model.CommunityScope
import on.MobileConfiguration
import ah0.CoreMobileConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import task.Loader
import task.Task

@RunWith(RobolectricTestRunner::class)
class AuthenticatorActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Getters, so every read sees writes the activity made during the test.
     */
    private val organization get() = OrganizationPreferences(context).organizationId
    private val keptSession get() = OwnerLocalDataSource(context).getCurrentSession()

    private fun launch(intent: Intent) = Robolectric.buildActivity(AuthenticatorActivity::class.java, intent).setup()

    /**
     * Builds a login link whose path carries the organization id, 101 unless given, and whose
     * query carries the provider options.
     */
    private fun link(query: String, organizationId: String = "101") = Uri.parse("https://mobile.platform.example/org/$organizationId/login?$query")

    /**
     * Tags of every attached fragment, in the manager's order.
     */
    private fun shownTags(activity: AuthenticatorActivity) = activity.supportFragmentManager.fragments.map { it.tag }

    /** The shown screen's views: its name, then its fields and buttons. */
    private fun screen(activity: AuthenticatorActivity): List<TextView> {
        // Idling first commits pending fragment transactions; each child must be a TextView,
        // fields and buttons included, or the cast fails.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView() as ViewGroup
        return List(view.childCount) { view.getChildAt(it) as TextView }
    }

    /**
     * single fails if no view, or more than one, shows the text.
     */
    private fun press(activity: AuthenticatorActivity, text: String) = screen(activity).single { it.text.toString() == text }.performClick()

    private fun assertHomeOpened(activity: AuthenticatorActivity) {
        // A finished sign-in means RESULT_OK and HomeActivity started next.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFirstLaunchShowsOnboardingOnceAndBackFromItFails() {
        val controller = launch(AuthenticatorActivity.createIntent(context))
        // With no stored organization, a first launch shows only onboarding.
        assertEquals(listOf("frag:onboarding"), shownTags(controller.get()))
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("frag:onboarding") is LaunchFragment)
        // Recreating restores the existing fragment rather than adding a second one.
        controller.recreate()
        assertEquals(listOf("frag:onboarding"), shownTags(controller.get()))

        controller.get().onBackPressedDispatcher.onBackPressed()
        // Back from onboarding sets this result code and finishes the activity.
        assertEquals(131203, shadowOf(controller.get()).resultCode)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun onboardingLeadsToSignInWhereMicrosoftKeepsTheSessionItsConfigurationsAndCommentsUse() {
        // The stored organization prefills the field; the edit below replaces it, and the new
        // value is what gets kept.
        OrganizationPreferences(context).organizationId = "o5"
        // JobIntentService keeps each service's scheduler of an earlier test's application.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = launch(AuthenticatorActivity.createIntent(context)).get()
        press(activity, "Get started")
        // No gms package is installed here, so there is no Google button; the Google test installs
        // one and gets it.
        assertEquals(listOf("Sign in", "o5", "Sign in with Microsoft"), screen(activity).map { it.text.toString() })
        (screen(activity)[1] as EditText).setText("o7")
        press(activity, "Sign in with Microsoft")
        // pendingRequest is the interactive request the press started; success with a token ends
        // the sign-in.
        PublicClientApplication.pendingRequest!!.onSuccess(AuthenticationResult("ms-token", "openid"))
        assertHomeOpened(activity)
        // The edited organization replaces the stored o5, and the token becomes the session owner.
        assertEquals("o7" to CurrentSession(Tenant("o7"), SessionOwner("ms-token")), organization to keptSession)

        val jobs = shadowOf(context.getSystemService(JobScheduler::class.java))
        // Both job ids must be pending after sign-in.
        assertEquals(2, listOf(4000, 9000).mapNotNull(jobs::getPendingJob).size)
        // The services are built and onHandleWork runs directly on the test thread; both read the
        // new organization and token.
        val mobile = Robolectric.buildService(InitMobileConfigurationService::class.java).create().get().apply { onHandleWork(Intent()) }
        assertEquals(MobileConfiguration("o7", "ms-token", "YOUR_APPLICATION_ID"), mobile.mobileConfigurationUseCase.configuration().value)
        val core = Robolectric.buildService(InitCoreMobileConfigurationService::class.java).create().get().apply { onHandleWork(Intent()) }
        assertEquals(CoreMobileConfiguration(TenantId("o7"), OwnerId("ms-token"), "YOUR_APPLICATION_ID"), core.coreMobileConfigurationUseCase.configuration)

        var saved: Task.Output? = null
        val input = SaveCommentTask.SaveInput(ParentRef.Post("p1"), CommentDraft("p1", "Hello"), CommunityScope.Community("k1"))
        // The saver answers through a callback, so saved stays null until the result arrives.
        EntryPointAccessors.fromApplication(context, CommentsEntryPoint::class.java).loaderFactory().createSaveLoader(input, object : Loader.Callback {
            override fun onResult(result: Task.Output) { saved = result }
            override fun onError(error: Task.Output) { saved = error }
        })
        // Polls up to 200 times at 5 ms, about one second, idling the main looper each time so
        // posted callbacks can run.
        repeat(200) { if (saved == null) Thread.sleep(5).also { shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(saved is SaveCommentTask.ReplyResult)
    }

    @Test
    fun googleSignsInFromTheSignInScreenAfterAFailedOrCancelledSignInThatKeptNoSession() {
        // Installing the gms package is what makes the Google button appear.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val activity = launch(AuthenticatorActivity.createIntent(context, organizationId = "o1")).get()
        assertEquals(listOf("Sign in", "o1", "Sign in with Google", "Sign in with Microsoft"), screen(activity).map { it.text.toString() })
        press(activity, "Sign in with Microsoft")
        // A failed sign-in and then a cancelled one both leave the sign-in screen up and keep no
        // session.
        PublicClientApplication.pendingRequest!!.onError(MsalException("denied"))
        press(activity, "Sign in with Microsoft")
        PublicClientApplication.pendingRequest!!.onCancel()
        press(activity, "Sign in with Google")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, picker.intent.action)
        // A cancelled Google picker keeps the sign-in fragment shown and the activity running.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("frag:signIn"), shownTags(activity))
        assertFalse(activity.isFinishing)
        assertNull(keptSession)

        press(activity, "Sign in with Google")
        // EXTRA_ID_TOKEN carries the token that becomes the session owner.
        val result = Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g-token")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
        assertHomeOpened(activity)
        assertEquals(CurrentSession(Tenant("o1"), SessionOwner("g-token")), keptSession)
    }

    @Test
    fun anOrganizationOrItsLinkLeadsToSignInAndBackReturnsToTheShownScreen() {
        // An organization in the intent skips onboarding and is saved at once.
        launch(AuthenticatorActivity.createIntent(context, organizationId = "o1")).also {
            assertEquals(listOf("frag:signIn"), shownTags(it.get()))
            assertEquals("o1", organization)
        }
        // The link's organization wins over the extra.
        launch(AuthenticatorActivity.createIntent(context, organizationId = "o1", uri = link("", "102")))
        assertEquals("102", organization)

        val controller = launch(AuthenticatorActivity.createIntent(context))
        // A new link arriving while onboarding is shown pushes sign-in, leaving two back stack
        // entries.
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
        // One entry is left after popping, and the activity keeps running.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun aLinksProviderSignsInWithItsAccountAndAnyOtherOutcomeSignsOutOfEveryProvider() {
        // A link that names a provider starts its sign-in at once, with no button press.
        val controller = launch(AuthenticatorActivity.createIntent(context, uri = link("provider=microsoft&login_hint=ann@example.org")))
        val activity = controller.get()
        val microsoft = PublicClientApplication.pendingRequest!!
        microsoft.onSuccess(AuthenticationResult("ms-token", "openid"))
        assertHomeOpened(activity)
        // The session owner is the login_hint value from the link, not the returned token.
        assertEquals(CurrentSession(Tenant("101"), SessionOwner("ann@example.org")), keptSession)

        controller.newIntent(Intent().setData(link("provider=okta&issuer=https://id.example.org&client_id=c1", "104")))
        // The issuer and client id in this link configure the Okta login; completing it keeps the
        // Okta token under organization 104.
        OktaWebAuthentication.pendingLogin!!.complete("okta-token")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CurrentSession(Tenant("104"), SessionOwner("okta-token")), keptSession)
        // Both clients still hold a signed-in user after a successful sign-in.
        assertNotNull(PublicClientApplication.signedInAccount)
        assertNotNull(OktaWebAuthentication.signedInToken)

        // An Okta link without its configuration fails, which signs out of all providers.
        controller.newIntent(Intent().setData(link("provider=okta")))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(PublicClientApplication.signedInAccount)
        assertNull(OktaWebAuthentication.signedInToken)

        // Once the screen is gone, results have no listener and are dropped.
        controller.pause().stop().destroy()
        microsoft.onSuccess(AuthenticationResult("late-token", null))
        // The late success leaves the Okta session in place.
        assertEquals(CurrentSession(Tenant("104"), SessionOwner("okta-token")), keptSession)
    }

    @Test
    fun aSuccessAskedForAsAResultOnlyFinishesAndResumingAfterARevokedSessionClearsIt() {
        // requestResult asks for a result instead of opening home.
        val controller = launch(AuthenticatorActivity.createIntent(context, "o1", requestResult = true, uri = link("provider=microsoft")))
        PublicClientApplication.pendingRequest!!.onSuccess(AuthenticationResult("ms-token", null))
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        // The link's organization, 101, wins over the o1 given in the intent.
        assertEquals("101", organization)
        // Resuming while the session is valid keeps the organization; after SessionGuard.revoke,
        // the next resume clears it.
        controller.pause().resume()
        assertEquals("101", organization)
        SessionGuard.revoke()
        controller.pause().resume()
        assertNull(organization)
    }
}
