/*
 * Hosts the video details screen, plays its video in an injected ExoPlayer and can shrink into
 * picture-in-picture. Lifecycle callbacks, intents and up navigation are turned into
 * VideoDetailsEvent dispatches to the view model. The activity observes the view model's state and
 * sends each new state to handleState. Closed finishes the task, Content may open a profile and
 * then plays and renders, and PictureInPicture enters PiP and renders the compact screen. Player
 * callbacks are bridged through playbackEvents into a PlaybackStateCollector for the activity's
 * lifetime.
 */
package com.calvinor.android.features.video.screen.details

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.config2.LayoutIds
import app.config2.ViewIds
import app.event.Event
import app.landing.VideoDetailsState
import app.landing.VideoDetailsTarget
import app.landing.ui.UiPlayer
import app.playback.PlaybackController
import app.playback.PlaybackStateCollector
import app.player.PlaybackEvent
import app.session.VideoAspectRatio
import app.session.toRational
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import events.VideoDetailsEvent
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import model.VideoIdentifier
import presentation.VideoDetailsScreen
import presentation.VideoDetailsViewModel
import presentation.VideoPictureInPictureScreen
import theme.AppTheme

@AndroidEntryPoint(AppCompatActivity::class)
class VideoDetailsActivity : Hilt_VideoDetailsActivity() {

    private lateinit var containerView: ViewGroup

    private lateinit var composeView: ComposeView

    private lateinit var componentName: ComponentName

    /**
     * Last state handled. handleState compares against it, so an equal re-emission causes no
     * relaunch, replay or recomposition.
     */
    private var currentState: VideoDetailsState? = null

    private lateinit var activityManager: ActivityManager

    private val viewModel: VideoDetailsViewModel by viewModels()

    /** Plays the shown video; released when its playback ends or fails, or with the screen. */
    @Inject
    lateinit var player: ExoPlayer

    /**
     * Returns early for a null player or URL, and when the current item already has that URI. A
     * Content state that repeats the same contentUrl therefore leaves playback running instead of
     * restarting it.
     */
    private fun play(uiPlayer: UiPlayer?) {
        val url = uiPlayer?.contentUrl ?: return
        if (player.currentMediaItem?.localConfiguration?.uri?.toString() == url) return
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.play()
    }

    /**
     * Callbacks are not suspending, so trySend is used. Its result is ignored, so an event that
     * cannot be buffered is dropped.
     */
    private fun playbackEvents(): Flow<Event> = callbackFlow {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                trySend(if (isPlaying) PlaybackEvent.Started else PlaybackEvent.Paused)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only STATE_ENDED is mapped. Idle, buffering and ready produce no event.
                if (playbackState == Player.STATE_ENDED) trySend(PlaybackEvent.Ended)
            }

