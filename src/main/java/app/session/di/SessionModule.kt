package app.session.di

import app.data.UrlRewriter
import session.UserSession

/** What the app builds for a signed-in session. */
class SessionModule {

    /** Turns the server's relative links into absolute ones on the session's server. */
    fun provideUrlRewriter(session: UserSession): UrlRewriter = UrlRewriter { url ->
        if (url.startsWith("/")) session.serverUrl.trimEnd('/') + url else url
    }
}
