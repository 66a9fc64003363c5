package com.calvinor.android.features.chat.ui.channel.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import jo.ChatSelectMemberViewModel

/** The users to pick from, for the activity's selection. */
class ChatSelectMemberFragment : Fragment() {
    private val viewModel: ChatSelectMemberViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(requireContext())
        viewModel.state.observe(viewLifecycleOwner) { view.text = "${it.mode}: all users but ${it.ignoredUsers}" }
        return view
    }

    companion object {
        fun newInstance() = ChatSelectMemberFragment()
    }
}
