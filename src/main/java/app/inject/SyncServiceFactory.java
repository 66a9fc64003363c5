/*
 * Static Dagger provider that gets a UriFetcher from MediaModule.provideResolverDataSource using a
 * ContentResolver; checkNotNullFromProvides throws a NullPointerException if the module returns
 * null.
 */
package app.inject;

import android.content.ContentResolver;

import app.data.UriFetcher;

import app.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SyncServiceFactory implements Factory {
    public static UriFetcher createSyncService(MediaModule module, SessionManager sessionManager, ContentResolver contentResolver) {
        return Preconditions.checkNotNullFromProvides(module.provideResolverDataSource(sessionManager, contentResolver));
    }
}
