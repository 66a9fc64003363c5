package microapps

import javax.inject.Inject

/** Renders the micro apps a space's content embeds; its callers add their calls here. */
class MicroAppRenderer @Inject constructor()
