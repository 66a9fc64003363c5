/*
 * Applies each resolved option, including one whose route is null, to an OptionsBuilder state.
 */
package app.config.reducer

import app.config.OptionsBuilder
import app.config.middleware.OptionResolved
import app.store.Reducer

/**
 * Any other state or action passes through unchanged.
 */
fun createOptionsReducer() = Reducer { state, action ->
    if (state is OptionsBuilder && action is OptionResolved) state.withOption(action.url, action.route) else state
}
