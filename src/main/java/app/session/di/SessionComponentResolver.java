package app.session.di;

import session.UserSession;

import app.data.UrlRewriter;

public abstract class SessionComponentResolver implements dagger.internal.Factory {
    /**
     * Returns the module's UrlRewriter for this session, checked to be non-null.
     */
    public static UrlRewriter provideUrlRewriter(SessionModule module, UserSession session) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideUrlRewriter(session));
    }
}
