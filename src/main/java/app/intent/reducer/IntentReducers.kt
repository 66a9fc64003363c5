package app.intent.reducer

import app.intent.AppIntentState
import app.intent.Command
import app.intent.StoreAction
import app.store.Reducer

/** Keeps an incoming intent's data url. */
internal fun createIntentReducer() = Reducer { state, action ->
    val command = (action as? StoreAction)?.action
    if (state is AppIntentState && command is Command.HandleIntent) state.copy(intentDataUrl = command.dataUrl) else state
}

/** Navigation is set through withOption; no action of its own exists yet, so states pass unchanged. */
internal fun createNavigationReducer() = Reducer { state, _ -> state }
