/*
 * Assembles the feed screen's store on top of BaseStore, with FeedState as its state and
 * FeedStoreAction as its action type. The primary constructor only keeps ready-made parts and
 * passes the starting state to BaseStore. The secondary constructor builds every part from use
 * cases and services. Reducers and middlewares each come in two lists: shared ones, imported from
 * the app.shared packages, and ones specific to the feed. Shared StoreAction values are brought
 * into the feed's action type by wrapping each one in WrappedStoreAction, so they travel through
 * the same FeedStoreAction pipeline as the feed's own actions.
 */
package app.feed.store

import app.client.ClientFactory
import app.coreevent.CoreEventUseCase
import app.data.UrlRewriter
import app.event.EventUseCase
import app.feature.FeatureManager
import app.feed.middleware.AddReactionMiddleware
import app.feed.middleware.FeedLoadMiddleware
import app.feed.middleware.FeedMiddleware
import app.feed.middleware.FeedPagingMiddleware
import app.feed.middleware.FeedRefreshMiddleware
import app.feed.middleware.InternalLinkPostMiddleware
import app.feed.middleware.PostContentMiddleware
import app.feed.middleware.ReactionMiddleware
import app.feed.middleware.WebLinkPostMiddleware
import app.feed.model.FilterVisibility
import app.feed.model.MediaState
import app.feed.popular.PopularState
import app.feed.reducer.errorReducer
import app.feed.reducer.filterReducer
import app.feed.reducer.flowPropagationReducer
import app.feed.reducer.insetsReducer
import app.feed.reducer.listPropagationReducer
import app.feed.reducer.mediaReducer
import app.feed.reducer.postReducer
import app.feed.reducer.removeMediaReducer
import app.feed.reducer.reportPostReducer
import app.feed.reducer.showPostReducer
import app.feed.reducer.voteReducer
import app.feed.usecase.FeedUseCase
import app.image.ImageLoaderRemoteDataSource
import app.markdown.Markdown
import app.media.FileUseCase
import app.media.MediaUrlBuilder
import app.owner.OwnerUseCase
import app.reaction.usecase.AddReaction
import app.reaction.usecase.GetAvailableReactions
import app.redux.ActionMapper
import app.redux.Middleware
import app.redux.Reducer
import app.session.LanguageProvider
import app.shared.analytics.AnalyticsMiddleware
import app.shared.broadcast.BroadcastChannelMiddleware
import app.shared.comment.CommentPostMiddleware
import app.shared.comment.reducer.allCommentsReducer
import app.shared.comment.reducer.previewCommentsReducer
import app.shared.common.DefaultMiddleware
import app.shared.keyboard.keyboardReducer
import app.shared.reaction.FetchReactionsMiddleware
import app.shared.reaction.VibrateMiddleware
import app.shared.reaction.reducer.reactionsLoaderReducer
import app.shared.reaction.reducer.reactionsReducer
import app.shared.share.shareLoaderReducer
import app.shared.share.shareReducer
import app.shared.vote.VotePostMiddleware
import app.shared.vote.reducer.voteStateReducer
import app.store.BaseStore
import app.store.LoaderState
import app.store.StoreAction
import app.tracking.TrackingManager
import app.vote.OnVotePost
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Takes every part ready-made and adds no logic of its own. Each property overrides a BaseStore
 * member and is exposed unchanged, and initialState goes straight to the BaseStore constructor.
 * The environment mapper is nullable, so a caller can pass null and leave shared actions unmapped;
 * the secondary constructor never does this. The reducer and middleware lists are kept exactly as
 * given, in the caller's order. Whatever order a caller chooses is therefore the order that
 * BaseStore receives, and this class never sorts, filters or deduplicates the lists.
 */
