/*
 * Robolectric tests for how HomeActivity routes links and shows its post feed. The first test
 * resolves a link through the package manager and launches home with it. It then hands further
 * links to the running instance through newIntent, idling the main looper after each and reading
 * the next started activity. Space, video and user links open their detail screens, a sign-in link
 * keeps its full address as data, and other hosts fall back to the web page screen. The second
 * test inserts posts through the posts content provider and reads the Compose feed's text nodes.
 * It checks their order, that a linked space opens on every tap, and that a microapp link loads an
 * inline WebView instead of starting an activity.
 */
package com.calvinor.android.features.home

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.microsoft.identity.client.PublicClientApplication
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import model.VideoIdentifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import provider.PostContentUris

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Host of the app's own links; the links built on it name a screen and an id in their path.
     */
    private val host = "https://mobile.platform.example"

    /**
     * An empty rule: Robolectric launches the activities, and the rule finds whatever Compose
     * content they show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * An ACTION_VIEW intent with no component, so the package manager can resolve it through the
     * manifest.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun aLinkOpensTheScreenItNamesAndAnyOtherLinkItsWebPage() {
        // The manifest hands the app's links to home.
        assertEquals(HomeActivity::class.java.name, context.packageManager.resolveActivity(link("$host/spaces/12"), 0)!!.activityInfo.name)
        // setClass pins the link to home, so it is delivered as the launch intent.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, link("$host/spaces/12").setClass(context, HomeActivity::class.java)).setup()
        // Idling lets home's handling of the link run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val space = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SpaceDetailsActivity::class.java.name to "12", space.component!!.className to space.getStringExtra("com.wexinc.wexchange.extra.SPACE_ID"))

        // Delivers the link as a new intent to the running home, drains the main looper and
        // returns the activity started, or null if none was.
        fun opened(url: String): Intent? {
            controller.newIntent(link(url))
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(controller.get()).nextStartedActivity
        }
        val video = opened("$host/videos/v-1")!!
        // The video id arrives as a parcelable VideoIdentifier extra.
        assertEquals(VideoIdentifier("v-1"), video.getParcelableExtra<VideoIdentifier>("com.wexinc.wexchange.extra.videoIdentifier"))
        // The same link handed twice opens twice; a rotation opens nothing again.
        repeat(2) { assertEquals(UserProfileDetailsActivity::class.java.name, opened("$host/users/5")!!.component!!.className) }
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation no activity is started, so the last handled link is not replayed.
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        val signIn = opened("https://login.platform.example/org/7/login?provider=microsoft")!!
        assertEquals("https://login.platform.example/org/7/login?provider=microsoft", signIn.dataString)
        // Cleared first, so the non-null check below can pass only if AuthenticatorActivity itself
        // opened a request for this intent.
        PublicClientApplication.pendingRequest = null
        Robolectric.buildActivity(AuthenticatorActivity::class.java, signIn).setup()
        assertNotNull(PublicClientApplication.pendingRequest)
        // A link on an unrelated host opens the web page screen, with the full address as an
        // extra.
        val page = opened("https://example.org/a")!!
        assertEquals(WebpagesActivity::class.java.name to "https://example.org/a",
            page.component!!.className to page.getStringExtra("com.wexinc.wexchange.extra.WEBPAGES_URL"))
        assertEquals(VideoDetailsActivity::class.java.name, video.component!!.className)
        // Torn down, so the plain launch below is the only live home.
        controller.pause().stop().destroy()

        // A home intent without a link starts nothing, and with no stored posts the feed shows its
        // empty text.
        val plain = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(context)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(plain).nextStartedActivity)
        compose.onNodeWithText("No posts yet").assertExists()
    }

    @Test
    fun theFeedListsTheSavedPostsNewestFirstAndTheirLinksOpenFromItOrInIt() {
        // Inserts a post through the posts URI with only its id and text.
        fun post(id: String, text: String) =
            context.contentResolver.insert(PostContentUris.POSTS_URI, ContentValues().apply { put("post_id", id); put("post_text", text) })
        post("p1", "Try $host/microapps/8")
        post("p2", "Our team space ($host/spaces/34), see you there.")
        (3..10).forEach { post("p$it", "Post $it") }
        val controller = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(context)).setup()
        val home = controller.get()
        // hasText with an empty substring matches every node that has text; each node's text list
        // is flattened in tree order.
        val shown = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text].map { text -> text.text } }
        // Newest first: p10 down to p3, then p2 and p1. Each linked post is followed by its link
        // as a separate text node.
        assertEquals((10 downTo 3).map { "Post $it" } + listOf("Our team space ($host/spaces/34), see you there.", "$host/spaces/34", "Try $host/microapps/8", "$host/microapps/8"), shown)

        // Each tap opens the space, also after a return to home, which alone opens nothing.
        repeat(2) {
            compose.onNodeWithText("$host/spaces/34").performScrollTo().performClick()
            // waitForIdle lets the click's activity start reach the shadow before it is read.
            compose.waitForIdle()
            assertEquals("34", shadowOf(home).nextStartedActivity.getStringExtra("com.wexinc.wexchange.extra.SPACE_ID"))
            controller.pause().stop().restart().resume()
            compose.waitForIdle()
        }
        compose.onNodeWithText("$host/microapps/8").performScrollTo().performClick()
        compose.waitForIdle()
        // Depth-first search of the view tree for the first WebView, or null if there is none.
        fun page(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { page(group.getChildAt(it)) } }
        val microApp = page(home.window.decorView)!!
        assertEquals("$host/microapps/8", shadowOf(microApp).lastLoadedUrl)
        // Expected height is (240 − 16) dp times the density, truncated: at density 1.0 that is
        // 224 px. It is measured on the WebView's parent.
        assertEquals(((240 - 2 * 8) * context.resources.displayMetrics.density).toInt(), (microApp.parent as View).height)
        // The microapp loads in place, so no activity is started.
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
