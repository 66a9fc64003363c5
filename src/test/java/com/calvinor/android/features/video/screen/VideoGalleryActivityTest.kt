/*
 * Checks VideoGalleryActivity with videos written by storeVideo. The first test expects only the
 * hq site's videos, newest first, with an unnamed video shown by its id. It also expects a click
 * to open the details screen and a recreate to keep a single fragment. The second test opens the
 * gallery with no site. It expects the empty message, and expects the toolbar's up button and
 * onSupportNavigateUp to close the screen with different events.
 */
package com.calvinor.android.features.video.screen

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity
import com.calvinor.android.features.video.screen.gallery.VideoGalleryFragment
import com.calvinor.android.widget.CalviNorToolbar
import event.GalleryEvent
import model.VideoIdentifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import site.SiteIdentifier
import state.GalleryState
import viewmodel.GalleryViewModel

@RunWith(RobolectricTestRunner::class)
class VideoGalleryActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theGalleryListsTheSitesStoredVideosNewestFirstAndOpensOne() {
        storeVideo(context, "v1", "hq", 1_000)
        storeVideo(context, "v2", "hq", 2_000)
        storeVideo(context, "v3", "lab", 3_000)
        // With named false the video has no title or owner. Its time of 500 is the oldest, so it
        // lists last.
        storeVideo(context, "v4", "hq", 500, named = false)
        // Only create runs here, so the toolbar still shows its initial "Videos" title; after
        // start, resume and an idle looper it is null.
        val controller = Robolectric.buildActivity(VideoGalleryActivity::class.java, VideoGalleryActivity.newIntent(context, SiteIdentifier("hq"))).create()
        val toolbar = controller.get().findViewById<CalviNorToolbar>(R.id.toolbar)!!
        assertEquals("Videos", toolbar.title)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(toolbar.title)

        val fragment = controller.get().supportFragmentManager.findFragmentByTag("frag:videoGallery") as VideoGalleryFragment
        assertEquals(SiteIdentifier("hq"), fragment.siteIdentifier)
        // Each direct child of the fragment's root view must be a TextView row, or the cast fails.
        val rows = (fragment.requireView() as ViewGroup).children.map { it as TextView }.toList()
        // v3 belongs to the lab site and is left out. v2 at 2000 comes before v1 at 1000 and v4 at
        // 500, and named rows join title and owner with a dot.
        assertEquals(listOf("Title v2 · Owner v2", "Title v1 · Owner v1", "v4"), rows.map { it.text.toString() })
        rows.first().performClick()
        val details = shadowOf(controller.get()).nextStartedActivity
        assertEquals(VideoIdentifier("v2"), details.getParcelableExtra<VideoIdentifier>("com.wexinc.wexchange.extra.videoIdentifier"))
        // After recreate the restored fragment is the only one, so the activity adds no second
        // fragment on re-creation.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun withNoVideosTheGalleryIsEmptyAndTheToolbarSendsNavigateUpAndUpSendsBackPressedAndCloseFinishes() {
        val activity = Robolectric.buildActivity(VideoGalleryActivity::class.java, VideoGalleryActivity.newIntent(context)).setup().get()
        val viewModel = ViewModelProvider(activity)[GalleryViewModel::class.java]
        val toolbar = activity.findViewById<CalviNorToolbar>(R.id.toolbar)!!
        // The toolbar's only ImageButton is the navigation icon; clicking it records NavigateUp
        // and finishes the activity.
        toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        assertEquals(GalleryState.Close(GalleryEvent.NavigateUp), viewModel.state().value)
        assertTrue(activity.isFinishing)

        val other = Robolectric.buildActivity(VideoGalleryActivity::class.java, VideoGalleryActivity.newIntent(context)).setup().get()
        // onSupportNavigateUp records BackPressed instead, so state tells the two close paths
        // apart.
        assertTrue(other.onSupportNavigateUp())
        assertEquals(GalleryState.Close(GalleryEvent.BackPressed), ViewModelProvider(other)[GalleryViewModel::class.java].state().value)
        val empty = other.supportFragmentManager.findFragmentByTag("frag:videoGallery") as VideoGalleryFragment
        // An intent built without a site leaves the fragment's site identifier null.
        assertNull(empty.siteIdentifier)
        assertEquals("No videos yet", ((empty.requireView() as ViewGroup).getChildAt(0) as TextView).text)
    }
}
