/*
 * Builds a CommentLoaderFactory and a SyncManager for injection, and binds RemotePostSource as the
 * PostSource that the loader factory takes. createService gathers fifteen dependencies and passes
 * them to the factory constructor together with a null value and the config resolved from its
 * provider. createManager passes a loader factory and its storage, processing, session and
 * executor collaborators straight to a new SyncManager. A new object is built on every call.
 */
package app.service.module;

import android.content.Context;

import app.account.AccountContext;
import app.config.ConfigProvider;
import app.logging.Logger;
import app.prefs.PreferenceStore;
import app.storage.StorageSyncController;
import app.storage.StorageTracker;

import comment.CommentLoaderFactory;
import comment.CommentRepository;

import app.sync.SyncManager;

import java.util.concurrent.Executor;

import app.async.TaskRunner;

import app.session.Session;

import app.keys.KeyManager;

import app.data.UrlRewriter;

import app.storage.StorageClient;
import app.storage.StorageMonitor;

import app.parsing.ContentProcessor;
import app.parsing.ContentParser;

import post.PostSource;

import remote.RemotePostSource;

public final class ServiceFactoryModule {
    /**
     * configProvider is resolved with get() at build time and passed as the constructor's last
     * argument, after both task runners.
     */
    CommentLoaderFactory createService(Context context,
                                       AccountContext accountContext,
                                       KeyManager keyManager,
                                       app.storage.StorageConfig storageConfig,
                                       StorageClient storageClient,
                                       UrlRewriter urlRewriter,
                                       Logger logger,
                                       PostSource postSource,
                                       CommentRepository commentRepository,
                                       ContentParser parser,
                                       PreferenceStore preferenceStore,
                                       Session session,
                                       ConfigProvider configProvider,
                                       TaskRunner taskRunnerMain,
                                       TaskRunner taskRunnerBackground) {

        // The thirteenth constructor argument, between session and the task runners, is null, so
        // this loader factory is built without that value. configProvider.get() is called once per
        // createService call, and that value is what the factory receives.
        return new CommentLoaderFactory(context,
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
                null,
                taskRunnerMain,
                taskRunnerBackground,
                configProvider.get());
    }

    /**
     * The remote source is already a PostSource, so it is returned as is.
     */
    PostSource bindRepository(RemotePostSource remotePostSource) {
        return remotePostSource;
    }

    /**
     * Arguments go to SyncManager in the same order they are received.
     */
    SyncManager createManager(CommentLoaderFactory loaderFactory, StorageSyncController storageSyncController, StorageTracker storageTracker, StorageMonitor storageMonitor, ContentProcessor contentProcessor, Session session, Executor executor) {
        // No argument is checked for null here, and a new SyncManager is built on each call.
        return new SyncManager(loaderFactory, storageSyncController, storageTracker, storageMonitor, contentProcessor, session, executor);
    }
}
