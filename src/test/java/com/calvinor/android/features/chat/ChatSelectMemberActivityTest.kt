/*
 * Robolectric tests for the chat member picker. Users are stored in AppDatabase, and the activity
 * is launched with a mode and a list of ids to leave out. The picker's fragment, found by the tag
 * frag:chat_select_member, is read as a LinearLayout whose children are all TextViews: a CheckBox
 * per offered user, or an empty-state text, and a Confirm row last. The tests check that ignored
 * ids are skipped and that a choice survives recreation and returns as a string array. They also
 * check profile names, cancellation by back and that a missing mode is rejected.
 */
package com.calvinor.android.features.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.user.DbUserSimple
import app.user.saveUser
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import database.AppDatabase
import go.ChatSelectUserMode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatSelectMemberActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Casts the fragment's root view to LinearLayout and every child to TextView, so Confirm is
     * always the last element. This fails if the fragment is absent or its view is not created
     * yet.
     */
    private fun rows(activity: ChatSelectMemberActivity) =
        (activity.supportFragmentManager.findFragmentByTag("frag:chat_select_member")!!.requireView() as LinearLayout).let { list ->
            List(list.childCount) { list.getChildAt(it) as TextView }
        }

    @Test
    fun theStoredUsersButTheIgnoredOnesAreOfferedTheChosenOneIsReturnedAndProfilesShowTheirNames() {
        // Three users are stored; u2 is passed as ignored below, so only Ann and Cy are offered.
        AppDatabase(context).use { database -> listOf("u1" to "Ann", "u2" to "Bob", "u3" to "Cy").forEach { database.saveUser(DbUserSimple(it.first, it.second)) } }
        val intent = ChatSelectMemberActivity.createIntent(context, ChatSelectUserMode.ADD_MEMBERS, listOf("u2"))
        val controller = Robolectric.buildActivity(ChatSelectMemberActivity::class.java, intent).setup()
        // With nothing chosen yet, the Confirm row is disabled.
        assertFalse(rows(controller.get()).last().isEnabled)
        // Index 1 is Cy, because Bob is skipped and Ann comes first.
        rows(controller.get())[1].performClick()
        // The chosen user stays chosen after a rotation.
        controller.recreate()
        val activity = controller.get()
        // Recreation must restore the existing fragment rather than add a second one.
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertEquals(listOf("Ann", "Cy", "Confirm"), rows(activity).map { it.text.toString() })
        // dropLast removes Confirm before the CheckBox cast; only Cy's box is still checked.
        assertEquals(listOf(false, true), rows(activity).dropLast(1).map { (it as CheckBox).isChecked })
        rows(activity).last().performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result holds u3, Cy's id, as the only selected user.
        assertArrayEquals(arrayOf("u3"), shadowOf(activity).resultIntent.getStringArrayExtra(ChatSelectMemberActivity.EXTRA_SELECTED_USERS))

        // Opens a profile for the given id and returns the text of the first child of the content
        // view.
        fun profile(id: String) = (Robolectric.buildActivity(UserProfileDetailsActivity::class.java,
            UserProfileDetailsActivity.createIntent(context, id, "chat")).setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text
        // A stored id shows its saved name, while u9, never stored, shows the fallback text.
        assertEquals("Bob" to "Unknown user", profile("u2") to profile("u9"))
    }

    @Test
    fun withNoUsersTheEmptyStateShowsAndBackReturnsNothing() {
        // The intent is built by hand with only the mode extra, so no ignore list is given and the
        // empty database offers no users.
        val intent = Intent(context, ChatSelectMemberActivity::class.java).putExtra("com.wexinc.wexchange.extra.mode", ChatSelectUserMode.CREATE_CHANNEL)
        val activity = Robolectric.buildActivity(ChatSelectMemberActivity::class.java, intent).setup().get()
        assertEquals(listOf("No users to choose", "Confirm"), rows(activity).map { it.text.toString() })
        // Going back without choosing ends with RESULT_CANCELED.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        // Without the mode extra, setup fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            Robolectric.buildActivity(ChatSelectMemberActivity::class.java, Intent(context, ChatSelectMemberActivity::class.java)).setup()
        }
    }
}
