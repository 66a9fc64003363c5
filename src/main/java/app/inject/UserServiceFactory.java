/*
 * Static Dagger provider that gets a UriLoader from MediaModule.provideFallbackDataSource;
 * checkNotNullFromProvides throws a NullPointerException if the module returns null.
 */
package app.inject;

import android.content.Context;

import app.data.UriLoader;

import app.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class UserServiceFactory implements Factory {
    public static UriLoader createUserService(MediaModule module, SessionManager sessionManager, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideFallbackDataSource(sessionManager, context));
    }
}
