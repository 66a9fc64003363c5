package app.landing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import app.common.ownerIdOf
import app.data.PlayVideoUseCase
import app.format.DateTimeFormatter
import app.format.DurationFormatter
import app.owner.OwnerState
import app.session.LocalizedTextResolver
import app.state.LandingState
import app.store.LandingStore
import app.video.model.Video

internal class LandingViewModel(
    private val store: LandingStore,
    ownerStateLiveData: LiveData<OwnerState>,
    playVideoUseCase: PlayVideoUseCase,
    private val dateTimeFormatter: DateTimeFormatter,
    private val durationFormatter: DurationFormatter,
    private val textResolver: LocalizedTextResolver,
) : MediatorLiveData<UiState?>() {

    private var currentState: LandingState? = null

    private val ownerIdLiveData = MutableLiveData<String>()
    /**
     * Each new owner id swaps the observed video source, so only the latest owner's lookup feeds
     * onVideoSelected.
     */
    private val videoLiveData = ownerIdLiveData.switchMap { ownerId ->
        observeOwnerVideo(playVideoUseCase, ownerId)
    }

    private var selectedVideo: Video? = null

    init {
        // when a video is selected, hold a reference to it (selectedVideo)
        addSource(videoLiveData) { onVideoSelected(it) }

        // process incoming state model
        addSource(store.state) { onStateChanged(it) }

        // republish on owner state updates
        addSource(ownerStateLiveData) { onOwnerUpdated(it) }
    }

    private fun onVideoSelected(video: Video?) {
        // only the owner's first non-null video is kept; a new owner starts without one
        if (selectedVideo == null) selectedVideo = video
        // Republishes even when the kept video is unchanged, so later videos still trigger a
        // refresh.
        publishState()
    }

    // the LandingState is the store's state model, and represents the business logic
    // mind you that LandingState is not the store `state` implementation
    // the store's state model IS used to produce the page's UiState
    private fun onStateChanged(state: LandingState) {
        val owner = ownerIdOf(state.owner())
        // A null or unchanged owner id skips this, so the video lookup is not restarted for the
        // same owner.
        if (owner != null && owner != ownerIdLiveData.value) {
            // when the store's state is updated with a different owner
            // update ownerId liveData in order to re-trigger the video lookup
            selectedVideo = null
            ownerIdLiveData.value = owner
        }

        // Stored after the owner check so publishState below sees this state.
        currentState = state
        publishState()
    }

    private fun onOwnerUpdated(ownerState: OwnerState) {
        // react on data layer update
        publishState()
    }

    private fun publishState() {
        // a ui state is published only when a state model exists
        val state = currentState
        val video = selectedVideo

        // While no state model exists, this publishes null.
        value = state?.toUiState(store, video, dateTimeFormatter, durationFormatter, textResolver)
    }

    companion object {
        /**
         * The !! throws on null; onStateChanged only hands non-null ids to ownerIdLiveData.
         */
        private fun observeOwnerVideo(playVideoUseCase: PlayVideoUseCase, ownerId: String?) =
            playVideoUseCase.observeVideo(ownerId!!)
    }
}
