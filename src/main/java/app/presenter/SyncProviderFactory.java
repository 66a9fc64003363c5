package app.presenter;

import android.content.ContentResolver;
import android.content.Context;

import app.account.AccountContext;
import app.common.Attachments;
import app.data.UrlRewriter;
import app.mapping.ModelMapper;
import app.platform.PlatformSettings;
import app.storage.FetchQueue;
import app.storage.StorageBackupPolicy;
import app.storage.StorageCleaner;

import app.session.Session;

import app.storage.StorageClient;

import app.dispatch.Dispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import post.CommentStore;

/**
 * Static provision entry; it forwards all seventeen arguments to ServiceModule.createCommentStore.
 */
public abstract class SyncProviderFactory implements Factory {
    /**
     * scl is the StorageCleaner and scl1 the StorageClient; cache is memory and cache1 is disk.
     * The argument order must match createCommentStore exactly.
     */
    public static CommentStore provideCommentStore(ServiceModule module,
                                                   Context context,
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

        // A null store throws NullPointerException here rather than being injected.
        return (CommentStore) Preconditions.checkNotNullFromProvides(module.createCommentStore(context, ac, handler,
                resolver, session, queueProducer,
                fetcherQueue, factory, mat,
                sps, sbp, scl, cache,
                cache1, scs, scl1, urlr));
    }
}
