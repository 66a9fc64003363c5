package com.calvinor.android.features.video.screen.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calvinor.android.R
import site.SiteIdentifier

/** The gallery's videos for a site, or for every site. */
class VideoGalleryFragment : Fragment() {

    val siteIdentifier: SiteIdentifier?
        get() = requireArguments().getParcelable(ARG_SITE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = getString(R.string.video_gallery_title) + (siteIdentifier?.let { " · ${it.siteId}" } ?: "")
        }

    companion object {
        private const val ARG_SITE = "siteIdentifier"

        fun newInstance(siteIdentifier: SiteIdentifier?) = VideoGalleryFragment().apply {
            arguments = bundleOf(ARG_SITE to siteIdentifier)
        }
    }
}
