/*
 * Tests for turning a StreamSectionState into the section's UI model through buildState and
 * buildHeader. RecordingStore stands in for the store: it serves a fixed state and records every
 * dispatched action in order, so tests invoke the UI callbacks and then compare the recorded list.
 * Without a stream, the load state alone picks the UI case. With a stream, its display mode picks
 * a carousel or a list, and empty contents defer to the paging state.
 */
package app.stream

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.config2.StringIds
import app.content.model.StreamItem
import app.store.Action
import app.store.PagingState
import app.store.Store
import app.stream.model.Stream
import app.stream.model.StreamDisplayMode
import app.stream.model.StreamTitle
import app.stream.state.StreamLoadState
import app.stream.state.StreamNavigation
import app.stream.state.StreamSectionAction
import app.stream.state.StreamSectionState
import app.ui.TextValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StreamSectionBuilderTest {

    /**
     * state is a var only because Store declares it that way; dispatch never changes it, so each
     * build sees exactly the state it was given.
     */
    private class RecordingStore(override var state: StreamSectionState) : Store<StreamSectionState> {
        val received = mutableListOf<Action>()
        override fun dispatch(action: Action) {
            received += action
        }
    }

    /**
     * Four items against maxItems = 3, so every full stream in these tests shows the cap at work.
     */
    private val items = (1..4).map { StreamItem.Content("c$it", "Item $it") }

    private fun stream(mode: StreamDisplayMode, contents: List<StreamItem.Content> = items, title: String? = "News") =
        Stream("s1", StreamTitle(title), contents, mode, maxItems = 3)

    /**
     * The cast throws unless buildState returned Content, so a wrong UI case fails the test right
     * here.
     */
    private fun content(state: StreamSectionState, store: RecordingStore = RecordingStore(state)) =
        (buildState(store, state) as StreamSectionUiState.Content).content

    @Test
    fun withoutAStreamTheLoadStateDecides() {
        // With no stream, load states map one to one; Loaded with nothing to show becomes Empty.
        fun ui(loadState: StreamLoadState) = buildState(RecordingStore(StreamSectionState()), StreamSectionState(loadState = loadState))
        assertEquals(StreamSectionUiState.Idle, ui(StreamLoadState.Idle))
        assertEquals(StreamSectionUiState.Loading, ui(StreamLoadState.Loading))
        assertEquals(StreamSectionUiState.Empty, ui(StreamLoadState.Loaded))
        assertEquals(StreamSectionUiState.Error, ui(StreamLoadState.Error(RuntimeException())))
    }

    @Test
    fun aStreamShowsAsContentWithItsNavigation() {
        fun navigation(nav: StreamNavigation): StreamSectionNavigation {
            // The stream's navigation passes through with its target id unchanged.
            val state = StreamSectionState(stream(StreamDisplayMode.LIST), StreamLoadState.Loaded, navigationState = nav)
            return (buildState(RecordingStore(state), state) as StreamSectionUiState.Content).navigationState
        }
        assertEquals(StreamSectionNavigation.None, navigation(StreamNavigation.None))
        assertEquals(StreamSectionNavigation.ToList("l7"), navigation(StreamNavigation.ToList("l7")))
        assertEquals(StreamSectionNavigation.ToStream("s9"), navigation(StreamNavigation.ToStream("s9")))
    }

    @Test
    fun spotlightKeepsMaxItemsAndDispatchesClicksAndExpansion() {
        val state = StreamSectionState(stream(StreamDisplayMode.SPOTLIGHT), StreamLoadState.Loaded)
        val store = RecordingStore(state)
        // Spotlight shows the first maxItems items in order: c1 to c3, with c4 dropped.
        val carousel = content(state, store) as StreamContent.Data.Carousel
        assertEquals(listOf("c1", "c2", "c3"), carousel.contentsList.map { it.content.id })
        carousel.contentsList[1].onClick()
        // Only toggleExpandField(true) dispatches Expand, so the two toggles add one action after
        // OpenContent.
        carousel.toggleExpandField(false)
        carousel.toggleExpandField(true)
        assertEquals(listOf(StreamSectionAction.OpenContent(items[1]), StreamSectionAction.Expand), store.received)
    }

    @Test
    fun listReservesSlotsWhileTheStoreLoads() {
        val loaded = StreamSectionState(stream(StreamDisplayMode.LIST, items.take(2)), StreamLoadState.Loaded)
        assertEquals(listOf("c1", "c2"), (content(loaded) as StreamContent.Data.ListItems).contentsList.map { it?.content?.id })
        val loading = loaded.copy(loadState = StreamLoadState.Loading)
        // While the store is loading, the list pads with null placeholders up to maxItems: 2 items
        // plus 1 null gives 3 slots.
        assertEquals(listOf("c1", "c2", null), (content(loading) as StreamContent.Data.ListItems).contentsList.map { it?.content?.id })
        val many = StreamSectionState(stream(StreamDisplayMode.LIST), StreamLoadState.Loaded)
        val store = RecordingStore(many)
        val list = content(many, store) as StreamContent.Data.ListItems
        // Loaded with four items, the list is capped at three, the same as the carousel.
        assertEquals(3, list.contentsList.size)
        list.contentsList[0]!!.onClick()
        list.toggleExpandField(true)
        list.toggleExpandField(false)
        assertEquals(listOf(StreamSectionAction.OpenContent(items[0]), StreamSectionAction.Expand), store.received)
    }

    @Test
    fun emptyContentsFollowThePagingState() {
        // Empty contents with a loading store: the paging state decides. Error gives Error, Idle
        // gives Empty, and Loading gives maxItems null placeholders, here three.
        val empty = StreamSectionState(stream(StreamDisplayMode.LIST, emptyList()), StreamLoadState.Loading)
        assertEquals(StreamContent.Error, content(empty.copy(pagingState = PagingState.Error(RuntimeException()))))
        assertEquals(StreamContent.Empty, content(empty.copy(pagingState = PagingState.Idle)))
        val paging = content(empty.copy(pagingState = PagingState.Loading)) as StreamContent.Data.ListItems
        assertEquals(listOf(null, null, null), paging.contentsList)
        // An empty spotlight stream while paging loads still yields a Carousel; only its class is
        // compared.
        assertEquals(StreamContent.Data.Carousel::class, content(StreamSectionState(stream(StreamDisplayMode.SPOTLIGHT, emptyList()),
            pagingState = PagingState.Loading))::class)
    }

    @Test
    fun headerShowsTheTitleAndOpensTheStream() {
        val streamWithoutTitle = stream(StreamDisplayMode.LIST, title = null)
        val state = StreamSectionState(streamWithoutTitle, StreamLoadState.Loaded)
        val store = RecordingStore(state)
        val header = (buildState(store, state) as StreamSectionUiState.Content).header
        // A null title becomes an empty text, not a missing one.
        assertEquals(TextValue.fromString(""), header.streamTitle)
        assertEquals(TextValue.fromResource(StringIds.streamHeaderAction), header.leadingButtonData.label)
        assertEquals("See all", ApplicationProvider.getApplicationContext<Context>().getString(StringIds.streamHeaderAction))
        // The leading button dispatches OpenStream carrying the stream object itself.
        header.leadingButtonData.onClick()
        assertEquals(listOf(StreamSectionAction.OpenStream(streamWithoutTitle)), store.received)
        // buildHeader can also be called on its own with just the store and a stream.
        assertEquals(TextValue.fromString("News"), buildHeader(store, stream(StreamDisplayMode.LIST)).streamTitle)
    }
}
