/*
 * Space screen actions: Init sets space, tab and ratio anew, while Reload changes only the
 * organization and space.
 */
package spaceactions

import identifiers.SpaceIdentifier
import spacemodel.SpaceTab

sealed interface SpaceDetailsAction {
    data class Init(
        val organizationId: String?,
        val spaceIdentifier: SpaceIdentifier?,
        val spaceTab: SpaceTab,
        val ratio: Float
    ) : SpaceDetailsAction

    data class Reload(val organizationId: String?, val spaceIdentifier: SpaceIdentifier) : SpaceDetailsAction
}
