package com.calvinor.android.features.post.ui.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import content.Post
import sharing.SharedData

/** Writes a post in a community, or edits one; tells its listener once it is saved. */
class SavePostFragment : Fragment() {

    interface SavePostFragmentListener {
        fun onSaved(post: Post?)
    }

    var listener: SavePostFragmentListener? = null
        private set

    fun setListener(listener: SavePostFragmentListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            val args = requireArguments()
            text = "${args.getString(ARG_COMMUNITY_ID)} ${args.getString(ARG_POST_ID).orEmpty()}"
        }

    companion object {
        const val ARG_COMMUNITY_ID = "communityId"
        const val ARG_POST_ID = "postId"
        const val ARG_FROM_COMMUNITY_LIST = "fromCommunityList"
        const val ARG_SHARED_DATA = "sharedData"

        fun newInstance(communityId: String, postId: String?, fromCommunityList: Boolean, sharedData: SharedData?) =
            SavePostFragment().apply {
                arguments = bundleOf(
                    ARG_COMMUNITY_ID to communityId, ARG_POST_ID to postId,
                    ARG_FROM_COMMUNITY_LIST to fromCommunityList, ARG_SHARED_DATA to sharedData
                )
            }
    }
}
