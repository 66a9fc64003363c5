/*
 * Drives SpaceDetailsActivity under Robolectric and checks what it shows and what it leaves in its
 * view models. The first test opens a space by slug on a chosen tab. It then sends new intents
 * through the same controller and expects the same SpaceViewModel to switch identifier and count a
 * second load. A slug-only intent sent as a new intent makes the activity finish, while the same
 * intent at first launch renders a null space on the Homepage tab. The second test covers the
 * connector result contract and the filter screen round trip.
 */
package com.calvinor.android.features.space

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.connector.ConnectorActivity
import connectors.ConnectorInput
import connectors.ConnectorResult
import experiments.ImageRatio
import identifiers.SiteSlug
import identifiers.SpaceId
import identifiers.SpaceIdentifier
import identifiers.SpaceSlug
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import spacedetails.SpaceDetailsViewModel
import spaceevents.SpaceEvent
import spacemodel.SearchQuery
import spacemodel.SpaceTab
import spaceviewmodel.SpaceState
import spaceviewmodel.SpaceViewModel

/**
 * RobolectricTestRunner supplies the Android framework on the JVM, so activities can be built and
 * driven by controllers without a device.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceDetailsActivityTest {

    /**
     * An empty compose rule launches nothing itself; it finds nodes in whichever activity has set
     * Compose content, including ones built by Robolectric or ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aSpaceOpensByIdOrSlugOnItsTabAndReloadsOnANewIntent() {
        val bySlug = SpaceIdentifier.Slug(SpaceSlug("hr"), SiteSlug("acme"))
        // setup() runs create, start and resume, so the composition exists before the node lookup
        // below.
        val controller = Robolectric.buildActivity(SpaceDetailsActivity::class.java, SpaceDetailsActivity.newIntent(context, bySlug, SpaceTab.Documents, "7")).setup()
        compose.onNodeWithText("Tab Documents").assertExists()
        val activity = controller.get()
        val spaces = ViewModelProvider(activity)[SpaceViewModel::class.java]
        // The expected state pairs "7" from the intent with the slug identifier, the Documents
        // tab, the ratio from the image-ratio experiment and a load count of 1 after the first
        // setup.
        assertEquals(SpaceState("7", bySlug, SpaceTab.Documents, ImageRatio.IMAGE_RATIO_EXPERIMENTAL.toRatio(), 1), spaces.state().value)

        val byId = SpaceIdentifier.Id(SpaceId("12"))
        // newIntent reaches the same activity instance, so the view model fetched above is still
        // the live one, and its load count moves from 1 to 2 instead of a new model starting at 1.
        controller.newIntent(SpaceDetailsActivity.newIntent(context, byId))
        assertEquals(byId to 2, spaces.state().value.spaceIdentifier to spaces.state().value.loads)
        assertEquals(SpaceId("12"), spaces.spaceId().value)
        // The label is built from the identifier's own string form, so this text follows whatever
        // SpaceIdentifier.Id prints.
        compose.onNodeWithText("Space $byId").assertExists()

        // This intent carries only the slug extra, with no site slug, and the test expects it to
        // make the running activity finish.
        controller.newIntent(Intent(context, SpaceDetailsActivity::class.java).putExtra("com.wexinc.wexchange.extra.SPACE_SLUG", "hr"))
        assertTrue(activity.isFinishing)

        val slugOnly = Intent(context, SpaceDetailsActivity::class.java).putExtra("com.wexinc.wexchange.extra.SPACE_SLUG", "hr")
        // As a first launch the same intent does not finish the activity; the test expects a null
        // identifier and Homepage as the default tab.
        ActivityScenario.launch<SpaceDetailsActivity>(slugOnly)
        compose.onNodeWithText("Space null").assertExists()
        compose.onNodeWithText("Tab Homepage").assertExists()
    }

    @Test
    fun connectorsAndFilterQueriesComeBackFromTheirScreens() {
        val activity = Robolectric.buildActivity(SpaceDetailsActivity::class.java, SpaceDetailsActivity.newIntent(context, SpaceIdentifier.Id(SpaceId("3")))).setup().get()
        // Robolectric records the activity started for a result but does not run it, so the test
        // hands the result back itself.
        activity.connectorContract.launch(ConnectorInput("sharepoint", "ms"))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ConnectorActivity::class.java.name, started.intent.component!!.className)
        assertEquals("sharepoint" to "ms", started.intent.getStringExtra(ConnectorActivity.EXTRA_CONNECTOR_ID) to started.intent.getStringExtra(ConnectorActivity.EXTRA_PROVIDER_ID))
        // RESULT_OK with no data is expected to map to Connected, and RESULT_CANCELED below to
        // NotConnected.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals(ConnectorResult.Connected, activity.connectorContract.lastResult)
        activity.connectorContract.launch(ConnectorInput("sharepoint", "ms"))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(ConnectorResult.NotConnected, activity.connectorContract.lastResult)

        val details = ViewModelProvider(activity)[SpaceDetailsViewModel::class.java]
        // Clicks Filter and answers the filter screen it started with the given code and data.
        fun filterReturns(resultCode: Int, data: Intent?) {
            compose.onNodeWithText("Filter").performClick()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, resultCode, data)
        }
        // A cancel that carries a query and an OK without one both leave lastEvent null, so the
        // details model needs both an OK and a query.
        filterReturns(Activity.RESULT_CANCELED, Intent().putExtra("com.wexinc.wexchange.extra.filterQuery", SearchQuery("x")))
        filterReturns(Activity.RESULT_OK, Intent())
        assertNull(details.lastEvent.value)

        compose.onNodeWithText("Filter").performClick()
        val filterIntent = shadowOf(activity).nextStartedActivityForResult.intent
        // Builds the filter activity from the very intent the details screen started, so the
        // compose rule now sees the filter's text field.
        val filter = Robolectric.buildActivity(SpaceFilterActivity::class.java, filterIntent).setup().get()
        // The input is padded with spaces, yet the expected event below carries "news", so the
        // query arrives trimmed.
        compose.onNode(hasSetTextAction()).performTextInput("  news ")
        compose.onNodeWithText("Apply").performClick()
        assertTrue(filter.isFinishing)
        // Forwards the filter activity's recorded result code and intent to the details activity,
        // as the system would on return.
        shadowOf(activity).receiveResult(filterIntent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        assertEquals(SpaceEvent.Open(SpaceTab.PostList, "news"), details.lastEvent.value)
        compose.onNodeWithText("Tab PostList").assertExists()
        compose.onNodeWithText("Search news").assertExists()
    }
}
