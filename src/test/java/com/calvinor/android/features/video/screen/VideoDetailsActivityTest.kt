/*
 * Runs VideoDetailsActivity under Robolectric against videos written with storeVideo, and reads
 * the screen by walking its Compose semantics tree. The first test covers a stored video's text,
 * the url language it plays, author navigation, picture-in-picture, a missing standalone video and
 * navigating up. The second covers an unknown video and the player being released when a short
 * local file plays to its end. The third expects an intent with no video to open the gallery and
 * finish.
 */
package com.calvinor.android.features.video.screen

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.config2.ViewIds
import app.landing.VideoDetailsState
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity
import events.VideoDetailsEvent
import model.VideoIdentifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DateFormat
import java.time.Duration
import java.util.Date
import presentation.VideoDetailsViewModel

@RunWith(RobolectricTestRunner::class)
class VideoDetailsActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Idles the main looper so pending recomposition settles. It then takes the ComposeView's
     * first child as the compose root and collects every Text semantics value depth first, which
     * keeps screen order. The unmerged tree gives each text node its own entry instead of folding
     * it into its parent.
     */
    private fun texts(activity: VideoDetailsActivity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<ComposeView>(ViewIds.videoDetailsComposeView)!!.getChildAt(0) as RootForTest
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return texts
    }

    @Test
    fun aStoredVideoShowsItsDetailsPlaysItsUrlOpensItsAuthorAndGoesPictureInPicture() {
        // The shadow package manager reports picture-in-picture support, which the userLeaving
        // check further down relies on.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // The video has both fr and en urls, and the test expects the en one to be played.
        storeVideo(context, "v1", "hq", 1_700_000_000_000, mapOf("fr" to "https://v/fr/v1.mp4", "en" to "https://v/en/v1.mp4"))
        val controller = Robolectric.buildActivity(VideoDetailsActivity::class.java, VideoDetailsActivity.createIntent(context, VideoIdentifier("v1"))).setup()
        val activity = controller.get()
        val viewModel = ViewModelProvider(activity)[VideoDetailsViewModel::class.java]
        // The date goes through the default DateFormat, so the expected text follows the test
        // JVM's locale and time zone.
        val shown = listOf("Title v1", "Published " + DateFormat.getDateInstance().format(Date(1_700_000_000_000)))
        assertEquals(shown, texts(activity))
        assertEquals("https://v/en/v1.mp4", activity.player.currentMediaItem!!.localConfiguration!!.uri.toString())

        // The stored owner is u-v1, so the profile that opens comes from the event's id u7, not
        // from the video.
        viewModel.dispatch(VideoDetailsEvent.AuthorSelected("u7", "video"))
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, profile.component!!.className)
        assertEquals("u7", profile.getStringExtra(UserProfileDetailsActivity.EXTRA_USER))
        // After navigating, the view model clears its target; the null next activity below shows
        // the profile was started only once.
        assertNull((viewModel.state.value as VideoDetailsState.Content).target)
        assertNull(shadowOf(activity).nextStartedActivity)

        // userLeaving sends the leave hint, on which the activity is expected to enter
        // picture-in-picture and reduce its screen to a single playing label.
        controller.userLeaving()
        assertTrue(activity.isInPictureInPictureMode)
        assertEquals(listOf("Playing v1"), texts(activity))
        // The activity's own handler is called with false here, to leave picture-in-picture and
        // get the full text back.
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        assertEquals(shown, texts(activity))

        // v2 was never stored, so the screen shows the missing message while the state still
        // records standalone as true.
        controller.newIntent(VideoDetailsActivity.createIntent(context, VideoIdentifier("v2"), standalone = true))
        assertEquals(listOf("This video is missing"), texts(activity))
        assertEquals(true, (viewModel.state.value as VideoDetailsState.Content).viewState.standalone)

        // Navigating up returns true, moves the state to Closed and finishes the activity.
        assertTrue(activity.onSupportNavigateUp())
        assertEquals(VideoDetailsState.Closed, viewModel.state.value)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUnknownVideoPlaysNothingAndTheEndOfPlaybackReleasesThePlayer() {
        val unknown = Robolectric.buildActivity(VideoDetailsActivity::class.java, VideoDetailsActivity.createIntent(context, VideoIdentifier("v9"))).setup().get()
        assertEquals(listOf("This video is missing"), texts(unknown))
        assertNull(unknown.player.currentMediaItem)

        // A short sound that plays to its end.
        val samples = 800
        // A standard RIFF WAV header of 44 bytes comes first, then 16-bit mono PCM at 8000 Hz. The
        // byte rate is 16000 and the block align is 2. With 800 samples that gives 1600 data
        // bytes, which play for a tenth of a second. The zero-filled buffer makes the samples
        // silent.
        val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples * 2); put("WAVEfmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(8000); putInt(16000); putShort(2); putShort(16); put("data".toByteArray()); putInt(samples * 2)
        }.array()
        val file = File(context.cacheDir, "v3.wav").apply { writeBytes(wav) }
        // Storing a file uri lets the player read the sound locally.
        storeVideo(context, "v3", "hq", 1_000, mapOf("en" to Uri.fromFile(file).toString()))
        val activity = Robolectric.buildActivity(VideoDetailsActivity::class.java, VideoDetailsActivity.createIntent(context, VideoIdentifier("v3"))).setup().get()
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 5 s for release, advancing the main looper 20 ms each pass.
        while (!activity.player.isReleased && System.currentTimeMillis() < deadline) {
            // The player's own thread works by the clock, which only moves as the main looper does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertTrue(activity.player.isReleased)
    }

    @Test
    fun withoutAVideoTheParentOpens() {
        // The intent carries no video identifier, and the test expects VideoGalleryActivity to
        // start and this activity to finish.
        val activity = Robolectric.buildActivity(VideoDetailsActivity::class.java, Intent(context, VideoDetailsActivity::class.java)).setup().get()
        assertEquals(VideoGalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
