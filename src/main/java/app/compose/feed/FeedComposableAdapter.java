/*
 * Bundles everything needed to draw one micro app inside a feed item into a Kotlin Function2, so
 * Compose can call it later with a Composer and change flags. The constructor only stores its
 * fifteen arguments. invoke forwards them unchanged and in the same order to
 * MicroAppContent.render, then appends the two call arguments.
 */
package app.compose.feed;

import androidx.compose.ui.Modifier;
import androidx.lifecycle.LifecycleOwner;

import app.SessionHolder;

import callbacks.ItemCallbacks;

import app.client.ClientFactory;

import feeditems.FeedItem;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import app.deeplink.DeepLinkRoute;

import tracking.AnalyticsHandler;

/**
 * Raw Function2: invoke takes Object parameters and casts them itself, so a caller passing
 * anything but a Composer and an Integer gets a ClassCastException.
 */
public final class FeedComposableAdapter implements Function2 {
    public final Modifier modifier;
    public final String sourceId;
    public final DeepLinkRoute.MicroApp config;
    public final LifecycleOwner lifecycleOwner;
    public final FeedItem.Data itemData;
    public final SessionHolder sessionHolder;
    public final ClientFactory linkResolver;
    public final String searchQuery;
    public final State state;
    public final ItemCallbacks callbacks;
    /**
     * Passed to render uncalled; this class never invokes it.
     */
    public final kotlin.jvm.functions.Function0 labels;
    public final AnalyticsHandler analytics;
    /**
     * The three ints are copied as given, with no range check here.
     */
    public final int width;
    public final int height;
    public final int padding;

    public FeedComposableAdapter(
            Modifier modifier,
            String sourceId,
            DeepLinkRoute.MicroApp config,
            LifecycleOwner lifecycleOwner,
            FeedItem.Data itemData,
            SessionHolder sessionHolder,
            ClientFactory linkResolver,
            String searchQuery,
            State state,
            ItemCallbacks callbacks,
            kotlin.jvm.functions.Function0 labels,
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
        this.sessionHolder = sessionHolder;
        this.linkResolver = linkResolver;
        this.searchQuery = searchQuery;
        this.state = state;
        this.callbacks = callbacks;
        this.labels = labels;
        this.analytics = analytics;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * Renders the micro app; the Composer and its change flags are handed to render.
     */
    @Override public final Object invoke(Object composer, Object changed) {
        // The argument order must match render's parameter list exactly, since several neighbours
        // share a type (two Strings, three ints) and a swap would still compile. render's result
        // is returned as is.
        return MicroAppContent.render(
                modifier,
                sourceId,
                config,
                lifecycleOwner,
                itemData,
                sessionHolder,
                linkResolver,
                searchQuery,
                state,
                callbacks,
                labels,
                analytics,
                width,
                height,
                padding,
                (Composer) composer,
                (Integer) changed
        );
    }
}
