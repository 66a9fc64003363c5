/*
 * Reads the stored videos once, when the view is created. It passes the site argument's id, or
 * null when no site was given. It then builds a vertical list of text rows, and tapping a row
 * starts the video details screen for that video's mid.
 */
package com.calvinor.android.features.video.screen.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.video.db.storedVideos
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import database.AppDatabase
import model.VideoIdentifier
import site.SiteIdentifier

/** The gallery's stored videos for a site (its video list), or for every site; a video opens its details. */
class VideoGalleryFragment : Fragment() {

    /**
     * Read from the arguments on each access; null when newInstance got null.
     */
    val siteIdentifier: SiteIdentifier?
        get() = requireArguments().getParcelable(ARG_SITE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The query runs on the main thread, and the helper is closed right after.
        val videos = AppDatabase(requireContext()).use { it.storedVideos(siteIdentifier?.siteId) }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // The placeholder appears only when the list is empty; the forEach below then adds
            // nothing.
            if (videos.isEmpty()) addView(TextView(context).apply { text = "No videos yet" })
            videos.forEach { video ->
                addView(TextView(context).apply {
                    // The title falls back to the mid, and the owner's name is appended when
                    // present. For example, a title with an owner gives "title · owner", and a
                    // video with neither gives just its mid.
                    text = listOfNotNull(video.contentTitle ?: video.mid, video.owner?.displayName).joinToString(" · ")
                    setOnClickListener { startActivity(VideoDetailsActivity.createIntent(context, VideoIdentifier(video.mid))) }
                })
            }
        }
    }

    companion object {
        private const val ARG_SITE = "siteIdentifier"

        fun newInstance(siteIdentifier: SiteIdentifier?) = VideoGalleryFragment().apply {
            arguments = bundleOf(ARG_SITE to siteIdentifier)
        }
    }
}
