package com.calvinor.android.features.chat

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberFragment
import go.ChatSelectUserMode
import jo.ChatSelectMemberState
import jo.ChatSelectMemberViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatSelectMemberActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun selectingMembersStartsWithTheModeAndTheIgnoredUsers() {
        val intent = ChatSelectMemberActivity.createIntent(context, ChatSelectUserMode.ADD_MEMBERS, listOf("u1", "u2"))
        val controller = Robolectric.buildActivity(ChatSelectMemberActivity::class.java, intent).setup()
        val viewModel = ViewModelProvider(controller.get())[ChatSelectMemberViewModel::class.java]
        assertEquals(ChatSelectMemberState(ChatSelectUserMode.ADD_MEMBERS, listOf("u1", "u2")), viewModel.state.value)
        assertEquals(ChatSelectMemberFragment::class.java, controller.get().supportFragmentManager.findFragmentByTag("frag:chat_select_member")!!.javaClass)
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)

        val noIgnored = Intent(context, ChatSelectMemberActivity::class.java).putExtra("com.wexinc.wexchange.extra.mode", ChatSelectUserMode.CREATE_CHANNEL)
        val other = Robolectric.buildActivity(ChatSelectMemberActivity::class.java, noIgnored).setup().get()
        assertEquals(emptyList<String>(), ViewModelProvider(other)[ChatSelectMemberViewModel::class.java].state.value!!.ignoredUsers)

        assertThrows(IllegalArgumentException::class.java) {
            Robolectric.buildActivity(ChatSelectMemberActivity::class.java, Intent(context, ChatSelectMemberActivity::class.java)).setup()
        }
    }
}
