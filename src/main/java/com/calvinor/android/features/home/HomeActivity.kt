package com.calvinor.android.features.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import analytics.AnalyticsScreenName
import app.api.ApiClient
import app.client.ClientFactory
import app.deeplink.DeepLinkRoute
import app.intent.AppIntentState
import app.intent.Command
import app.intent.NavigationLevel
import app.monitoring.Monitor
import app.owner.OwnerUseCase
import app.session.DispatcherProvider
import app.viewmodel.CommandViewModel
import com.calvinor.android.R
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.base.BaseActivity
import com.calvinor.android.features.community.ui.feed.FeedFragment
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * The app's main screen that signing in leads to: the community feed. The links it is started
 * with, or handed later, go to the app store, and the screen that a resolved link names opens; a
 * link that names none opens as a web page.
 */
@AndroidEntryPoint(BaseActivity::class)
class HomeActivity : Hilt_HomeActivity() {

    @Inject
    lateinit var linkResolver: ClientFactory

    @Inject
    lateinit var apiClient: ApiClient

    @Inject
    lateinit var ownerUseCase: OwnerUseCase

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var monitor: Monitor

    @Inject
    lateinit var executor: Executor

    private val commandViewModel: CommandViewModel by viewModels {
        viewModelFactory {
            initializer { CommandViewModel(linkResolver, apiClient, ownerUseCase, dispatcherProvider, monitor, executor) }
        }
    }

    private var lastNavigation: NavigationLevel? = null

    override fun isBackNavigationEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.home_title)
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_FEED) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, FeedFragment(), FRAGMENT_FEED).commit()
        }
        // A recreated home has handled its intent already, and the level it holds is opened.
        if (savedInstanceState == null) commandViewModel.dispatch(Command.HandleIntent(intent.dataString))
        else lastNavigation = (commandViewModel.state.value as AppIntentState).navigationLevel
        commandViewModel.state.observe(this) { state -> navigate((state as AppIntentState).navigationLevel) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        commandViewModel.dispatch(Command.HandleIntent(intent.dataString))
    }

    /** Each handled link opens once: its level is a new object, and a state delivered again holds the same one. */
    private fun navigate(level: NavigationLevel) {
        if (level === lastNavigation) return
        lastNavigation = level
        if (level is NavigationLevel.OpenWebLink) open(level.internalWebLink, level.url)
    }

    /** Opens the screen that the route names, or the url as a web page. */
    internal fun open(route: DeepLinkRoute?, url: String) {
        startActivity(
            when (route) {
                is DeepLinkRoute.Space -> SpaceDetailsActivity.newIntent(this, route.identifier, route.spaceTab, route.organizationId)
                is DeepLinkRoute.PlayVideo -> VideoDetailsActivity.createIntent(this, route.identifier)
                is DeepLinkRoute.PlayVideoGallery -> VideoGalleryActivity.newIntent(this)
                is DeepLinkRoute.Post -> PostDetailsActivity.newIntent(this, route.identifier.postId)
                is DeepLinkRoute.User -> UserProfileDetailsActivity.createIntent(this, route.userId, "link")
                is DeepLinkRoute.SignIn -> AuthenticatorActivity.createIntent(this, uri = Uri.parse(url))
                else -> WebpagesActivity.newIntent(this, AnalyticsScreenName.HOME, url)
            },
        )
    }

    companion object {
        private const val FRAGMENT_FEED = "frag:feed"

        fun createIntent(context: Context): Intent = Intent(context, HomeActivity::class.java)
    }
}
