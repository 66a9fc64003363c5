/*
 * Feed middlewares run against the feed store. Every process here returns without dispatching,
 * except WebLinkPostMiddleware. That one takes a WebLinkAction whose route is still null, asks the
 * ClientFactory for the url's route, and dispatches the action again with that route filled in.
 * postReducer then turns that routed action into the OpenWebLinkAction the screen acts on. When
 * resolve gives null, nothing is dispatched and the link opens nothing.
 */
package app.feed.middleware

import app.client.ClientFactory
import app.feed.store.FeedState
import app.feed.store.WebLinkAction
import app.feed.usecase.FeedUseCase
import app.image.ImageLoaderRemoteDataSource
import app.markdown.Markdown
import app.media.MediaUrlBuilder
import app.reaction.usecase.AddReaction
import app.data.UrlRewriter
import app.redux.Middleware
import app.store.Store
import app.tracking.TrackingManager
import kotlinx.coroutines.CoroutineScope

// The feed's own middlewares. Those whose actions the app does not send yet pass the action on.

class FeedMiddleware : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

class FeedLoadMiddleware(private val scope: CoroutineScope, private val feedUseCase: FeedUseCase) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

class PostContentMiddleware(
    private val scope: CoroutineScope,
    private val markdown: Markdown,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val imageLoaderRemoteDataSource: ImageLoaderRemoteDataSource,
    private val userCommunityFeedUseCases: FeedUseCase,
    private val videoThumbnailUrlBuilder: UrlRewriter,
) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

class AddReactionMiddleware(private val scope: CoroutineScope, private val addReaction: AddReaction) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

class ReactionMiddleware(private val addReaction: AddReaction, private val scope: CoroutineScope) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

class FeedRefreshMiddleware(private val scope: CoroutineScope, private val feedUseCase: FeedUseCase) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

class FeedPagingMiddleware(private val scope: CoroutineScope, private val feedUseCase: FeedUseCase) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

/** In-app links are resolved with the others by WebLinkPostMiddleware; TrackingManager has no calls yet. */
class InternalLinkPostMiddleware(
    private val trackingManager: TrackingManager,
    private val linkResolver: ClientFactory,
) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}

/** Resolves a link with no route yet, in-app or web, and sends it back with its route. */
class WebLinkPostMiddleware(private val linkResolver: ClientFactory) : Middleware<FeedState> {
    override fun process(store: Store<*>, state: Any, action: Any) {
        // The null-route check stops the action it dispatched itself from being resolved again,
        // which would otherwise loop.
        if (action !is WebLinkAction || action.platformWebLink != null) return
        // With DeepLinkResolver as the ClientFactory, a link on another host comes back with a Web
        // route. A link without a host comes back null and is dropped.
        linkResolver.resolve(action.url)?.let { store.dispatch(WebLinkAction(it, action.url)) }
    }
}
