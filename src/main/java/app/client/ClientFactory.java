package app.client;

import app.deeplink.DeepLinkRoute;

/**
 * Two variants keyed by room; both return a DeepLinkRoute.
 */
public interface ClientFactory {
    DeepLinkRoute createClient(String room);

    DeepLinkRoute createSyncClient(String room);
}
