/*
 * Holds the post editor's global state in LiveData, starting at Edit; NavigateUp, its only action,
 * moves it to Exit, on which the screen closes.
 */
package savepost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import savepostaction.SavePostAction
import savepoststate.SavePostGlobalState

/** The post editor: it edits until the user navigates up. */
@HiltViewModel
class SavePostViewModel @Inject constructor() : ViewModel() {
    private val state = MutableLiveData<SavePostGlobalState>(SavePostGlobalState.Edit)

    val globalState: LiveData<SavePostGlobalState> get() = state

    fun dispatch(action: SavePostAction) {
        when (action) {
            // The when is exhaustive over the sealed action, so a new action must be handled here.
            SavePostAction.NavigateUp -> state.value = SavePostGlobalState.Exit
        }
    }
}
