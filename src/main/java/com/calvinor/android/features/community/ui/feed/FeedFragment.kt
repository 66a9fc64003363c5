/*
 * Shows a community feed read from the local posts table, with a button for each web link found in
 * a post's text. A link tap dispatches a WebLinkAction to the feed store. The store's state comes
 * back through StoreLiveData, and open either shows a micro app at the bottom of the feed or asks
 * HomeActivity to open the route. onAttach must run before onCreateView, since it fills the fields
 * and creates the store.
 */
package com.calvinor.android.features.community.ui.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.SessionHolder
import app.data.UrlRewriter
import app.ParentRef
import app.compose.feed.FeedComposableAdapter
import app.deeplink.DeepLinkRoute
import app.feed.inject.FeedEntryPoint
import app.feed.inject.FeedFragmentInjector
import app.feed.store.FeedAction
import app.feed.store.FeedStore
import app.feed.store.WebLinkAction
import app.livedata.StoreLiveData
import app.session.DateFormatProvider
import app.session.LocalizedTextResolver
import com.calvinor.android.features.home.HomeActivity
import dagger.hilt.android.EntryPointAccessors
import database.AppDatabase
import images.ImageLoader
import links.DeepLinkHandler
import services.AnalyticsTracker
import services.FeedPresenter
import services.Preferences
import session.ScrollState
import translation.Translations

/**
 * A community's feed: the posts the app holds, newest first, with their links. A link goes through
 * the feed's store; the route it resolves to opens its screen from home, or, for a micro app, shows
 * inside the feed. FeedFragmentInjector fills its fields when it attaches.
 */
class FeedFragment : Fragment() {
    /**
     * Filled in onAttach through FeedFragmentInjector; reading one before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionRouter: AnalyticsTracker
    lateinit var dateFormats: DateFormatProvider
    lateinit var deepLinkHandler: DeepLinkHandler
    lateinit var postActions: Preferences
    lateinit var imageLoader: ImageLoader
    lateinit var textFormatter: LocalizedTextResolver
    lateinit var sessionHolder: SessionHolder
    lateinit var translations: Translations
    lateinit var feedPresenter: FeedPresenter
    lateinit var scrollState: ScrollState
    lateinit var preferences: ParentRef
    lateinit var navigator: UrlRewriter

    private lateinit var graph: FeedEntryPoint
    /**
     * Created in onAttach on the fragment's lifecycleScope, so it lives as long as the fragment,
     * not as long as its view.
     */
    private lateinit var store: FeedStore
    /**
     * Compose state, so setting it recomposes Feed and shows the micro app. Nothing here sets it
     * back to null, so it stays shown until a later micro app replaces it.
     */
    private val microApp = mutableStateOf<DeepLinkRoute.MicroApp?>(null)
    /**
     * The last action handled by open, compared by identity.
     */
    private var opened: Any? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        graph = EntryPointAccessors.fromApplication(context, FeedEntryPoint::class.java)
        FeedFragmentInjector.setActionRouter(this, graph.actionRouter())
        FeedFragmentInjector.setDateFormats(this, graph.dateFormats())
        FeedFragmentInjector.setDeepLinkHandler(this, graph.deepLinkHandler())
        FeedFragmentInjector.setPostActions(this, graph.postActions())
        FeedFragmentInjector.setImageLoader(this, graph.imageLoader())
        FeedFragmentInjector.setTextFormatter(this, graph.textFormatter())
        FeedFragmentInjector.setSessionHolder(this, graph.sessionHolder())
        FeedFragmentInjector.setTranslations(this, graph.translations())
        FeedFragmentInjector.setFeedPresenter(this, graph.feedPresenter())
        FeedFragmentInjector.setScrollState(this, graph.scrollState())
        FeedFragmentInjector.setPreferences(this, graph.preferences())
        FeedFragmentInjector.setNavigator(this, graph.navigator())
        store = graph.storeFactory().create(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each new view observes the store again, and the identity check in open keeps a
        // redelivered state from opening its link twice.
        StoreLiveData(store).observe(viewLifecycleOwner) { state -> open(state.editedPost) }
        // Posts are read once per view creation, so posts added later show only when the view is
        // rebuilt. Rows with null text are skipped, and rowid descending puts the last inserted
        // row first.
        val posts = AppDatabase(requireContext()).use { database ->
            database.readableDatabase.rawQuery("SELECT post_text FROM posts WHERE post_text IS NOT NULL ORDER BY rowid DESC", null)
                .use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }
        }
        return ComposeView(requireContext()).apply { setContent { Feed(posts) } }
    }

    /** Each tap opens once: its resolved action is a new object, and a state delivered again holds the same one. */
    private fun open(action: Any) {
        // Any other kind of editedPost is ignored.
        if (action === opened || action !is FeedAction.OpenWebLinkAction) return
        opened = action
        val route = action.platformWebLink
        // Requires the host to be HomeActivity; any other host fails the cast.
        if (route is DeepLinkRoute.MicroApp) microApp.value = route else (requireActivity() as HomeActivity).open(route, action.url)
    }

    @Composable
    private fun Feed(posts: List<String>) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
            // An empty list shows the placeholder but still draws a micro app if one is set.
            if (posts.isEmpty()) Text("No posts yet")
            posts.forEach { text ->
                Text(text)
                // Each match becomes its own button, so a post with two links shows two buttons
                // below its text.
                LINK.findAll(text).forEach { link ->
                    TextButton(onClick = { store.dispatch(WebLinkAction(null, link.value)) }) { Text(link.value) }
                }
            }
            microApp.value?.let { route ->
                FeedComposableAdapter(
                    Modifier, "feed", route, viewLifecycleOwner, object : feeditems.FeedItem.Data {}, sessionHolder, graph.linkResolver(), null,
                    mutableIntStateOf(0), object : callbacks.ItemCallbacks {}, { }, object : tracking.AnalyticsHandler {}, 320, 240, 8,
                ).invoke(currentComposer, 0)
            }
        }
    }

    private companion object {
        /** A web link, without the brackets around it or the punctuation after it. */
        val LINK = Regex("https?://[^\\s()<>\\[\\]]+(?<![.,;:!?'\"])")
    }
}
