package com.calvinor.android.features.video.screen

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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
import presentation.VideoDetailsViewModel

@RunWith(RobolectricTestRunner::class)
class VideoDetailsActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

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
    fun aVideoShowsItsDetailsOpensItsAuthorAndGoesPictureInPicture() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val controller = Robolectric.buildActivity(VideoDetailsActivity::class.java, VideoDetailsActivity.createIntent(context, VideoIdentifier("v1"))).setup()
        val activity = controller.get()
        val viewModel = ViewModelProvider(activity)[VideoDetailsViewModel::class.java]
        assertEquals(listOf("Video v1"), texts(activity))

        viewModel.dispatch(VideoDetailsEvent.AuthorSelected("u7", "video"))
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, profile.component!!.className)
        assertEquals("u7", profile.getStringExtra(UserProfileDetailsActivity.EXTRA_USER))
        assertNull((viewModel.state.value as VideoDetailsState.Content).target)
        assertNull(shadowOf(activity).nextStartedActivity)

        controller.userLeaving()
        assertTrue(activity.isInPictureInPictureMode)
        assertEquals(listOf("Playing v1"), texts(activity))
        activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
        assertEquals(listOf("Video v1"), texts(activity))

        controller.newIntent(VideoDetailsActivity.createIntent(context, VideoIdentifier("v2"), standalone = true))
        assertEquals(listOf("Video v2"), texts(activity))
        assertEquals(true, (viewModel.state.value as VideoDetailsState.Content).viewState.standalone)

        assertTrue(activity.onSupportNavigateUp())
        assertEquals(VideoDetailsState.Closed, viewModel.state.value)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAVideoTheParentOpens() {
        val activity = Robolectric.buildActivity(VideoDetailsActivity::class.java, Intent(context, VideoDetailsActivity::class.java)).setup().get()
        assertEquals(VideoGalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
