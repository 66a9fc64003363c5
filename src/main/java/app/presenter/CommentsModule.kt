/*
 * Supplies the comments data layer to the app's dependency graph. The store comes from
 * SyncProviderFactory, the loader factory from SyncServiceFactory, and the sync manager from a
 * fresh ServiceModule, each with Hilt-provided collaborators passed through. They form one chain:
 * the comment store feeds the loader factory, which feeds the sync manager. Those three are
 * singletons, while Session and the url rewriter are built anew for each injection. The entry
 * point lets code outside Hilt fetch the same three singletons.
 */
package app.presenter

import android.content.Context
import androidx.core.content.ContextCompat
import app.account.AccountContext
import app.async.TaskRunner
import app.cache.DiskCache
import app.cache.MemoryCache
import app.common.Attachments
import app.data.UrlRewriter
import app.dispatch.Dispatcher
import app.keys.KeyManager
import app.logging.Logger
import app.mapping.ModelMapper
import app.parsing.ContentParser
import app.parsing.ContentProcessor
import app.platform.PlatformSettings
import app.prefs.PreferenceStore
import app.queue.QueueProducer
import app.session.Session
import app.storage.FetchQueue
import app.storage.StorageBackupPolicy
import app.storage.StorageCleaner
import app.storage.StorageClient
import app.storage.StorageConfig
import app.storage.StorageMonitor
import app.storage.StorageSyncController
import app.storage.StorageTracker
import app.sync.SyncManager
import comment.CommentLoaderFactory
import comment.CommentRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.Locale
import java.util.concurrent.Executors
import javax.inject.Singleton
import post.CommentStore
import prefs.Preferences

/**
 * The comments data layer in the app's graph: the local comment store over the posts and comments
 * provider, the comment loader factory and the sync manager, built by ServiceModule through its
 * static factories.
 */
@Module
@InstallIn(SingletonComponent::class)
object CommentsModule {

    /**
     * Reads the device language when built, so a locale change is seen only by sessions made
     * afterwards. Texts then resolve to that language, else to the first text given.
     */
    @Provides
    fun provideSession(): Session = Session(Locale.getDefault().language)

    /** Links stay as they are until a signed-in session names its server (SessionModule's rewriter). */
    @Provides
    fun provideUrlRewriter(): UrlRewriter = UrlRewriter { url -> url }

    /**
     * Singleton, built over the application context's content resolver. The same store is injected
     * into the loader factory and returned by the entry point.
     */
    @Provides
    @Singleton
    fun provideCommentStore(
        @ApplicationContext context: Context, accountContext: AccountContext, dispatcher: Dispatcher, session: Session, queueProducer: QueueProducer,
        fetchQueue: FetchQueue, modelMapper: ModelMapper, attachments: Attachments, platformSettings: PlatformSettings,
        backupPolicy: StorageBackupPolicy, cleaner: StorageCleaner, memoryCache: MemoryCache, diskCache: DiskCache,
        storageConfig: StorageConfig, storageClient: StorageClient, urlRewriter: UrlRewriter,
    ): CommentStore = SyncProviderFactory.provideCommentStore(
        ServiceModule(), context, accountContext, dispatcher, context.contentResolver, session, queueProducer, fetchQueue, modelMapper, attachments,
        platformSettings, backupPolicy, cleaner, memoryCache, diskCache, storageConfig, storageClient, urlRewriter,
    )

    /**
     * The first task runner uses the main thread's executor, the second a single background
     * thread, so its tasks run one at a time. Preferences is passed as a lambda and built only
     * when the factory calls it.
     */
    @Provides
    @Singleton
    fun provideLoaderFactory(
        @ApplicationContext context: Context, accountContext: AccountContext, keyManager: KeyManager, storageConfig: StorageConfig,
        storageClient: StorageClient, urlRewriter: UrlRewriter, logger: Logger, store: CommentStore, repository: CommentRepository,
        parser: ContentParser, preferenceStore: PreferenceStore, session: Session, memoryCache: MemoryCache,
    ): CommentLoaderFactory = SyncServiceFactory.provideSyncService(
        ServiceModule(), context, accountContext, keyManager, storageConfig, storageClient, urlRewriter, logger, store, repository, parser,
        preferenceStore, session, memoryCache, { Preferences(context) },
        TaskRunner(ContextCompat.getMainExecutor(context)), TaskRunner(Executors.newSingleThreadExecutor()),
    )

    /**
     * Gets its own single-thread executor, separate from the loader factory's. Sync work therefore
     * runs serially and never queues behind loader tasks.
     */
    @Provides
    @Singleton
    fun provideSyncManager(
        loaderFactory: CommentLoaderFactory, controller: StorageSyncController, tracker: StorageTracker, monitor: StorageMonitor,
        processor: ContentProcessor, session: Session,
    ): SyncManager = ServiceModule().createSyncManager(loaderFactory, controller, tracker, monitor, processor, session, Executors.newSingleThreadExecutor())
}

/** How the app's code that Hilt does not build (content providers, sync) reaches the comments data layer. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CommentsEntryPoint {
    /**
     * The graph's singleton store, the same instance the loader factory was built with.
     */
    fun commentStore(): CommentStore

    /**
     * The singleton built over commentStore()'s store.
     */
    fun loaderFactory(): CommentLoaderFactory

    /**
     * The singleton built over loaderFactory()'s factory.
     */
    fun syncManager(): SyncManager
}
