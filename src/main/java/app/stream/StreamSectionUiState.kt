/*
 * What a stream section shows. Only the Content case carries data: a navigation target, a header,
 * and a StreamContent. A StreamContent is an error, empty, or data laid out as a carousel or a
 * list.
 */
package app.stream

import app.content.ui.CarouselItem
import app.content.ui.ListItem
import app.ui.header.SectionHeader

sealed interface StreamSectionUiState {
    data object Error : StreamSectionUiState
    data object Idle : StreamSectionUiState
    data object Empty : StreamSectionUiState
    data object Loading : StreamSectionUiState
    data class Content(
        val navigationState: StreamSectionNavigation,
        val header: SectionHeader,
        val content: StreamContent
    ) : StreamSectionUiState
}

sealed interface StreamContent {
    data object Error : StreamContent
    data object Empty : StreamContent

    sealed interface Data : StreamContent {
        /**
         * Both Data cases carry this field, so a caller can toggle expansion without checking
         * which layout it holds.
         */
        val toggleExpandField: (Boolean) -> Unit

        /**
         * Data-class equality compares the lambda by reference, so two otherwise equal instances
         * with different lambdas are not equal.
         */
        data class Carousel(
            val contentsList: List<CarouselItem>,
            override val toggleExpandField: (Boolean) -> Unit
        ) : Data

        /** Null entries are slots reserved while the stream loads. */
        data class ListItems(
            val contentsList: List<ListItem?>,
            override val toggleExpandField: (Boolean) -> Unit
        ) : Data
    }
}

/**
 * The same three cases as StreamNavigation in the section state, on the UI side.
 */
sealed interface StreamSectionNavigation {
    data object None : StreamSectionNavigation
    data class ToList(val listId: String) : StreamSectionNavigation
    data class ToStream(val streamId: String) : StreamSectionNavigation
}
