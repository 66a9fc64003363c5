/*
 * Creates a WebView inside a SwipeRefreshLayout and loads the url argument. It sets the activity
 * title from the displayed-name argument, and lets the host step back through the page history
 * with canNavigateBack. The WebView is referenced only between onCreateView and onDestroyView, so
 * outside that span canNavigateBack returns false.
 */
package com.calvinor.android.features.webpages.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsScreenName

/** Shows a web page of the intranet. */
class WebpagesFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; null whenever no view exists.
     */
    private var webView: WebView? = null

    /** The page, inside a pull-to-refresh layout that reloads it when the arguments allow pulling. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        webView = view
        // Loads only on a first creation, not when savedInstanceState is present. The !! throws if
        // the url argument is missing, and newInstance always sets it.
        if (savedInstanceState == null) view.loadUrl(requireArguments().getString(ARG_URL)!!)
        return SwipeRefreshLayout(requireContext()).apply {
            addView(view)
            // getBoolean defaults to false, so pull-to-refresh stays off unless the argument is
            // true.
            isEnabled = requireArguments().getBoolean(ARG_PULL_TO_REFRESH)
            setOnRefreshListener {
                // The spinner is cleared right after reload starts, not when the page finishes
                // loading.
                view.reload()
                isRefreshing = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is changed only when a displayed name was given.
        requireArguments().getString(ARG_DISPLAYED_NAME)?.let { requireActivity().title = it }
    }

    override fun onDestroyView() {
        // Dropping the reference makes canNavigateBack return false instead of touching a WebView
        // whose view is gone.
        webView = null
        super.onDestroyView()
    }

    /** Goes one page back and says so, or says there is none. */
    fun canNavigateBack(): Boolean {
        // Returns true only after actually going back, so on false the host can fall through to
        // its own back handling.
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    companion object {
        const val ARG_URL = "url"
        const val ARG_SCREEN_NAME = "analyticsScreenName"
        const val ARG_MODULE_ID = "moduleId"
        const val ARG_MODULE_NAME = "moduleName"
        const val ARG_DISPLAYED_NAME = "moduleDisplayedName"
        const val ARG_CONTEXT_UUID = "contextUuid"
        const val ARG_FROM_NOTIFICATION = "isFromNotification"
        const val ARG_PULL_TO_REFRESH = "allowNativePullToRefresh"

        fun newInstance(
            webpagesUrl: String,
            analyticsScreenName: AnalyticsScreenName,
            moduleId: String?,
            moduleName: String?,
            moduleDisplayedName: String?,
            contextUuid: String?,
            isFromNotification: Boolean,
            allowNativePullToRefresh: Boolean
        ) = WebpagesFragment().apply {
            // The analytics screen name goes in through bundleOf, so AnalyticsScreenName must be a
            // type a Bundle can hold.
            arguments = bundleOf(
                ARG_URL to webpagesUrl,
                ARG_SCREEN_NAME to analyticsScreenName,
                ARG_MODULE_ID to moduleId,
                ARG_MODULE_NAME to moduleName,
                ARG_DISPLAYED_NAME to moduleDisplayedName,
                ARG_CONTEXT_UUID to contextUuid,
                ARG_FROM_NOTIFICATION to isFromNotification,
                ARG_PULL_TO_REFRESH to allowNativePullToRefresh
            )
        }
    }
}
