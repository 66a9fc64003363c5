package app.client;

import app.deeplink.DeepLinkRoute;

/**
 * Two variants keyed by url; both return a DeepLinkRoute.
 */
public interface ClientFactory {
    DeepLinkRoute resolve(String url);

    DeepLinkRoute resolveSync(String url);
}