            override fun onPlayerError(error: PlaybackException) {
                trySend(PlaybackEvent.Failed(error))
            }
        }
        player.addListener(listener)
        // Keeps the flow open until the collecting coroutine is cancelled, then detaches the
        // listener so the player no longer references it.
        awaitClose { player.removeListener(listener) }
    }

    /**
     * Seamless resize needs API 31 and the expanded aspect ratio needs API 33. On older versions
     * only the aspect ratio is set.
     */
    private fun enterPictureInPicture(fromRecents: Boolean, aspectRatio: VideoAspectRatio) {
        val params = PictureInPictureParams.Builder()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            params.setSeamlessResizeEnabled(true)
        }

        val ratio = aspectRatio.toRational()
        params.setAspectRatio(ratio)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            params.setExpandedAspectRatio(ratio)
        }

        enterPictureInPictureMode(params.build())

        // When PiP was triggered from recents, a task chosen by findOwnTask is brought to the
        // front after entering PiP.
        if (fromRecents) {
            findOwnTask()?.moveToFront()
        }
    }

    /**
     * The safe cast yields null when the extra is absent or is another Parcelable type. Callers
     * treat null as "nothing to show".
     */
    private fun getVideoIdentifier() = intent.getParcelableExtra<Parcelable>(KEY_VIDEO_IDENTIFIER) as? VideoIdentifier

    /**
     * Returns the first app task whose top activity is not this component, or null when every task
     * has it on top or there are none.
     */
    private fun findOwnTask(): ActivityManager.AppTask? = activityManager
        .appTasks
        .firstOrNull { it.taskInfo.topActivity != componentName }

    private fun openParentAndFinish() {
        startActivity(supportParentActivityIntent)
        finish()
    }

    /**
     * Returns true without navigating. The view model decides the outcome, which comes back as a
     * state such as Closed.
     */
    override fun onSupportNavigateUp(): Boolean {
        viewModel.dispatch(VideoDetailsEvent.UpNavigated)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set before any state is handled, because findOwnTask compares against it.
        componentName = ComponentName(this, VideoDetailsActivity::class.java)

        // Collection is bound to lifecycleScope, so it stops on destroy and awaitClose then
        // removes the player listener.
        lifecycleScope.launch { playbackEvents().collect(PlaybackStateCollector(PlaybackController(player))) }

        activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        setContentView(LayoutIds.videoDetailsActivity)

        containerView = findViewById(ViewIds.videoDetailsContainer)!!
        composeView = findViewById(ViewIds.videoDetailsComposeView)!!

        // Reported on every create, before the identifier check, so it is sent even when the
        // activity finishes immediately.
        val canPip = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        viewModel.dispatch(VideoDetailsEvent.PictureInPictureSupported(canPip))

        val videoIdentifier = getVideoIdentifier()

        // Without an identifier the activity opens its parent and finishes, and it neither loads
        // nor observes state.
        if (videoIdentifier == null) {
            openParentAndFinish()
            return
        }

        // Absent extra or null intent both give false, the same default createIntent uses.
        val standalone = intent?.getBooleanExtra(KEY_VIDEO_STANDALONE, false) ?: false

        viewModel.dispatch(VideoDetailsEvent.Load(videoIdentifier, standalone))
        // LiveData observation follows the activity lifecycle, so handleState only runs while the
        // activity is at least started.
        viewModel.state.observe(this) { state ->
            handleState(this@VideoDetailsActivity, state)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only here, after super, once lifecycleScope has been cancelled.
        player.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes getVideoIdentifier read the new extras rather than the
        // ones from creation.
        setIntent(intent)
        val videoIdentifier = getVideoIdentifier()
        val standalone = intent.getBooleanExtra(KEY_VIDEO_STANDALONE, false)

        if (videoIdentifier == null) {
            openParentAndFinish()
            return
        }

        // Reuses the observer registered in onCreate. The new Load only changes what state is
        // emitted.
        viewModel.dispatch(VideoDetailsEvent.Load(videoIdentifier, standalone))
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        // The new configuration is not used. Only the mode flag reaches the view model.
        viewModel.dispatch(VideoDetailsEvent.PictureInPictureModeChanged(isInPictureInPictureMode))
    }

    override fun onUserLeaveHint() {
        // PiP is not entered here directly. It happens only if the view model answers with a
        // PictureInPicture state.
        viewModel.dispatch(VideoDetailsEvent.UserLeaveHint(false))
    }

    companion object {
        /**
         * Both extras are always written, and standalone defaults to false to match the reading
         * side.
         */
        fun createIntent(context: Context, identifier: VideoIdentifier, standalone: Boolean = false) = Intent(context, VideoDetailsActivity::class.java).apply {
            putExtra(KEY_VIDEO_IDENTIFIER, identifier)
            putExtra(KEY_VIDEO_STANDALONE, standalone)
        }

        /**
         * Equality with currentState gates everything, so the same state object or an equal one is
         * handled at most once in a row.
         */
        private fun handleState(activity: VideoDetailsActivity, state: VideoDetailsState) {
            if (state != activity.currentState) {
                activity.currentState = state
                when (state) {
                    is VideoDetailsState.Closed -> {
                        // The task is removed first, then another app task is moved to the front.
                        activity.finishAndRemoveTask()
                        activity.findOwnTask()?.moveToFront()
                    }
                    is VideoDetailsState.Content -> {
                        val target = state.target
                        when (target) {
                            is VideoDetailsTarget.Profile -> {
                                val userIdentifier = target.userIdentifier
                                val source = target.source
                                activity.startActivity(
                                    UserProfileDetailsActivity.createIntent(activity, userIdentifier, source),
                                )
                                activity.viewModel.dispatch(VideoDetailsEvent.ProfileOpened)
                            }
                            null -> Unit
                        }
                        // Playback is updated before the screen is recomposed with the same
                        // viewState.
                        activity.play(state.viewState.player)
                        activity.composeView.setContent {
                            AppTheme {
                                VideoDetailsScreen(state.viewState)
                            }
                        }
                    }
                    is VideoDetailsState.PictureInPicture -> {
                        // This prevents requesting PiP again when a new PiP state arrives while
                        // already in PiP. The screen content is still swapped.
                        if (!activity.isInPictureInPictureMode) {
                            activity.enterPictureInPicture(state.fromRecents, state.viewState.aspectRatio)
                        }
                        activity.composeView.setContent {
                            AppTheme {
                                VideoPictureInPictureScreen(state.viewState)
                            }
                        }
                    }
                }
            }
        }

        /**
         * These extra keys are shared by createIntent, onCreate and onNewIntent, so they must stay
         * identical across them.
         */
        private const val KEY_VIDEO_IDENTIFIER = "com.wexinc.wexchange.extra.videoIdentifier"
        private const val KEY_VIDEO_STANDALONE = "com.wexinc.wexchange.extra.videoStandalone"
    }
}
