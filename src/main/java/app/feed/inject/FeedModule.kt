/*
 * Wires the feed into the app's singleton graph. None of these bindings is scoped, so each request
 * runs its provider again. Interfaces without members get a fresh anonymous object each time.
 * Session, StorageClient and Attachments are handed out as the interfaces they implement.
 * FeedStoreFactory gathers its collaborators when it is constructed and builds one FeedStore per
 * coroutine scope it is given. FeedEntryPoint lets the feed screen, which Hilt does not inject,
 * pull these same bindings from the graph.
 */
package app.feed.inject

import android.content.Context
import app.SessionHolder
import app.client.ClientFactory
import app.common.Attachments
import app.coreevent.CoreEventUseCase
import app.data.UrlRewriter
import app.event.EventUseCase
import app.feature.FeatureManager
import app.feed.store.FeedStore
import app.feed.usecase.FeedUseCase
import app.image.ImageLoaderRemoteDataSource
import app.markdown.Markdown
import app.media.FileUseCase
import app.media.MediaUrlBuilder
import app.owner.OwnerUseCase
import app.reaction.usecase.AddReaction
import app.reaction.usecase.GetAvailableReactions
import app.session.DateFormatProvider
import app.session.LanguageProvider
import app.session.LocalizedDateFormats
import app.session.LocalizedTextResolver
import app.session.Session
import app.session.SystemTimeFormatPreference
import app.storage.StorageClient
import app.tracking.TrackingManager
import app.vote.OnVotePost
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import images.ImageLoader
import java.util.Locale
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import links.DeepLinkHandler
import services.AnalyticsTracker
import services.FeedPresenter
import services.Preferences
import session.ScrollState
import translation.Translations

/**
 * The feed's collaborators in the app's graph. The use cases and helpers that have no members yet
 * are bound to plain instances; the others to the app's classes that implement them.
 */
@Module
@InstallIn(SingletonComponent::class)
object FeedModule {
    /**
     * Unscoped, so two injection sites get two distinct objects, and an identity check between
     * them never matches.
     */
    @Provides fun provideFeedUseCase(): FeedUseCase = object : FeedUseCase {}

    @Provides fun provideEventUseCase(): EventUseCase = object : EventUseCase {}

    @Provides fun provideCoreEventUseCase(): CoreEventUseCase = object : CoreEventUseCase {}

    @Provides fun provideAddReaction(): AddReaction = object : AddReaction {}

    @Provides fun provideFileUseCase(): FileUseCase = object : FileUseCase {}

    @Provides fun provideOnVotePost(): OnVotePost = object : OnVotePost {}

    @Provides fun provideTrackingManager(): TrackingManager = object : TrackingManager {}

    @Provides fun provideMediaUrlBuilder(): MediaUrlBuilder = object : MediaUrlBuilder {}

    @Provides fun provideMarkdown(): Markdown = object : Markdown {}

    @Provides fun provideImageLoaderRemoteDataSource(): ImageLoaderRemoteDataSource = object : ImageLoaderRemoteDataSource {}

    @Provides fun provideFeatureManager(): FeatureManager = object : FeatureManager {}

    @Provides fun provideGetAvailableReactions(): GetAvailableReactions = object : GetAvailableReactions {}

    @Provides fun provideDeepLinkHandler(): DeepLinkHandler = object : DeepLinkHandler {}

    @Provides fun provideImageLoader(): ImageLoader = object : ImageLoader {}

    @Provides fun provideSessionHolder(): SessionHolder = object : SessionHolder {}

    @Provides fun provideTranslations(): Translations = object : Translations {}

    @Provides fun provideScrollState(): ScrollState = object : ScrollState {}

    /**
     * The locale reaches LocalizedDateFormats through a lambda rather than as a value fixed here.
     * The time format preference is read from the application context.
     */
    @Provides
    fun provideDateFormats(@ApplicationContext context: Context): DateFormatProvider =
        LocalizedDateFormats({ Locale.getDefault() }, SystemTimeFormatPreference(context))

    /**
     * The graph's Session object itself is used as the text resolver.
     */
    @Provides fun provideTextResolver(session: Session): LocalizedTextResolver = session

    /**
     * The StorageClient instance is the feed presenter, so both names lead to the same object.
     */
    @Provides fun provideFeedPresenter(client: StorageClient): FeedPresenter = client

    /**
     * Any request for app.ParentRef is served by the injected Attachments instance.
     */
    @Provides fun provideParentRef(attachments: Attachments): app.ParentRef = attachments
}

/** Builds a feed's store, with the graph's collaborators, for the feed's own scope. */
class FeedStoreFactory @Inject constructor(
    private val feedUseCase: FeedUseCase,
    private val eventUseCase: EventUseCase,
    private val coreEventUseCase: CoreEventUseCase,
    private val ownerUseCase: OwnerUseCase,
    private val addReaction: AddReaction,
    private val fileUseCase: FileUseCase,
    private val onVotePost: OnVotePost,
    private val trackingManager: TrackingManager,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val linkResolver: ClientFactory,
    private val languageProvider: LanguageProvider,
    private val markdown: Markdown,
    private val imageLoaderRemoteDataSource: ImageLoaderRemoteDataSource,
    private val videoThumbnailUrlBuilder: UrlRewriter,
    private val featureManager: FeatureManager,
    private val getAvailableReactions: GetAvailableReactions,
    private val executor: Executor,
) {
    /**
     * Every store built by one factory shares that factory's collaborator instances. Each call
     * builds a new store tied to the scope the caller passes in.
     */
    fun create(scope: CoroutineScope) = FeedStore(
        feedUseCase, eventUseCase, coreEventUseCase, ownerUseCase, addReaction, fileUseCase, onVotePost, trackingManager,
        mediaUrlBuilder, linkResolver, languageProvider, markdown, imageLoaderRemoteDataSource, feedUseCase,
        videoThumbnailUrlBuilder, featureManager, getAvailableReactions, scope, executor,
    )
}

/** How the feed screen, which Hilt does not build, reaches its fields' values and its store. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeedEntryPoint {
    fun actionRouter(): AnalyticsTracker
    /**
     * Each call builds a new LocalizedDateFormats through provideDateFormats.
     */
    fun dateFormats(): DateFormatProvider
    /**
     * Unscoped like the other empty bindings, so every call returns a new object.
     */
    fun deepLinkHandler(): DeepLinkHandler
    fun postActions(): Preferences
    fun imageLoader(): ImageLoader
    /**
     * This returns the graph's Session, through provideTextResolver.
     */
    fun textFormatter(): LocalizedTextResolver
    fun sessionHolder(): SessionHolder
    fun translations(): Translations
    /**
     * This returns the StorageClient, through provideFeedPresenter.
     */
    fun feedPresenter(): FeedPresenter
    fun scrollState(): ScrollState
    /**
     * Despite its name, this returns the ParentRef binding, which is the Attachments instance.
     */
    fun preferences(): app.ParentRef
    fun navigator(): UrlRewriter
    /**
     * Each call constructs a new factory, with collaborators injected afresh.
     */
    fun storeFactory(): FeedStoreFactory
    fun linkResolver(): ClientFactory
}
