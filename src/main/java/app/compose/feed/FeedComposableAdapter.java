package app.compose.feed;

import androidx.compose.ui.d_2;
import androidx.lifecycle.g1_2;

import app.SessionHolder;

import callbacks.ItemCallbacks;

import app.client.ClientFactory;

import feeditems.FeedItem;

import h1.o1_2;

import h51.p_2;

import m0.l_2;

import app.deeplink.DeepLinkRoute;

import tracking.AnalyticsHandler;

/**
 * Captures every argument of MicroAppContent.render at construction and forwards them on each
 * invoke. Only the two call-time arguments vary between calls.
 */
public final class FeedComposableAdapter implements p_2 {
    public final d_2 modifier;
    public final String sourceId;
    public final DeepLinkRoute.MicroAppRoute config;
    public final g1_2 lifecycleOwner;
    public final FeedItem.Data itemData;
    public final SessionHolder sessionStore;
    public final ClientFactory strings;
    public final String searchQuery;
    public final o1_2 state;
    public final ItemCallbacks callbacks;
    public final h51.a_2 labels;
    public final AnalyticsHandler analytics;
    public final int width;
    public final int height;
    public final int padding;

    public FeedComposableAdapter(
            d_2 modifier,
            String sourceId,
            DeepLinkRoute.MicroAppRoute config,
            g1_2 lifecycleOwner,
            FeedItem.Data itemData,
            SessionHolder sessionStore,
            ClientFactory strings,
            String searchQuery,
            o1_2 viewState,
            ItemCallbacks callbacks,
            h51.a_2 labels,
            AnalyticsHandler analytics,
            int width,
            int height,
            int padding
    ) {
        this.modifier = modifier;
        this.sourceId = sourceId;
        this.config = config;
        this.lifecycleOwner = lifecycleOwner;
        this.itemData = itemData;
        this.sessionStore = sessionStore;
        this.strings = strings;
        this.searchQuery = searchQuery;
        // The constructor parameter viewState is kept as the field state.
        this.state = viewState;
        this.callbacks = callbacks;
        this.labels = labels;
        this.analytics = analytics;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * p1 must be an l_2 and p2 an Integer; any other type throws ClassCastException.
     */
    @Override public final Object invoke(Object p1, Object p2) {
        return MicroAppContent.render(
                modifier,
                sourceId,
                config,
                lifecycleOwner,
                itemData,
                sessionStore,
                strings,
                searchQuery,
                state,
                callbacks,
                labels,
                analytics,
                width,
                height,
                padding,
                (l_2) p1,
                (Integer) p2
        );
    }
}
