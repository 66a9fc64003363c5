/*
 * Exercises the feed's store, its fragment injector and its composable adapter under Robolectric.
 * A helper builds a FeedStore from empty interface objects, a swappable link resolver and an
 * unconfined coroutine scope, so a dispatched action has finished before the next assertion runs.
 * The tests pin the store's starting state and the order of its reducers and middlewares. They
 * also check that web links end up as an OpenWebLinkAction in state.editedPost, that the injector
 * sets each fragment field, and that the adapter's WebView loads the micro app URL and follows a
 * changed route.
 */
package app.feed

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.client.ClientFactory
import app.compose.feed.FeedComposableAdapter
import app.deeplink.DeepLinkResolver
import app.deeplink.DeepLinkRoute
import app.feed.inject.FeedFragmentInjector
import app.feed.middleware.*
import app.feed.model.FilterVisibility
import app.feed.model.MediaState
import app.feed.popular.PopularState
import app.feed.store.FeedAction
import app.feed.store.FeedState
import app.feed.store.FeedStore
import app.feed.store.WebLinkAction
import app.feed.store.WrappedStoreAction
import app.config.middleware.ResolveOption
import app.common.Attachments
import app.owner.OwnerUseCase
import app.shared.analytics.AnalyticsMiddleware
import app.shared.broadcast.BroadcastChannelMiddleware
import app.shared.comment.CommentPostMiddleware
import app.shared.common.DefaultMiddleware
import app.shared.reaction.FetchReactionsMiddleware
import app.shared.reaction.VibrateMiddleware
import app.shared.vote.VotePostMiddleware
import app.store.LoaderState
import com.calvinor.android.features.community.ui.feed.FeedFragment
import com.calvinor.android.features.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import languages.LanguageProvider
import microapp.MicroAppId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import services.AnalyticsTracker
import services.Preferences

@RunWith(RobolectricTestRunner::class)
class FeedStoreTest {

    /**
     * The rule holds no content of its own: the test sets content on an activity it builds, and
     * uses the rule only to run on the UI thread and to wait for idle.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The arguments are positional and must follow the FeedStore constructor order.
     * Dispatchers.Unconfined and the { it.run() } argument run work on the calling thread, which
     * is why store.state can be read right after dispatch. Pass a stub as linkResolver to watch or
     * forbid resolution.
     */
    private fun store(linkResolver: ClientFactory = DeepLinkResolver()) = FeedStore(
        object : app.feed.usecase.FeedUseCase {}, object : app.event.EventUseCase {}, object : app.coreevent.CoreEventUseCase {},
        OwnerUseCase(), object : app.reaction.usecase.AddReaction {}, object : app.media.FileUseCase {},
        object : app.vote.OnVotePost {}, object : app.tracking.TrackingManager {}, object : app.media.MediaUrlBuilder {},
        linkResolver, LanguageProvider(), object : app.markdown.Markdown {}, object : app.image.ImageLoaderRemoteDataSource {},
        object : app.feed.usecase.FeedUseCase {}, { it }, object : app.feature.FeatureManager {},
        object : app.reaction.usecase.GetAvailableReactions {}, CoroutineScope(Dispatchers.Unconfined), { it.run() },
    )

    @Test
    fun theDefaultWiringStartsEmptyAndKeepsItsOrder() {
        val store = store()
        val idle = LoaderState.Idle
        // Every FeedState field is compared by position, so reordering or adding a field breaks
        // this check even when the values stay the same.
        assertEquals(
            FeedState(
                null, FilterVisibility.Initial, null, MediaState.Initial, PopularState.Initial, emptyMap(), false, null, false,
                null, null, 0, emptyList(), false, idle, idle, emptyMap(), emptyMap(), FeedAction.NoOpAction, null, false, idle,
            ),
            store.state,
        )
        // Only the counts are checked here: 8 shared reducers and 11 reducers of the store's own.
        assertEquals(8 to 11, store.sharedReducers.size to store.reducers.size)
        // These are compared as ordered lists, so moving a middleware fails the test even when the
        // set is unchanged.
        assertEquals(
            listOf(CommentPostMiddleware::class, BroadcastChannelMiddleware::class, AnalyticsMiddleware::class, VotePostMiddleware::class, VibrateMiddleware::class, FetchReactionsMiddleware::class),
            store.sharedMiddlewares.map { it::class },
        )
        // Link handling runs last, after paging: InternalLinkPostMiddleware, then
        // WebLinkPostMiddleware.
        assertEquals(
            listOf(
                DefaultMiddleware::class, FeedMiddleware::class, FeedLoadMiddleware::class, PostContentMiddleware::class, AddReactionMiddleware::class,
                ReactionMiddleware::class, FeedRefreshMiddleware::class, FeedPagingMiddleware::class, InternalLinkPostMiddleware::class, WebLinkPostMiddleware::class,
            ),
            store.middlewares.map { it::class },
        )
    }

