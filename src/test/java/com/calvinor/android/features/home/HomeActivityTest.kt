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
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import model.VideoIdentifier
import org.junit.Assert.assertEquals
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
    private val host = "https://mobile.platform.example"

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun aLinkOpensTheScreenItNamesAndAnyOtherLinkItsWebPage() {
        // The manifest hands the app's links to home.
        assertEquals(HomeActivity::class.java.name, context.packageManager.resolveActivity(link("$host/spaces/12"), 0)!!.activityInfo.name)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, link("$host/spaces/12").setClass(context, HomeActivity::class.java)).setup()
        val home = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val space = shadowOf(home).nextStartedActivity
        assertEquals(SpaceDetailsActivity::class.java.name to "12", space.component!!.className to space.getStringExtra("com.wexinc.wexchange.extra.SPACE_ID"))

        fun opened(url: String): Intent {
            controller.newIntent(link(url))
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(home).nextStartedActivity
        }
        val video = opened("$host/videos/v-1")
        assertEquals(VideoIdentifier("v-1"), video.getParcelableExtra<VideoIdentifier>("com.wexinc.wexchange.extra.videoIdentifier"))
        assertEquals(UserProfileDetailsActivity::class.java.name, opened("$host/users/5").component!!.className)
        val page = opened("https://example.org/a")
        assertEquals(WebpagesActivity::class.java.name to "https://example.org/a",
            page.component!!.className to page.getStringExtra("com.wexinc.wexchange.extra.WEBPAGES_URL"))
        assertEquals(VideoDetailsActivity::class.java.name, video.component!!.className)
        controller.pause().stop().destroy()

        val plain = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(context)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(plain).nextStartedActivity)
        compose.onNodeWithText("No posts yet").assertExists()
    }

    @Test
    fun theFeedListsTheSavedPostsNewestFirstAndTheirLinksOpenFromItOrInIt() {
        fun post(id: String, text: String) =
            context.contentResolver.insert(PostContentUris.POSTS_URI, ContentValues().apply { put("post_id", id); put("post_text", text) })
        post("p1", "Try $host/microapps/8")
        post("p2", "Our space: $host/spaces/12")
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(context)).setup().get()
        val shown = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text].map { text -> text.text } }
        assertEquals(listOf("Our space: $host/spaces/12", "$host/spaces/12", "Try $host/microapps/8", "$host/microapps/8"), shown)

        compose.onNodeWithText("$host/spaces/12").performClick()
        compose.waitForIdle()
        assertEquals(SpaceDetailsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        compose.onNodeWithText("$host/microapps/8").performClick()
        compose.waitForIdle()
        fun page(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { page(group.getChildAt(it)) } }
        assertEquals("$host/microapps/8", shadowOf(page(home.window.decorView)).lastLoadedUrl)
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
