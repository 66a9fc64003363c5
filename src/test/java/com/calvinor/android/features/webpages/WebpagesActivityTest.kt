/*
 * Checks how WebpagesActivity turns its intents into a WebpagesFragment. A notification intent
 * with a module puts every extra into the fragment's arguments, tags the fragment by the module id
 * and loads the url. A plain page takes its title from its name and reloads on a pull. Up first
 * goes back in the page's history. A blank url opens HomeActivity and finishes without adding a
 * fragment.
 */
package com.calvinor.android.features.webpages

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.swipeDown
import androidx.test.espresso.matcher.ViewMatchers.isAssignableFrom
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreenName
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.features.webpages.screen.WebpagesFragment
import modules.WebpagesModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebpagesActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aModulesPageOpensInItsOwnFragmentWithEveryExtra() {
        val module = WebpagesModule("mod-1", WebpagesModule.Result("news", "Company news"))
        val intent = WebpagesActivity.newNotificationIntent(context, AnalyticsScreenName.NOTIFICATIONS, "https://intranet.example/news",
            module, contextUuid = "n-9", isFromNotification = true, allowNativePullToRefresh = false)
        val controller = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup()
        // The tag is the module id's String.hashCode written in decimal, so any lookup must derive
        // it the same way.
        val fragment = controller.get().supportFragmentManager.findFragmentByTag("mod-1".hashCode().toString()) as WebpagesFragment
        val args = fragment.requireArguments()
        // Each expected value pairs with the key at the same position; the untyped Bundle.get lets
        // strings and booleans be compared as they were stored.
        assertEquals(listOf("https://intranet.example/news", AnalyticsScreenName.NOTIFICATIONS, "mod-1", "news", "Company news", "n-9", true, false),
            listOf(WebpagesFragment.ARG_URL, WebpagesFragment.ARG_SCREEN_NAME, WebpagesFragment.ARG_MODULE_ID, WebpagesFragment.ARG_MODULE_NAME,
                WebpagesFragment.ARG_DISPLAYED_NAME, WebpagesFragment.ARG_CONTEXT_UUID, WebpagesFragment.ARG_FROM_NOTIFICATION,
                WebpagesFragment.ARG_PULL_TO_REFRESH).map { @Suppress("DEPRECATION") args.get(it) })
        // The shadow WebView records the last url it was asked to load rather than fetching it.
        assertEquals("https://intranet.example/news", shadowOf(page(fragment)).lastLoadedUrl)

        // After recreate the restored fragment is the only one and keeps the same tag.
        controller.recreate()
        val restored = controller.get().supportFragmentManager.fragments
        assertEquals(1, restored.size)
        assertEquals("mod-1".hashCode().toString(), restored.single().tag)
    }

    @Test
    fun aPlainPageIsTitledByItsNameReloadsOnAPullAndUpGoesBackInThePageFirst() {
        val intent = WebpagesActivity.newIntent(context, AnalyticsScreenName.HOME, "https://intranet.example/a", "Handbook")
        val activity = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()
        // Without a module the tag is the hash of the fixed name "frag:webPages".
        val fragment = activity.supportFragmentManager.findFragmentByTag("frag:webPages".hashCode().toString()) as WebpagesFragment
        assertEquals("Handbook", activity.title)
        val web = shadowOf(page(fragment))
        val pull = fragment.requireView() as SwipeRefreshLayout
        // Espresso's swipe down on the refresh layout starts the spinner.
        onView(isAssignableFrom(SwipeRefreshLayout::class.java)).perform(swipeDown())
        assertTrue(pull.isRefreshing)
        // The layout tells its listener once its spinner's view animation ends, which needs drawing.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The listener call is expected to reload the page once and clear the refreshing flag.
        assertEquals(1 to false, web.reloadInvocations to pull.isRefreshing)

        // With history in the page, up goes back once and returns true, and the activity stays
        // open.
        web.setCanGoBack(true)
        assertTrue(activity.onSupportNavigateUp())
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)

        // Without history, up does not call goBack, so the count stays at 1.
        web.setCanGoBack(false)
        activity.onSupportNavigateUp()
        assertEquals(1, web.goBackInvocations)
    }

    /**
     * The page is the single WebView among the fragment root's children; single() fails if there
     * are none or several.
     */
    private fun page(fragment: WebpagesFragment) = (fragment.requireView() as ViewGroup).children.filterIsInstance<WebView>().single()

    @Test
    fun aBlankUrlOpensTheParentAndCloses() {
        // A url of one space counts as blank.
        val intent = WebpagesActivity.newIntent(context, AnalyticsScreenName.HOME, " ")
        val activity = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }
}
