/*
 * Builds the comment services for dependency injection. createSyncService builds a
 * CommentLoaderFactory. createSyncManager wraps a loader factory together with storage and
 * content-processing collaborators in a SyncManager. createCommentStore builds a CommentStore
 * backed by PostCommentStore. bindDelegate exposes that store as the PostSource type that
 * createSyncService takes. The methods hold no state: each call to a create method constructs a
 * new object, so sharing one instance depends on how the injection graph scopes these bindings.
 */
package app.presenter;

import android.content.ContentResolver;
import android.content.Context;

import app.account.AccountContext;
import app.async.TaskRunner;
import app.common.Attachments;
import app.config.ConfigProvider;
import app.data.UrlRewriter;
import app.keys.KeyManager;
import app.logging.Logger;
import app.mapping.ModelMapper;
import app.parsing.ContentParser;
import app.parsing.ContentProcessor;
import app.platform.PlatformSettings;
import app.prefs.PreferenceStore;
import app.storage.FetchQueue;
import app.storage.StorageBackupPolicy;
import app.storage.StorageCleaner;
import app.storage.StorageMonitor;
import app.storage.StorageSyncController;
import app.storage.StorageTracker;
import app.sync.SyncManager;

import java.util.concurrent.Executor;

import app.session.Session;

import app.storage.StorageClient;

import app.dispatch.Dispatcher;

import post.CommentStore;
import app.jalvoria.PostCommentStore;
import post.PostSource;

public final class ServiceModule {
    /**
     * configProvider is resolved here with get(), so the loader receives the value rather than
     * the provider.
     */
    comment.CommentLoaderFactory createSyncService(Context context,
                                                   AccountContext accountContext,
                                                   KeyManager keyManager,
                                                   app.storage.StorageConfig storageConfig,
                                                   StorageClient storageClient,
                                                   UrlRewriter urlRewriter,
                                                   Logger logger,
                                                   PostSource postSource,
                                                   comment.CommentRepository commentRepository,
                                                   ContentParser parser,
                                                   PreferenceStore preferenceStore,
                                                   Session session,
                                                   app.cache.MemoryCache memoryCache,
                                                   ConfigProvider configProvider,
                                                   TaskRunner taskRunnerMain,
                                                   TaskRunner taskRunnerBackground) {

        // The constructor order differs from the parameter order: after memoryCache come the two
        // task runners and then the resolved config, so configProvider moves from fourteenth place
        // to last. The two TaskRunner values share a type, so a swap would still compile but would
        // give the loader the wrong runner.
        return new comment.CommentLoaderFactory(context,
                accountContext,
                keyManager,
                storageConfig,
                storageClient,
                urlRewriter,
                logger,
                postSource,
                commentRepository,
                parser,
                preferenceStore,
                session,
                memoryCache,
                taskRunnerMain,
                taskRunnerBackground,
                configProvider.get());
    }

    /**
     * A CommentStore is already a PostSource, so the same object is returned as that binding.
     */
    PostSource bindDelegate(CommentStore commentStore) {
        return commentStore;
    }

    /**
     * Arguments go to SyncManager in the same order they are received.
     */
    SyncManager createSyncManager(comment.CommentLoaderFactory loaderFactory, StorageSyncController storageSyncController, StorageTracker storageTracker, StorageMonitor storageMonitor, ContentProcessor contentProcessor, Session session, Executor executor) {
        // Each call builds a new SyncManager, and no argument is checked for null here.
        return new SyncManager(loaderFactory, storageSyncController, storageTracker, storageMonitor, contentProcessor, session, executor);
    }

    /**
     * Seventeen collaborators are gathered and passed on with no logic of their own. A change to
     * the store's dependencies has to be made here, in PostCommentStore's constructor and in
     * SyncProviderFactory.provideCommentStore.
     */
    CommentStore createCommentStore(Context context,
                                    AccountContext accountContext,
                                    Dispatcher dispatcher,
                                    ContentResolver contentResolver,
                                    Session session,
                                    app.queue.QueueProducer queueProducer,
                                    FetchQueue fetchQueue,
                                    ModelMapper modelMapper,
                                    Attachments attachments,
                                    PlatformSettings platformSettings,
                                    StorageBackupPolicy storageBackupPolicy,
                                    StorageCleaner storageCleaner,
                                    app.cache.MemoryCache memoryCache,
                                    app.cache.DiskCache diskCache,
                                    app.storage.StorageConfig storageConfig,
                                    StorageClient storageClient,
                                    UrlRewriter urlRewriter) {

        // PostCommentStore takes accountContext, dispatcher and contentResolver before context,
        // unlike the parameter list, which begins with context; from session onward both orders
        // match.
        return new PostCommentStore(accountContext,
                dispatcher,
                contentResolver,
                context,
                session,
                queueProducer,
                fetchQueue,
                modelMapper,
                attachments,
                platformSettings,
                storageBackupPolicy,
                storageCleaner,
                memoryCache,
                diskCache,
                storageConfig,
                storageClient,
                urlRewriter);
    }
}
