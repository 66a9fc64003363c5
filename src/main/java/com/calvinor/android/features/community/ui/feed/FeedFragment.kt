package com.calvinor.android.features.community.ui.feed

import androidx.fragment.app.Fragment
import app.SessionHolder
import app.data.UrlRewriter
import app.ParentRef
import app.session.DateFormatProvider
import app.session.LocalizedTextResolver
import images.ImageLoader
import links.DeepLinkHandler
import services.AnalyticsTracker
import services.FeedPresenter
import services.Preferences
import session.ScrollState
import translation.Translations

/** A community's feed; FeedFragmentInjector fills its fields. */
class FeedFragment : Fragment() {
    lateinit var actionRouter: AnalyticsTracker
    lateinit var dateFormats: DateFormatProvider
    lateinit var deepLinkHandler: DeepLinkHandler
    lateinit var postActions: Preferences
    lateinit var imageLoader: ImageLoader
    lateinit var textFormatter: LocalizedTextResolver
    lateinit var sessionHolder: SessionHolder
    lateinit var translations: Translations
    lateinit var feedPresenter: FeedPresenter
    lateinit var scrollState: ScrollState
    lateinit var preferences: ParentRef
    lateinit var navigator: UrlRewriter
}
