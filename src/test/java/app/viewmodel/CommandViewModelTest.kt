/*
 * Tests that drive CommandViewModel with real collaborators and an executor that runs each
 * submitted task on the calling thread, observing its LiveData state. Commands go in through
 * dispatch. Some state updates arrive only after the main looper is idled, so the test idles it
 * before reading the latest state. Owner updates from OwnerUseCase merge into the same state
 * without clearing intent data.
 */
package app.viewmodel

import android.os.Looper
import app.api.ApiClient
import app.deeplink.DeepLinkResolver
import app.deeplink.DeepLinkRoute
import app.intent.AppIntentState
import app.intent.Command
import app.intent.NavigationLevel
import app.link.action.WebLinkCommentAction
import app.monitoring.Monitor
import app.owner.Owner
import app.owner.OwnerState
import app.owner.OwnerUseCase
import app.session.DefaultAppDispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommandViewModelTest {

    private val host = "https://mobile.platform.example"

    @Test
    fun incomingIntentsAreKeptResolvedAndNavigatedTo() {
        val owners = OwnerUseCase()
        val model = CommandViewModel(DeepLinkResolver(), ApiClient(), owners, DefaultAppDispatchers, Monitor()) { it.run() }
        val states = mutableListOf<AppIntentState>()
        // observeForever delivers the current value at once, so the list starts with the default
        // AppIntentState.
        model.state.observeForever { states += it as AppIntentState }
        assertEquals(AppIntentState(), states.single())

        model.dispatch(Command.HandleIntent("$host/users/5"))
        model.dispatch(Command.HandleIntent("$host/videos"))
        // Both intents are dispatched before idling, so the last state holds the second link, and
        // the first link's route is only searched for somewhere in the history.
        shadowOf(Looper.getMainLooper()).idle()
        val second = states.last()
        assertEquals("$host/videos", second.intentDataUrl)
        assertEquals(NavigationLevel.OpenWebLink(DeepLinkRoute.PlayVideoGallery(null), "$host/videos"), second.navigationLevel)
        assertTrue(states.any { it.navigationLevel == NavigationLevel.OpenWebLink(DeepLinkRoute.User(null, "5"), "$host/users/5") })

        // A string that is not a link keeps its text as the url with a null route, and it is read
        // without idling the looper.
        model.dispatch(Command.HandleIntent("not a link"))
        assertEquals(NavigationLevel.OpenWebLink(null, "not a link"), states.last().navigationLevel)

        // Updating the owner changes ownerState and leaves intentDataUrl as it was.
        owners.updateOwner(Owner("o1", "Ann"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(OwnerState(Owner("o1", "Ann")), states.last().ownerState)
        assertEquals("not a link", states.last().intentDataUrl)
    }

    @Test
    fun statesAndActionsPrintAsTheirCommentsSay() {
        // withOption("u", null) sets navigation to OpenWebLink with a null route, and toString
        // prints each field on its own indented line.
        assertEquals(
            "AppIntentState [\n  ownerState: null\n  intentDataUrl: u\n  screenLevel: Initial\n  navigationLevel: OpenWebLink(internalWebLink=null, url=u)\n]",
            AppIntentState(intentDataUrl = "u").withOption("u", null).toString()
        )
        // The printed name and field names of the action, nulls included, are fixed by this
        // string.
        assertEquals("WebLinkAction(platformWebLink=null, url=u, commentId=null)", WebLinkCommentAction(null, "u", null).toString())
    }
}
