/*
 * Applies SelectItem: it records the item's id and content, keeps details only for
 * ItemPayload.Detailed items and sets them to null otherwise, and starts playback when autoPlay is
 * set.
 */
package app.reducer

import h51.Reducer

import oa0.ItemPayload

import ra0.Action
import ra0.PlaybackStatus
import ra0.ScreenAction
import ra0.ScreenState

val itemSelectionReducer: Reducer<ScreenState, Action> =
    Reducer { state, action -> reduce(state, action) }

/**
 * Without autoPlay the current playback status is kept, not forced to Paused.
 */
private fun reduce(state: ScreenState, action: Action): ScreenState =
    when (action) {

        is ScreenAction.SelectItem -> state.copy(
            playbackStatus = if (action.autoPlay) PlaybackStatus.Playing else state.playbackStatus,
            selectedId = action.item.id,
            details = (action.item as? ItemPayload.Detailed)?.details,
            content = action.item.content,
            autoPlay = action.autoPlay
        )

        else -> state
    }
