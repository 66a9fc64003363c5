package jo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import go.ChatSelectMemberEvent
import go.ChatSelectUserMode
import javax.inject.Inject

/** Which users can be picked: the mode and the users left out. */
data class ChatSelectMemberState(val mode: ChatSelectUserMode, val ignoredUsers: List<String>)

@HiltViewModel
class ChatSelectMemberViewModel @Inject constructor() : ViewModel() {
    private val mutableState = MutableLiveData<ChatSelectMemberState>()

    val state: LiveData<ChatSelectMemberState> get() = mutableState

    fun dispatch(event: ChatSelectMemberEvent) {
        when (event) {
            is ChatSelectMemberEvent.Initialize -> mutableState.value = ChatSelectMemberState(event.mode, event.ignoredUsers)
        }
    }
}
