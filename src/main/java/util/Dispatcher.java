package util;

import app.session.LocalizedTextResolver;

/** The session's text resolution as the comment loaders take it; app.session.Session is one. */
public interface Dispatcher extends LocalizedTextResolver {
}
