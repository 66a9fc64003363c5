package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import event.GalleryEvent
import javax.inject.Inject
import state.GalleryState

/** The video gallery screen: it shows the gallery until the user leaves it. */
@HiltViewModel
class GalleryViewModel @Inject constructor() : ViewModel() {
    private val state = MutableLiveData<GalleryState>(GalleryState.Content)

    fun state(): LiveData<GalleryState> = state

    fun dispatch(event: GalleryEvent) {
        state.value = GalleryState.Close(event)
    }
}
