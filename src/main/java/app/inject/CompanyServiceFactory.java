/*
 * Static Dagger provider that gets a UriLoader from MediaModule.provideContextDataSource;
 * checkNotNullFromProvides throws a NullPointerException if the module returns null.
 */
package app.inject;

import android.content.Context;

import app.data.UriLoader;

import app.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CompanyServiceFactory implements Factory {
    public static UriLoader createCompanyService(MediaModule module, SessionManager sessionManager, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideContextDataSource(sessionManager, context));
    }
}
