/*
 * Renders a micro-app feed item by handing the route's pixel-perfect url, the modifier and the
 * width, height and padding to MicroAppPage. The page shows a WebView at that size with the
 * padding inside, and it loads again only when the url changes. Because the class cannot be
 * instantiated, render is its only entry point.
 */
package app.compose.feed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.LifecycleOwner;

import app.SessionHolder;
import app.client.ClientFactory;
import app.deeplink.DeepLinkRoute;
import callbacks.ItemCallbacks;
import feeditems.FeedItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tracking.AnalyticsHandler;

/** A micro-app feed item: the micro app's page, sized by width, height and padding. */
public final class MicroAppContent {

    /**
     * Only the static render method is meant to be used.
     */
    private MicroAppContent() {
    }

    public static Unit render(
            Modifier modifier,
            String sourceId,
            DeepLinkRoute.MicroApp config,
            LifecycleOwner lifecycleOwner,
            FeedItem.Data itemData,
            SessionHolder sessionHolder,
            ClientFactory linkResolver,
            String searchQuery,
            State<?> state,
            ItemCallbacks callbacks,
            Function0<?> labels,
            AnalyticsHandler analytics,
            int width,
            int height,
            int padding,
            Composer composer,
            int changed
    ) {
        // Width and height become the page's dp size, and padding is applied inside that size.
        MicroAppPageKt.MicroAppPage(config.getMicroAppPixelPerfectUrl(), modifier, width, height, padding, composer, 0);
        return Unit.INSTANCE;
    }
}
