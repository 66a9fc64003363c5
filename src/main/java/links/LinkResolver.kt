package links

import javax.inject.Inject

/** Opens the links a space's content shows; its callers add their calls here. */
class LinkResolver @Inject constructor()
