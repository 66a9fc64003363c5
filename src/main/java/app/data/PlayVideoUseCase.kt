package app.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.video.model.Video
import java.util.concurrent.ConcurrentHashMap

/** The video chosen to play for each owner; screens observe an owner's choice. */
class PlayVideoUseCase {
    private val videosByOwner = ConcurrentHashMap<String, MutableLiveData<Video?>>()

    fun observeVideo(ownerId: String): LiveData<Video?> = videoOf(ownerId)

    fun play(ownerId: String, video: Video) {
        videoOf(ownerId).postValue(video)
    }

    private fun videoOf(ownerId: String) = videosByOwner.getOrPut(ownerId) { MutableLiveData() }
}
