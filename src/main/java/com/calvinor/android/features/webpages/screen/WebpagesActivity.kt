/*
 * Shows a web page inside a single WebpagesFragment, with every setting passed through intent
 * extras. Two factories build the launch intent. newIntent sets only the URL, screen name, title
 * and pull-to-refresh extras. newNotificationIntent also adds the notification identifier and
 * flag, and, when a module is given, its id, name and displayed name. onCreate reads these extras,
 * leaves the screen when the URL is blank, and otherwise reuses or adds the fragment under a tag
 * derived from the module id. Up navigation first asks that fragment to go back in its own
 * history.
 */
package com.calvinor.android.features.webpages.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import analytics.AnalyticsScreenName
import com.calvinor.android.R
import com.calvinor.android.features.base.BaseActivity
import com.calvinor.android.widget.applyWindowInsets
import dagger.hilt.android.AndroidEntryPoint
import extras.IntentExtras
import javax.inject.Inject
import modules.WebpagesModule
import services.AnalyticsTracker
import services.Preferences

/**
 * Web pages screen.
 */
@AndroidEntryPoint(BaseActivity::class)
class WebpagesActivity : Hilt_WebpagesActivity() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var preferences: Preferences

    /**
     * This is assigned at the end of onCreate, whether the fragment was found or created. It stays
     * null when onCreate returns early for a blank URL, and then up navigation falls straight to
     * the superclass.
     */
    private var webpagesFragment: WebpagesFragment? = null

    private fun getWebpagesUrl(): String? {
        return intent.getStringExtra(WEBPAGES_URL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(R.id.fragment_container).applyWindowInsets(bottom = true)

        val dynamicTitle = intent.getStringExtra(WEBPAGES_DISPLAYED_NAME)
        val moduleId = intent.getStringExtra(WEBPAGES_MODULE_ID)
        val moduleName = intent.getStringExtra(WEBPAGES_MODULE_NAME)
        val notificationIdl = intent.getStringExtra(WEBPAGES_NOTIFICATION_IDL)
        // Intents from newIntent never set this flag, so it reads false for them.
        val isFromNotification = intent.getBooleanExtra(WEBPAGES_IS_FROM_NOTIFICATION, false)
        // When the extra is absent, the default is true, which matches both factories' defaults.
        val allowPullToRefresh = intent.getBooleanExtra(WEBPAGES_ALLOW_PULL_TO_REFRESH, true)
        val url = getWebpagesUrl()
        // A missing or unreadable extra falls back to NONE.
        val analyticsScreenName = IntentExtras.getExtra(
            intent, WEBPAGES_ANALYTICS_SCREEN_NAME, AnalyticsScreenName::class.java
        ) ?: AnalyticsScreenName.NONE
        // With no module id, as for every newIntent launch, the tag is the hash of
        // "frag:webPages". Each distinct module id gets its own tag.
        val fragmentId = (moduleId ?: "frag:webPages").hashCode()

        // A null, empty or whitespace-only URL opens the parent activity, if one is declared, and
        // closes this screen without adding a fragment.
        if (url.isNullOrBlank()) {
            val parentActivityIntent = supportParentActivityIntent
            if (parentActivityIntent != null) {
                startActivity(parentActivityIntent)
            }

            finish()
            return
        }

        // Add the fragment unless one with the same tag is already there
        val tag = fragmentId.toString()
        val fragmentManager = supportFragmentManager
        // After recreation, the fragment manager has already restored the fragment under the same
        // tag. Reusing it here avoids stacking a second page on top.
        var newWebpagesFragment = fragmentManager
            .findFragmentByTag(tag)

        if (newWebpagesFragment == null) {
            newWebpagesFragment = WebpagesFragment.newInstance(
                webpagesUrl = url,
                analyticsScreenName = analyticsScreenName,
                moduleId = moduleId,
                moduleName = moduleName,
                moduleDisplayedName = dynamicTitle,
                contextUuid = notificationIdl,
                isFromNotification = isFromNotification,
                allowNativePullToRefresh = allowPullToRefresh
            )
            val ft = fragmentManager.beginTransaction()
            ft.add(R.id.fragment_container, newWebpagesFragment, tag)
            ft.commit()
        }
        // If a fragment of another type holds this tag, the cast throws ClassCastException.
        webpagesFragment = newWebpagesFragment as WebpagesFragment
    }

    override fun onSupportNavigateUp(): Boolean {
        // When the fragment reports it can go back, it has handled up itself and the activity
        // stays open. Otherwise the default up handling runs.
        if (webpagesFragment?.canNavigateBack() == true) return true
        return super.onSupportNavigateUp()
    }

    companion object {
        private const val WEBPAGES_URL = "com.wexinc.wexchange.extra.WEBPAGES_URL"
        private const val WEBPAGES_DISPLAYED_NAME = "com.wexinc.wexchange.extra.WEBPAGES_DISPLAYED_NAME"
        private const val WEBPAGES_MODULE_ID = "com.wexinc.wexchange.extra.WEBPAGES_MODULE_ID"
        private const val WEBPAGES_MODULE_NAME = "com.wexinc.wexchange.extra.WEBPAGES_MODULE_NAME"
        private const val WEBPAGES_NOTIFICATION_IDL = "com.wexinc.wexchange.extra.WEBPAGES_NOTIFICATION_IDL"
        private const val WEBPAGES_IS_FROM_NOTIFICATION = "com.wexinc.wexchange.extra.WEBPAGES_IS_FROM_NOTIFICATION"
        private const val WEBPAGES_ALLOW_PULL_TO_REFRESH = "com.wexinc.wexchange.extra.WEBPAGES_ALLOW_PULL_TO_REFRESH"
        private const val WEBPAGES_ANALYTICS_SCREEN_NAME = "com.wexinc.wexchange.extra.WEBPAGES_ANALYTICS_SCREEN_NAME"

        /**
         * Unlike newNotificationIntent, this sets no module id, module name or notification
         * extras.
         */
        fun newIntent(
            context: Context,
            analyticsScreenName: AnalyticsScreenName,
            url: String,
            webpagesDisplayedName: String? = null,
            allowNativePullToRefresh: Boolean = true
        ): Intent {
            val intent = Intent(context, WebpagesActivity::class.java)
            intent.putExtra(WEBPAGES_URL, url)
            intent.putExtra(WEBPAGES_ANALYTICS_SCREEN_NAME, analyticsScreenName)
            intent.putExtra(WEBPAGES_DISPLAYED_NAME, webpagesDisplayedName)
            intent.putExtra(WEBPAGES_ALLOW_PULL_TO_REFRESH, allowNativePullToRefresh)
            return intent
        }

        /**
         * Creates an [Intent] to open [WebpagesActivity] for a Web Pages module.
         *
         * @param context Context to use to create [Intent].
         * @param analyticsScreenName the analytics screen name in which the page is displayed
         * @param url the url of the Web Pages module
         * @param moduleData the Web Pages module
         * @param contextUuid the notification identifier
         * @param isFromNotification true if the page is opened from a notification
         * @param allowNativePullToRefresh true if the user can pull the view down to refresh the full view
         * @return the intent created
         */
        @Suppress("LongParameterList")
        fun newNotificationIntent(
            context: Context,
            analyticsScreenName: AnalyticsScreenName,
            url: String,
            moduleData: WebpagesModule? = null,
            contextUuid: String? = null,
            isFromNotification: Boolean = false,
            allowNativePullToRefresh: Boolean = true
        ): Intent {
            val intent = Intent(context, WebpagesActivity::class.java)
            intent.putExtra(WEBPAGES_URL, url)
            intent.putExtra(WEBPAGES_NOTIFICATION_IDL, contextUuid)
            intent.putExtra(WEBPAGES_IS_FROM_NOTIFICATION, isFromNotification)
            intent.putExtra(WEBPAGES_ANALYTICS_SCREEN_NAME, analyticsScreenName)
            intent.putExtra(WEBPAGES_ALLOW_PULL_TO_REFRESH, allowNativePullToRefresh)
            // Without moduleData, the id, name and displayed-name extras are absent and read back
            // as null in onCreate.
            moduleData?.let {
                intent.putExtra(WEBPAGES_MODULE_ID, it.id())
                intent.putExtra(WEBPAGES_MODULE_NAME, it.result().name())
                // The module result's data is cast to String?, so a non-string value throws
                // ClassCastException here.
                intent.putExtra(WEBPAGES_DISPLAYED_NAME, it.result().data() as String?)
            }
            return intent
        }
    }
}
