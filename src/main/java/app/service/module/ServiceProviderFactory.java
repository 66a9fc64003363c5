/*
 * Static Dagger provider that builds a CommentLoaderFactory by passing its fifteen dependencies,
 * in the order received, to ServiceFactoryModule.createService. A null result from the module
 * becomes a NullPointerException through checkNotNullFromProvides, and a non-null result is
 * returned unchanged. The ConfigProvider is passed through unresolved, since the module calls
 * get() itself.
 */
package app.service.module;

import android.content.Context;

import app.account.AccountContext;
import app.config.ConfigProvider;
import app.logging.Logger;
import app.prefs.PreferenceStore;

import comment.CommentLoaderFactory;
import comment.CommentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.async.TaskRunner;

import app.session.Session;

import app.keys.KeyManager;

import app.data.UrlRewriter;

import app.storage.StorageClient;

import app.parsing.ContentParser;

import post.PostSource;

public abstract class ServiceProviderFactory implements Factory {
    public static CommentLoaderFactory provideService(ServiceFactoryModule module,
                                                      Context context,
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

        // taskRunnerMain and taskRunnerBackground have the same type, so only their position tells
        // them apart; keep main before background here and in createService. Adding a dependency
        // means adding it at the same position in the module method and in the
        // CommentLoaderFactory constructor call.
        return Preconditions.checkNotNullFromProvides(module.createService(context,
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
                configProvider,
                taskRunnerMain,
                taskRunnerBackground));
    }
}
