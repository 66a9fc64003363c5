/*
 * Hosts the screen for picking chat members. Callers build the launch intent with createIntent,
 * which stores the selection mode and the users to leave out. onCreate reads both back and sends
 * them to the view model as an Initialize event. It then attaches one ChatSelectMemberFragment to
 * the inset layout, reusing a fragment the fragment manager already holds under the same tag.
 */
package com.calvinor.android.features.chat.ui.channel.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.calvinor.android.features.base.BaseActivity
import com.calvinor.android.widget.WindowInsetsHelper
import dagger.hilt.android.AndroidEntryPoint
import go.ChatSelectMemberEvent
import go.ChatSelectUserMode
import jo.ChatSelectMemberViewModel
import app.config2.R

/**
 * Activity to select member of a chat.
 */
@AndroidEntryPoint(BaseActivity::class)
class ChatSelectMemberActivity : Hilt_ChatSelectMemberActivity() {

    companion object {
        /** The result's extra: the ids of the chosen users, as a String array. */
        const val EXTRA_SELECTED_USERS = "com.wexinc.wexchange.extra.selectedUsers"

        /**
         * ignoredUsers is stored as a String array because Intent extras carry arrays, not Lists,
         * and onCreate turns it back into a list.
         */
        fun createIntent(
            context: Context,
            mode: ChatSelectUserMode,
            ignoredUsers: List<String> = emptyList(),
        ) = Intent(context, ChatSelectMemberActivity::class.java).apply {
            // onCreate reads this key back with getSerializableExtra and casts the value, so the
            // two keys must match.
            putExtra("com.wexinc.wexchange.extra.mode", mode)
            putExtra("com.wexinc.wexchange.extra.ignoredUsers", ignoredUsers.toTypedArray())
        }
    }

    private val viewModel: ChatSelectMemberViewModel by viewModels()

    /**
     * After onCreate this holds either the fragment the manager restored or the one just added.
     */
    private var fragment: ChatSelectMemberFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowInsetsHelper.applySystemWindowInsets(
            findViewById<View>(R.id.widget_window_inset_layout),
            bottom = true,
        )

        // A launch without the mode extra throws here, so the activity must be started through
        // createIntent.
        val mode = requireNotNull(intent.getSerializableExtra("com.wexinc.wexchange.extra.mode")) as ChatSelectUserMode

        // A missing ignored-users extra yields an empty list rather than null.
        val ignoredUsers = intent.getStringArrayExtra("com.wexinc.wexchange.extra.ignoredUsers")?.toList().orEmpty()

        // This is dispatched on every onCreate, including after recreation, so the view model
        // receives Initialize again each time.
        viewModel.dispatch(ChatSelectMemberEvent.Initialize(mode, ignoredUsers))

        val fragmentManager = supportFragmentManager
        // After a configuration change the fragment manager restores the earlier fragment under
        // this tag. Looking it up first keeps a second copy from being added on top of it.
        fragment = fragmentManager.findFragmentByTag("frag:chat_select_member") as ChatSelectMemberFragment?
        if (fragment == null) {
            val newFragment = ChatSelectMemberFragment.newInstance()
            fragmentManager.beginTransaction()
                .add(
                    R.id.widget_window_inset_layout,
                    newFragment,
                    "frag:chat_select_member",
                )
                .commit()

            fragment = newFragment
        }
    }
}
