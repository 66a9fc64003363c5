/*
 * Turns a stream section's store state into UI models. buildState picks a placeholder state, or
 * assembles navigation, header and content for a loaded stream. Content is laid out as a carousel
 * or a list depending on the stream's display mode, and is capped by its maxItems. Each clickable
 * element captures the store and dispatches a StreamSectionAction when triggered, so the UI models
 * carry callbacks rather than doing work themselves.
 */
package app.stream

import app.config2.StringIds
import app.content.model.StreamItem
import app.content.ui.toCarouselItem
import app.content.ui.toListItem
import app.store.PagingState
import app.store.Store
import app.stream.model.Stream
import app.stream.model.StreamDisplayMode
import app.stream.state.StreamLoadState
import app.stream.state.StreamNavigation
import app.stream.state.StreamSectionAction
import app.stream.state.StreamSectionState
import app.ui.HeaderButton
import app.ui.TextValue
import app.ui.header.SectionHeader

/**
 * Chooses between an error or empty placeholder and real items. An empty list while paging is
 * Loading still falls through to the display-mode branch, which gives an empty carousel or a row
 * of null list slots.
 */
fun buildContent(
        store: Store<StreamSectionState>,
        streamSectionState: StreamSectionState,
        stream: Stream
): StreamContent {
    val contentsList = stream.contents

    val pagingResult = streamSectionState.pagingState

    return when {
        (contentsList.isEmpty() && pagingResult !is PagingState.Loading) -> {
            when (pagingResult) {
                is PagingState.Error -> StreamContent.Error

                // Loading cannot reach here because the outer condition excludes it; it is listed
                // only to keep the when exhaustive.
                PagingState.Loading,
                PagingState.Idle,
                -> StreamContent.Empty
            }
        }

        else -> when (stream.displayMode) {
            StreamDisplayMode.SPOTLIGHT -> {
                // maxItems caps the carousel; a negative value would make take throw.
                val contentsDataList = contentsList.take(stream.maxItems)

                val carouselContentsList = contentsDataList.map { item ->
                    toCarouselItem(item, null, null, null, null, true, false) {
                        dispatchSpotlightItemClick(
                                store = store,
                                item = item
                        )
                    }
                }

                StreamContent.Data.Carousel(
                        contentsList = carouselContentsList,
                        toggleExpandField = { toggle ->
                            dispatchSpotlightToggle(
                                    store = store,
                                    toggle = toggle
                            )
                        }
                )
            }

            StreamDisplayMode.LIST -> {
                // While loading, reserve every slot up to the stream's maximum; missing items stay null
                val maxContentsCountToShow = when (store.state.loadState) {
                    is StreamLoadState.Loading -> stream.maxItems

                    else -> contentsList.size.coerceAtMost(stream.maxItems)
                }

                // Example: with maxItems 5 and two items, this gives [a, b, null, null, null]
                // while the store reports Loading, and [a, b] otherwise; eight items give five
                // entries either way. The count reads store.state, not the streamSectionState
                // argument.
                val listContentsList = List(maxContentsCountToShow) { index ->
                    contentsList.getOrNull(index)?.let { item ->
                        toListItem(item, true) {
                            dispatchListItemClick(
                                    store = store,
                                    item = item
                            )
                        }
                    }
                }

                StreamContent.Data.ListItems(
                        contentsList = listContentsList,
                        toggleExpandField = { toggle ->
                            dispatchListToggle(
                                    store = store,
                                    toggle = toggle
                            )
                        }
                )
            }
        }
    }
}

/**
 * Wraps the tapped item in OpenContent and dispatches it; dispatchListItemClick below does exactly
 * the same for list rows.
 */
private fun dispatchSpotlightItemClick(
        store: Store<StreamSectionState>,
        item: StreamItem.Content
) {
    StreamSectionAction.OpenContent(
            item
    ).let { action ->
        store.dispatch(
                action
        )
    }
}

/**
 * Only true dispatches Expand; false maps to null and nothing is dispatched, so collapsing
 * produces no action here.
 */
private fun dispatchSpotlightToggle(
        store: Store<StreamSectionState>,
        toggle: Boolean
) {
    when (toggle) {
        true -> StreamSectionAction.Expand
        else -> null
    }?.let { action ->
        store.dispatch(
                action
        )
    }
}

private fun dispatchListItemClick(
        store: Store<StreamSectionState>,
        item: StreamItem.Content
) {
    StreamSectionAction.OpenContent(
            item
    ).let { action ->
        store.dispatch(
                action
        )
    }
}

/**
 * Follows the same rule as the spotlight toggle: only an expand request reaches the store.
 */
private fun dispatchListToggle(
        store: Store<StreamSectionState>,
        toggle: Boolean
) {
    when (toggle) {
        true -> StreamSectionAction.Expand
        else -> null
    }?.let { action ->
        store.dispatch(
                action
        )
    }
}

/**
 * A missing title value becomes an empty string. The same resource string fills both text slots of
 * the leading button, and tapping that button dispatches OpenStream for this stream.
 */
fun buildHeader(
        store: Store<StreamSectionState>,
        stream: Stream
): SectionHeader {
    return SectionHeader(
            streamTitle = TextValue.fromString(stream.title.value ?: ""),
            leadingButtonData = HeaderButton(
                    TextValue.fromResource(StringIds.streamHeaderAction),
                    TextValue.fromResource(StringIds.streamHeaderAction)
            ) {
                dispatchHeaderClick(
                        store = store,
                        stream = stream
                )
            }
    )
}

private fun dispatchHeaderClick(
        store: Store<StreamSectionState>,
        stream: Stream
) {
    StreamSectionAction.OpenStream(
            stream
    ).let { action ->
        store.dispatch(
                action
        )
    }
}

/**
 * Without a stream, the load state alone picks the placeholder, so Loaded with no stream shows
 * Empty. With a stream, navigation, content and header are all built from the same state snapshot.
 */
fun buildState(
        store: Store<StreamSectionState>,
        streamSectionState: StreamSectionState
): StreamSectionUiState {
    return when (val stream = streamSectionState.stream) {
        null -> when (streamSectionState.loadState) {
            is StreamLoadState.Error -> StreamSectionUiState.Error

            StreamLoadState.Idle -> StreamSectionUiState.Idle

            StreamLoadState.Loaded -> StreamSectionUiState.Empty

            StreamLoadState.Loading -> StreamSectionUiState.Loading
        }

        else -> {
            val navigationState = mapNavigation(
                    navigationState = streamSectionState.navigationState
            )

            val content = buildContent(
                    store = store,
                    streamSectionState = streamSectionState,
                    stream = stream
            )

            val header = buildHeader(
                    store = store,
                    stream = stream
            )

            StreamSectionUiState.Content(
                    navigationState = navigationState,
                    header = header,
                    content = content
            )
        }
    }
}

/**
 * Maps store navigation one to one onto UI navigation, carrying the list or stream id across
 * unchanged.
 */
fun mapNavigation(
        navigationState: StreamNavigation
): StreamSectionNavigation {
    return when (navigationState) {
        StreamNavigation.None -> StreamSectionNavigation.None

        is StreamNavigation.ToList -> StreamSectionNavigation.ToList(
                listId = navigationState.listId
        )

        is StreamNavigation.ToStream -> StreamSectionNavigation.ToStream(
                streamId = navigationState.streamId
        )
    }
}
