/*
 * Static setters that each put one dependency into a field of a FeedFragment, for an injector to
 * call once the fragment exists. Each setter assigns directly with no check, so null is stored as
 * given and a second call replaces the earlier value. Field names do not always follow the types:
 * postActions receives a Preferences, preferences a ParentRef, navigator a UrlRewriter and
 * actionRouter an AnalyticsTracker.
 */
package app.feed.inject;

import app.ParentRef;
import app.SessionHolder;

import com.calvinor.android.features.community.ui.feed.FeedFragment;

import images.ImageLoader;

import links.DeepLinkHandler;

import services.AnalyticsTracker;
import services.FeedPresenter;
import services.Preferences;

import session.ScrollState;

import translation.Translations;

import app.data.UrlRewriter;

import app.session.DateFormatProvider;
import app.session.LocalizedTextResolver;

/**
 * Abstract only so it cannot be instantiated; all members are static.
 */
public abstract class FeedFragmentInjector {

    public static void setActionRouter(FeedFragment target, AnalyticsTracker actionRouter) {
        // FeedFragment sits in another package, so each field written here must stay public or
        // this class stops compiling.
        target.actionRouter = actionRouter;
    }

    public static void setDateFormats(FeedFragment target, DateFormatProvider dateFormats) {
        target.dateFormats = dateFormats;
    }

    public static void setDeepLinkHandler(FeedFragment target, DeepLinkHandler deepLinkHandler) {
        target.deepLinkHandler = deepLinkHandler;
    }

    public static void setPostActions(FeedFragment target, Preferences postActions) {
        target.postActions = postActions;
    }

    public static void setImageLoader(FeedFragment target, ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static void setTextFormatter(FeedFragment target, LocalizedTextResolver textFormatter) {
        target.textFormatter = textFormatter;
    }

    public static void setSessionHolder(FeedFragment target, SessionHolder sessionHolder) {
        target.sessionHolder = sessionHolder;
    }

    public static void setTranslations(FeedFragment target, Translations translations) {
        target.translations = translations;
    }

    public static void setFeedPresenter(FeedFragment target, FeedPresenter feedPresenter) {
        target.feedPresenter = feedPresenter;
    }

    public static void setScrollState(FeedFragment target, ScrollState scrollState) {
        target.scrollState = scrollState;
    }

    public static void setPreferences(FeedFragment target, ParentRef preferences) {
        target.preferences = preferences;
    }

    public static void setNavigator(FeedFragment target, UrlRewriter navigator) {
        target.navigator = navigator;
    }
}
