/*
 * Holds the member-picking state as LiveData and changes it from dispatched events. Initialize
 * reads known users from the database, drops the ignored ids and keeps any earlier selection;
 * Toggle flips one id in the selected set. Toggle does nothing until an Initialize has set a
 * state.
 */
package jo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.user.User
import app.user.knownUsers
import app.user.mapper.toUser
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import database.AppDatabase
import go.ChatSelectMemberEvent
import go.ChatSelectUserMode
import javax.inject.Inject

/** Which users can be picked: the mode, the users left out, the users offered and those chosen. */
data class ChatSelectMemberState(
    val mode: ChatSelectUserMode,
    val ignoredUsers: List<String>,
    val users: List<User> = emptyList(),
    val selected: Set<String> = emptySet(),
)

@HiltViewModel
class ChatSelectMemberViewModel @Inject constructor(@ApplicationContext private val context: Context) : ViewModel() {
    private val mutableState = MutableLiveData<ChatSelectMemberState>()

    val state: LiveData<ChatSelectMemberState> get() = mutableState

    fun dispatch(event: ChatSelectMemberEvent) {
        when (event) {
            is ChatSelectMemberEvent.Initialize -> {
                // use closes the database once knownUsers returns, so each Initialize opens it
                // afresh.
                val users = AppDatabase(context).use { it.knownUsers() }.map(::toUser).filter { it.id !in event.ignoredUsers }
                // Initialize comes again with each create of the screen; the users chosen so far stay chosen.
                mutableState.value = ChatSelectMemberState(event.mode, event.ignoredUsers, users, mutableState.value?.selected.orEmpty())
            }
            is ChatSelectMemberEvent.Toggle -> mutableState.value?.let { state ->
                val selected = if (event.userId in state.selected) state.selected - event.userId else state.selected + event.userId
                // Example: toggling u1 while {u2} is selected gives {u1, u2}; toggling u1 again
                // gives {u2}. copy keeps the mode, ignored and offered users.
                mutableState.value = state.copy(selected = selected)
            }
        }
    }
}