    @Test
    fun sharedActionsAreWrappedAndWebLinksResolveToTheLinkToOpen() {
        val store = store()
        val shared = ResolveOption("https://mobile.platform.example/users/5")
        // A shared action comes back from environment.map wrapped in WrappedStoreAction, instead
        // of being treated as a feed action.
        assertEquals(WrappedStoreAction(shared), store.environment!!.map(shared))

        val inApp = "https://mobile.platform.example/users/5"
        // With no route given, the store resolves the URL itself. The result lands in
        // state.editedPost, with the URL kept unchanged as the second field.
        store.dispatch(WebLinkAction(null, inApp))
        assertEquals(FeedAction.OpenWebLinkAction(DeepLinkRoute.User(null, "5"), inApp), store.state.editedPost)

        val foreign = "https://news.example.org/story"
        // On a foreign host, resolution gives a Web route, which is opened through the same
        // action.
        store.dispatch(WebLinkAction(null, foreign))
        assertEquals(FeedAction.OpenWebLinkAction(DeepLinkRoute.Web(null, foreign), foreign), store.state.editedPost)

        // A link that already has its route is opened as it is, without resolving it again.
        val given = DeepLinkRoute.Journeys(null)
        // This resolver fails the test if it is called at all, which proves that a route given in
        // advance skips resolution.
        val untouched = object : ClientFactory {
            override fun resolve(url: String) = throw AssertionError(url)
            override fun resolveSync(url: String) = throw AssertionError(url)
        }
        val routed = store(untouched)
        routed.dispatch(WebLinkAction(given, inApp))
        assertEquals(FeedAction.OpenWebLinkAction(given, inApp), routed.state.editedPost)
        // Text that is no link resolves to nothing, and nothing is opened.
        store.dispatch(WebLinkAction(null, "null"))
        // The expected value is still the earlier foreign-link result: editedPost keeps its last
        // value when a dispatch opens nothing.
        assertEquals(FeedAction.OpenWebLinkAction(DeepLinkRoute.Web(null, foreign), foreign), store.state.editedPost)
    }

    @Test
    fun theInjectorFillsTheFeedFragmentsFields() {
        val fragment = FeedFragment()
        val tracker = AnalyticsTracker()
        val parent = Attachments()
        FeedFragmentInjector.setActionRouter(fragment, tracker)
        FeedFragmentInjector.setPreferences(fragment, parent)
        val preferences = Preferences()
        FeedFragmentInjector.setPostActions(fragment, preferences)
        // assertSame checks that each setter stored the exact instance it was given, field by
        // field, not an equal copy.
        assertSame(tracker, fragment.actionRouter)
        assertSame(parent, fragment.preferences)
        assertSame(preferences, fragment.postActions)
    }

    @Test
    fun theAdapterRendersTheMicroAppsPageAndItsNewRoute() {
        // setup() takes the activity through create, start and resume, so a window and a decor
        // view exist to search for the WebView.
        val activity = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(ApplicationProvider.getApplicationContext())).setup().get()
        // The route is held in mutableStateOf, so setting value later makes the adapter recompose
        // with the new route.
        val route = mutableStateOf(DeepLinkRoute.MicroApp(MicroAppId("m1"), "https://apps4.platform-link.example/microapps/m1"))
        // The trailing 200, 120 and 8 are the holder's width, height and padding, as the size
        // check at the end reads them.
        fun adapter(route: DeepLinkRoute.MicroApp) = FeedComposableAdapter(
            Modifier, "feed", route, activity, object : feeditems.FeedItem.Data {}, object : app.SessionHolder {}, DeepLinkResolver(), null,
            mutableStateOf(0), object : callbacks.ItemCallbacks {}, { }, object : tracking.AnalyticsHandler {}, 200, 120, 8,
        )
        // invoke(currentComposer, 0) calls the adapter as a composable inside setContent. It reads
        // route.value there, so the content follows that state.
        compose.runOnUiThread { activity.setContent { adapter(route.value).invoke(currentComposer, 0) } }
        compose.waitForIdle()
        // The adapter creates its own WebView, so the test finds it by walking the view tree; !!
        // fails the test if none was created.
        val page = findWebView(activity.window.decorView)!!
        assertEquals(route.value.microAppPixelPerfectUrl, shadowOf(page).lastLoadedUrl)
        // The same page loads the item's new route.
        route.value = DeepLinkRoute.MicroApp(MicroAppId("m2"), "https://apps4.platform-link.example/microapps/m2")
        compose.waitForIdle()
        // This reads the same WebView found before, so the new route must be loaded into that
        // page: a freshly created WebView would leave the old URL here.
        assertEquals(route.value.microAppPixelPerfectUrl, shadowOf(page).lastLoadedUrl)
        // The page fills its holder: 200 by 120 less 8 of padding on each side.
        val density = activity.resources.displayMetrics.density
        // Worked through: 200 − 2×8 = 184 wide and 120 − 2×8 = 104 high, in dp. Each is scaled by
        // density and truncated to whole pixels. The holder is the WebView's parent view.
        assertEquals((184 * density).toInt() to (104 * density).toInt(), (page.parent as View).let { it.width to it.height })
    }

    /**
     * Searches depth-first in child order and returns the first WebView it meets, or null if the
     * tree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
