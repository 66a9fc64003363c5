package app.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state.LandingState

/** Holds the landing page's state model; it has none until the first one is set. */
class LandingStore {
    private val mutableState = MutableLiveData<LandingState>()

    val state: LiveData<LandingState> get() = mutableState

    fun setState(state: LandingState) {
        mutableState.value = state
    }

    fun dismissSnackbar() {
        mutableState.value?.let { setState(it.copy(snackbarMessage = null)) }
    }
}
