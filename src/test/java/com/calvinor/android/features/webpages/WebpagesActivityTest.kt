package com.calvinor.android.features.webpages

import android.content.Context
import android.webkit.WebView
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
        val fragment = controller.get().supportFragmentManager.findFragmentByTag("mod-1".hashCode().toString()) as WebpagesFragment
        val args = fragment.requireArguments()
        assertEquals(listOf("https://intranet.example/news", AnalyticsScreenName.NOTIFICATIONS, "mod-1", "news", "Company news", "n-9", true, false),
            listOf(WebpagesFragment.ARG_URL, WebpagesFragment.ARG_SCREEN_NAME, WebpagesFragment.ARG_MODULE_ID, WebpagesFragment.ARG_MODULE_NAME,
                WebpagesFragment.ARG_DISPLAYED_NAME, WebpagesFragment.ARG_CONTEXT_UUID, WebpagesFragment.ARG_FROM_NOTIFICATION,
                WebpagesFragment.ARG_PULL_TO_REFRESH).map { @Suppress("DEPRECATION") args.get(it) })
        assertEquals("https://intranet.example/news", shadowOf(fragment.requireView() as WebView).lastLoadedUrl)

        controller.recreate()
        val restored = controller.get().supportFragmentManager.fragments
        assertEquals(1, restored.size)
        assertEquals("mod-1".hashCode().toString(), restored.single().tag)
    }

    @Test
    fun aPlainPageSharesTheFallbackTagAndUpGoesBackInThePageFirst() {
        val intent = WebpagesActivity.newIntent(context, AnalyticsScreenName.HOME, "https://intranet.example/a", "A page")
        val activity = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("frag:webPages".hashCode().toString()) as WebpagesFragment
        assertEquals("A page", fragment.requireArguments().getString(WebpagesFragment.ARG_DISPLAYED_NAME))
        assertEquals(null, fragment.requireArguments().getString(WebpagesFragment.ARG_MODULE_ID))

        val web = shadowOf(fragment.requireView() as WebView)
        web.setCanGoBack(true)
        assertTrue(activity.onSupportNavigateUp())
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)

        web.setCanGoBack(false)
        activity.onSupportNavigateUp()
        assertEquals(1, web.goBackInvocations)
    }

    @Test
    fun aBlankUrlOpensTheParentAndCloses() {
        val intent = WebpagesActivity.newIntent(context, AnalyticsScreenName.HOME, " ")
        val activity = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(0, activity.supportFragmentManager.fragments.size)
    }
}
