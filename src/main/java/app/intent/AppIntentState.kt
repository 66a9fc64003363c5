/*
 * Immutable state of the intent flow, holding the owner, the incoming data URL, the screen level
 * and the navigation target. Every change goes through copy, so each with-method returns a fresh
 * instance and callers must keep the returned value.
 */
package app.intent

import app.config.OptionsBuilder
import app.deeplink.DeepLinkRoute
import app.owner.OwnerState
import app.owner.store.OwnerStateHolder
import app.store.OptionsBase

internal data class AppIntentState(

    override val ownerState: OwnerState? = null,

    val intentDataUrl: String? = null,

    val screenLevel: ScreenLevel = ScreenLevel.Initial,

    val navigationLevel: NavigationLevel = NavigationLevel.Home

) : OptionsBase, OptionsBuilder, OwnerStateHolder {

    override fun toString(): String {
        return """
    |AppIntentState [
    |  ownerState: $ownerState
    |  intentDataUrl: $intentDataUrl
    |  screenLevel: $screenLevel
    |  navigationLevel: $navigationLevel
    |]
    """.trimMargin()
    }

    override fun withOwnerState(ownerState: OwnerState?): OwnerStateHolder {
        return copy(ownerState = ownerState)
    }

    /**
     * Sets only the navigation level; ownerState, intentDataUrl and screenLevel carry over
     * unchanged.
     */
    override fun withOption(url: String, route: DeepLinkRoute?): AppIntentState {
        return copy(navigationLevel = NavigationLevel.OpenWebLink(internalWebLink = route, url = url))
    }
}
