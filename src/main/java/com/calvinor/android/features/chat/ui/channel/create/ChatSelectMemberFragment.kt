/*
 * Shows the users held by a view model shared with the host activity as checkboxes, and returns
 * the chosen ids to that activity. Each state emission rebuilds the whole list. Taps send Toggle
 * events back to the view model, and Confirm puts the chosen ids into the activity result before
 * finishing it.
 */
package com.calvinor.android.features.chat.ui.channel.create

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import go.ChatSelectMemberEvent
import jo.ChatSelectMemberViewModel

/** The users to pick from, as checkable rows, and the action that confirms the choice. */
class ChatSelectMemberFragment : Fragment() {
    /**
     * Scoped to the activity, so the selection outlives this fragment's view.
     */
    private val viewModel: ChatSelectMemberViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            view.removeAllViews()
            if (state.users.isEmpty()) view.addView(TextView(requireContext()).apply { text = "No users to choose" })
            state.users.forEach { user ->
                view.addView(CheckBox(requireContext()).apply {
                    text = user.displayName
                    // The checked state comes only from state.selected, so the box shown matches
                    // the view model after its next emission.
                    isChecked = user.id in state.selected
                    setOnClickListener { viewModel.dispatch(ChatSelectMemberEvent.Toggle(user.id)) }
                })
            }
            view.addView(Button(requireContext()).apply {
                text = "Confirm"
                isEnabled = state.selected.isNotEmpty()
                // Ids keep the order of state.users: users [a, b, c] with selected {c, a} give [a,
                // c].
                setOnClickListener { confirm(state.users.map { it.id }.filter { it in state.selected }) }
            })
        }
        return view
    }

    private fun confirm(userIds: List<String>) {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(ChatSelectMemberActivity.EXTRA_SELECTED_USERS, userIds.toTypedArray()))
        activity.finish()
    }

    companion object {
        fun newInstance() = ChatSelectMemberFragment()
    }
}