public class FeedStore(
    initialState: FeedState,
    override val executor: Executor,
    override val environment: ActionMapper<StoreAction, FeedStoreAction>?,
    override val sharedReducers: List<Reducer<FeedState>>,
    override val reducers: List<Reducer<FeedState>>,
    override val sharedMiddlewares: List<Middleware<FeedState>>,
    override val middlewares: List<Middleware<FeedState>>,
) : BaseStore<FeedState, FeedStoreAction>(initialState) {

    /**
     * Starts from an empty feed: no author, post, editor, real-time post or shown post, and
     * Initial filter, media and popular states. Every loader starts Idle, the error and
     * comment-loader maps start empty, focusedPostPosition is 0 and editedPost is
     * FeedAction.NoOpAction. Several dependencies go to more than one middleware. feedUseCase
     * serves loading, refreshing and paging. addReaction goes to both reaction middlewares.
     * linkResolver serves both link middlewares, trackingManager serves analytics and internal
     * links, and mediaUrlBuilder serves comments and post content. userCommunityFeedUseCases
     * reaches only PostContentMiddleware. Most middlewares take scope as their first argument, but
     * VibrateMiddleware and ReactionMiddleware take it last.
     */
    public constructor(
        feedUseCase: FeedUseCase,
        eventUseCase: EventUseCase,
        coreEventUseCase: CoreEventUseCase,
        ownerUseCase: OwnerUseCase,
        addReaction: AddReaction,
        fileUseCase: FileUseCase,
        onVotePost: OnVotePost,
        trackingManager: TrackingManager,
        mediaUrlBuilder: MediaUrlBuilder,
        linkResolver: ClientFactory,
        languageProvider: LanguageProvider,
        markdown: Markdown,
        imageLoaderRemoteDataSource: ImageLoaderRemoteDataSource,
        userCommunityFeedUseCases: FeedUseCase,
        videoThumbnailUrlBuilder: UrlRewriter,
        featureManager: FeatureManager,
        getAvailableReactions: GetAvailableReactions,
        scope: CoroutineScope,
        executor: Executor,
    ) : this(
        initialState = FeedState(
            authorId = null,
            filterVisibility = FilterVisibility.Initial,
            post = null,
            media = MediaState.Initial,
            popular = PopularState.Initial,
            errors = emptyMap(),
            keyboardVisibility = false,
            editor = null,
            misc = false,
            realTimePost = null,
            feedToScroll = null,
            focusedPostPosition = 0,
            scrollToIndex = emptyList(),
            scrollTourl = false,
            shareLoadingState = LoaderState.Idle,
            loaderState = LoaderState.Idle,
            allCommentsLoaderStates = emptyMap(),
            previewCommentsLoaderStates = emptyMap(),
            editedPost = FeedAction.NoOpAction,
            showedPost = null,
            displayWelcomeHelper = false,
            reactionsLoaderState = LoaderState.Idle,
        ),
        executor = executor,
        // Shared store actions reach the feed wrapped as feed actions.
        environment = ActionMapper<StoreAction, FeedStoreAction> { action -> WrappedStoreAction(action) },
        sharedReducers = listOf(
            keyboardReducer(),
            allCommentsReducer(),
            previewCommentsReducer(),
            shareReducer(),
            shareLoaderReducer(),
            voteStateReducer(),
            reactionsReducer(),
            reactionsLoaderReducer(),
        ),
        sharedMiddlewares = listOf(
            CommentPostMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
            BroadcastChannelMiddleware(scope, ownerUseCase),
            AnalyticsMiddleware(scope, eventUseCase, coreEventUseCase, trackingManager),
            VotePostMiddleware(scope, onVotePost),
            VibrateMiddleware(featureManager, scope),
            FetchReactionsMiddleware(getAvailableReactions, scope),
        ),
        reducers = listOf(
            insetsReducer(),
            listPropagationReducer(),
            flowPropagationReducer(),
            postReducer(),
            filterReducer(),
            mediaReducer(),
            errorReducer(),
            voteReducer(),
            reportPostReducer(),
            removeMediaReducer(),
            showPostReducer(),
        ),
        middlewares = listOf(
            DefaultMiddleware(),
            FeedMiddleware(),
            FeedLoadMiddleware(scope, feedUseCase),
            PostContentMiddleware(scope, markdown, mediaUrlBuilder, imageLoaderRemoteDataSource, userCommunityFeedUseCases, videoThumbnailUrlBuilder),
            AddReactionMiddleware(scope, addReaction),
            ReactionMiddleware(addReaction, scope),
            FeedRefreshMiddleware(scope, feedUseCase),
            FeedPagingMiddleware(scope, feedUseCase),
            InternalLinkPostMiddleware(trackingManager, linkResolver),
            WebLinkPostMiddleware(linkResolver),
        ),
    )
}
