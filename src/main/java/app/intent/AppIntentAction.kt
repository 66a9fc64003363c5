package app.intent

import app.store.Action

internal sealed interface AppIntentAction

/** Every action that reaches the app store, as the store's own action. */
internal data class StoreAction(val action: Action) : AppIntentAction

internal sealed interface ScreenLevel {
    data object Initial : ScreenLevel
}

/** What the app's screens ask of the app store. */
internal sealed interface Command : Action {
    /** An intent arrived; its data url, if any. */
    data class HandleIntent(val dataUrl: String?) : Command
}
