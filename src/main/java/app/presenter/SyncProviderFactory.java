/*
 * Static Dagger provider that gets a CommentStore by passing its seventeen dependencies to
 * ServiceModule.createCommentStore. checkNotNullFromProvides turns a null result into a
 * NullPointerException and otherwise returns the store as given. The class holds no state. Every
 * call goes through the supplied module, which builds a new PostCommentStore each time, so whether
 * the store is shared depends on the graph's scoping.
 */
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

public abstract class SyncProviderFactory implements Factory {
    /**
     * The argument order must match createCommentStore exactly.
     */
    public static CommentStore provideCommentStore(ServiceModule module,
                                                   Context context,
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

        // Arguments are passed in the order they arrive, from context through urlRewriter, which
        // matches the module method one for one. Adding a dependency means adding it at the same
        // position in three places: here, in createCommentStore, and in the PostCommentStore
        // constructor call.
        return Preconditions.checkNotNullFromProvides(module.createCommentStore(context, accountContext, dispatcher,
                contentResolver, session, queueProducer,
                fetchQueue, modelMapper, attachments,
                platformSettings, storageBackupPolicy, storageCleaner, memoryCache,
                diskCache, storageConfig, storageClient, urlRewriter));
    }
}
