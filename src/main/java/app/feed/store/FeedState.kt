package app.feed.store

import app.feed.model.FilterVisibility
import app.feed.model.MediaState
import app.feed.popular.PopularState
import app.store.LoaderState
import app.store.OptionsBase

/**
 * The feed screen's state. editedPost carries the outcome the screen acts on (a FeedAction, such
 * as OpenWebLinkAction): it is the state's one field that holds a FeedAction, resting at NoOpAction.
 */
data class FeedState(
    val authorId: String?,
    val filterVisibility: FilterVisibility,
    val post: String?,
    val media: MediaState,
    val popular: PopularState,
    val errors: Map<String, String>,
    val keyboardVisibility: Boolean,
    val editor: String?,
    val misc: Boolean,
    val realTimePost: String?,
    val feedToScroll: String?,
    val focusedPostPosition: Int,
    val scrollToIndex: List<Int>,
    val scrollTourl: Boolean,
    val shareLoadingState: LoaderState,
    val loaderState: LoaderState,
    val allCommentsLoaderStates: Map<String, LoaderState>,
    val previewCommentsLoaderStates: Map<String, LoaderState>,
    val editedPost: OptionsBase,
    val showedPost: String?,
    val displayWelcomeHelper: Boolean,
    val reactionsLoaderState: LoaderState,
)
