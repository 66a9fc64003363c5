/*
 * Tests three parts of the landing screen. The first is a view model that combines a LandingStore
 * state, an owner LiveData and videos played through PlayVideoUseCase into one published UiState.
 * The second is a playback collector that releases its player on the main looper. The third is the
 * mapping of a Video to and from its database row. The tests change store and LiveData values and
 * then idle the main looper, so that posted work has run before each assertion.
 */
package app.landing

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import app.data.PlayVideoUseCase
import app.format.DateTimeFormatter
import app.format.DurationFormatter
import app.landing.ui.UiPlayer
import app.mapper.fromDbEntity
import app.mapper.toDbEntity
import app.owner.Owner
import app.owner.OwnerState
import app.playback.PlaybackController
import app.playback.PlaybackStateCollector
import app.player.PlaybackEvent
import app.session.LocalizedDateFormats
import app.session.Session
import app.session.SystemTimeFormatPreference
import app.state.LandingState
import app.store.LandingStore
import database.AppDatabase
import app.ui.error.UiErrorState
import app.user.DbUserSimple
import app.user.User
import app.user.findUser
import app.video.db.findVideo
import app.video.db.saveVideo
import app.video.db.storedVideos
import app.video.model.LocalizedString
import app.video.model.Thumbnail
import app.video.model.Video
import app.video.model.VideoAttributes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VideoLandingTest {

    /**
     * Builds a video whose URL map lists fr before en and whose last argument is Int.MAX_VALUE.
     * The tests then check that the session language, not map order, picks the URL, and that the
     * large number survives as a Long column.
     */
    private fun video(mid: String) = Video(mid, "Title $mid", User("u1", "Ann"), Date(1_700_000_000_000), LocalizedString(mapOf("en" to "why", "fr" to "pourquoi")),
        "list", VideoAttributes.Type.COMMUNITY, listOf(Thumbnail("https://t/1.png", 640, 360)), LocalizedString(mapOf("fr" to "https://v/fr/$mid.mp4", "en" to "https://v/$mid.mp4")),
        Date(1_700_000_100_000), 12, Int.MAX_VALUE)

    @Test
    fun landingPagePublishesTheStoresStateWithTheOwnersFirstVideo() {
        val store = LandingStore()
        val ownerUpdates = MutableLiveData<OwnerState>()
        val videos = PlayVideoUseCase()
        val dateTimes = DateTimeFormatter(LocalizedDateFormats({ Locale.US }, SystemTimeFormatPreference(ApplicationProvider.getApplicationContext())))
        val model = LandingViewModel(store, ownerUpdates, videos, dateTimes, DurationFormatter(), Session("en"))
        val published = mutableListOf<UiState?>()
        model.observeForever { published += it }
        // Only an owner value exists and no store state yet, so a single null is all that gets
        // published.
        ownerUpdates.value = OwnerState()
        assertEquals(listOf<UiState?>(null), published)

        videos.play("o1", video("v1"))
        // Idling lets the play request reach the view model before the store state that pairs with
        // it is set.
        shadowOf(Looper.getMainLooper()).idle()
        val owner = OwnerState(Owner("o1", "Team"))
        // 3_725_000 ms is 3725 s, which is 1 h 2 min 5 s, so the duration is formatted as 1:02:05
        // below.
        store.setState(LandingState("Videos", owner, snackbarMessage = "Saved", videoDurationMs = 3_725_000))
        val page = published.last() as UiState.LandingPage
        assertEquals(UiPlayer("v1", "https://v/v1.mp4", "1:02:05"), page.uiPlayer)
        assertEquals("Team", page.uiVideosHeader!!.title)
        assertEquals(dateTimes.format(Date(1_700_000_000_000)), page.uiVideoDetails!!.publishedAt)

        // A second video played for the same owner leaves the player on v1.
        videos.play("o1", video("v2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("v1", (model.value as UiState.LandingPage).uiPlayer!!.videoId)
        val count = published.size
        // This state sets no videoDurationMs, so the fullscreen player's formatted duration is
        // null.
        store.setState(LandingState("Videos", owner, isFullscreen = true))
        assertEquals(UiState.Fullscreen(uiPlayer = UiPlayer("v1", "https://v/v1.mp4", null)), model.value)
        // Setting the owner value again still causes an emission, so the fullscreen change plus
        // this one add exactly two entries.
        ownerUpdates.value = owner
        assertEquals(count + 2, published.size)

        // The dismiss callback comes from a page published earlier, yet it still clears the
        // message in the store's current state.
        page.uiSnackbar!!.onDismiss()
        assertNull(store.state.value!!.snackbarMessage)
        // An error in the store state becomes UiState.Error carrying the exception's message.
        store.setState(LandingState("Videos", owner, error = IllegalStateException("offline")))
        assertEquals(UiErrorState("offline"), (model.value as UiState.Error).errorState)

        // A different owner with its own played video moves the player to that owner's video.
        videos.play("o2", video("v3"))
        shadowOf(Looper.getMainLooper()).idle()
        store.setState(LandingState("Videos", OwnerState(Owner("o2", "Other"))))
        assertEquals("v3", (model.value as UiState.LandingPage).uiPlayer!!.videoId)
    }

    @Test
    fun playbackEndOrFailureReleasesThePlayerOnTheMainThread() {
        // Stays null until release runs, so the test can tell "never released" apart from
        // "released off the main thread".
        var releasedOnMain: Boolean? = null
        val exo = ExoPlayer.Builder(ApplicationProvider.getApplicationContext()).build()
        val player = object : ForwardingPlayer(exo) {
            override fun release() {
                releasedOnMain = Looper.myLooper() == Looper.getMainLooper()
                super.release()
            }
        }
        val collector = PlaybackStateCollector(PlaybackController(player))
        // A Started event must leave the player unreleased.
        runBlocking { collector.emit(PlaybackEvent.Started) }
        assertNull(releasedOnMain)
        // The failure is emitted from a background dispatcher, so the assertion proves that the
        // release is moved onto the main looper.
        val job = CoroutineScope(Dispatchers.Default).launch { collector.emit(PlaybackEvent.Failed(RuntimeException())) }
        val deadline = System.currentTimeMillis() + 5000
        // Keeps idling the main looper while the job runs, with a 5 s deadline; a release that
        // never happens then fails the assertion instead of stalling the test.
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(true, releasedOnMain)
    }

    @Test
    fun aVideoSurvivesTheAppsStorageWithItsOwnerAndAnUnknownRecipientsNameDropsTheRow() {
        val original = video("v9")
        // The row keeps the priority widened to Long and the recipient type as its enum name.
        val row = original.toDbEntity()
        assertEquals(Int.MAX_VALUE.toLong(), row.priority)
        assertEquals("COMMUNITY", row.recipients)
        // owner and intentionsUrl are set to null on both sides, so the plain mapping round trip
        // is compared without those two fields.
        assertEquals(original.copy(owner = null, intentionsUrl = null), row.copy(owner = null, intentionsUrl = null).fromDbEntity())
        // use closes the database after the block. Saving a video also writes its owner as a user
        // row, which findUser reads back.
        AppDatabase(ApplicationProvider.getApplicationContext()).use { database ->
            database.saveVideo(original)
            assertEquals(original, database.findVideo("v9"))
            assertEquals(DbUserSimple("u1", "Ann"), database.findUser("u1"))
            // Storing the recipient in a different letter case from the enum name makes
            // storedVideos leave that row out.
            database.writableDatabase.execSQL("UPDATE videos SET video_recipients = 'community'")
            assertEquals(emptyList<Video>(), database.storedVideos(null))
        }
    }
}
