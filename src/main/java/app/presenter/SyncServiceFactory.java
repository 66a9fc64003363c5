/*
 * Static Dagger provider that builds a CommentLoaderFactory by passing its sixteen dependencies,
 * unchanged and in order, to ServiceModule.createSyncService. A null result from the module
 * becomes a NullPointerException through checkNotNullFromProvides. The ConfigProvider itself is
 * passed along, and the module calls get() on it each time it builds a loader factory.
 */
package app.presenter;

import android.content.Context;

import app.account.AccountContext;
import app.async.TaskRunner;
import app.config.ConfigProvider;
import app.data.UrlRewriter;
import app.keys.KeyManager;
import app.logging.Logger;
import app.parsing.ContentParser;
import app.prefs.PreferenceStore;

import app.session.Session;

import app.storage.StorageClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import post.PostSource;

public abstract class SyncServiceFactory implements Factory {
    public static comment.CommentLoaderFactory provideSyncService(ServiceModule module,
                                                                  Context context,
                                                                  AccountContext accountContext,
                                                                  KeyManager keyManager,
                                                                  app.storage.StorageConfig storageConfig,
                                                                  StorageClient storageClient,
                                                                  UrlRewriter urlRewriter, Logger logger,
                                                                  PostSource postSource,
                                                                  comment.CommentRepository commentRepository,
                                                                  ContentParser parser,
                                                                  PreferenceStore preferenceStore,
                                                                  Session session,
                                                                  app.cache.MemoryCache memoryCache,
                                                                  ConfigProvider configProvider,
                                                                  TaskRunner taskRunnerMain,
                                                                  TaskRunner taskRunnerBackground) {

        // taskRunnerMain and taskRunnerBackground share the TaskRunner type, so the compiler would
        // accept them swapped. They must stay main then background to line up with the module's
        // parameters, which the module hands on in that same order.
        return Preconditions.checkNotNullFromProvides(module.createSyncService(context,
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
                configProvider,
                taskRunnerMain,
                taskRunnerBackground));
    }
}
