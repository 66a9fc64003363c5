package com.calvinor.android.features.comment.screen.savecomment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Writes or edits a comment; shows what it was opened with, and tells its listener when done. */
open class SaveCommentFragment : Fragment() {

    var onDoneListener: Runnable? = null
        private set

    fun setOnDoneListener(listener: Runnable) {
        onDoneListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            val args = requireArguments()
            @Suppress("DEPRECATION")
            text = args.keySet().sorted().joinToString("\n") { "$it: ${args.get(it)}" }
        }
}
