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

/**
 * Builds the comment loader, the sync manager and the local comment store. The static factories in
 * this package call these methods.
 */
public final class ServiceModule {
    /**
     * serviceFactory is a provider that is resolved here with get(), so the loader receives the
     * value rather than the provider.
     */
    comment.CommentLoaderFactory createSyncService(Context context,
                                                   AccountContext ac,
                                                   KeyManager km,
                                                   app.storage.StorageConfig scs,
                                                   StorageClient scl,
                                                   UrlRewriter urlr,
                                                   Logger log,
                                                   PostSource service,
                                                   comment.CommentRepository store,
                                                   ContentParser parser,
                                                   PreferenceStore sps,
                                                   Session session,
                                                   app.cache.MemoryCache cache,
                                                   ConfigProvider serviceFactory,
                                                   TaskRunner taskRunnerMain,
                                                   TaskRunner taskRunnerBackground) {

        // The constructor takes the config value last, after both task runners, unlike this
        // method's parameter order. The memory cache is passed through, whereas
        // ServiceFactoryModule passes null.
        return new comment.CommentLoaderFactory(context,
                ac,
                km,
                scs,
                scl,
                urlr,
                log,
                service,
                store,
                parser,
                sps,
                session,
                cache,
                taskRunnerMain,
                taskRunnerBackground,
                serviceFactory.get());
    }

    /**
     * In this graph the post source is the local comment store.
     */
    PostSource bindDelegate(CommentStore bkdao) {
        return bkdao;
    }

    /**
     * The session arrives under the name resolver. Arguments go to SyncManager in the same order
     * they are received.
     */
    SyncManager createSyncManager(comment.CommentLoaderFactory loaderFactory, StorageSyncController ssc, StorageTracker sct, StorageMonitor scm, ContentProcessor scp, Session resolver, Executor executor) {
        return new SyncManager(loaderFactory, ssc, sct, scm, scp, resolver, executor);
    }

    /**
     * scl is the StorageCleaner and scl1 the StorageClient. cache is the memory cache and cache1
     * the disk cache.
     */
    CommentStore createCommentStore(Context context,
                                    AccountContext ac,
                                    Dispatcher handler,
                                    ContentResolver resolver,
                                    Session session,
                                    app.queue.QueueProducer queueProducer,
                                    FetchQueue fetcherQueue,
                                    ModelMapper factory,
                                    Attachments mat,
                                    PlatformSettings sps,
                                    StorageBackupPolicy sbp,
                                    StorageCleaner scl,
                                    app.cache.MemoryCache cache,
                                    app.cache.DiskCache cache1,
                                    app.storage.StorageConfig scs,
                                    StorageClient scl1,
                                    UrlRewriter urlr) {

        // PostCommentStore takes context fourth, after the resolver, not first as this method
        // does; keep that order when adding arguments.
        return new PostCommentStore(ac,
                handler,
                resolver,
                context,
                session,
                queueProducer,
                fetcherQueue,
                factory,
                mat,
                sps,
                sbp,
                scl,
                cache,
                cache1,
                scs,
                scl1,
                urlr);
    }
}
