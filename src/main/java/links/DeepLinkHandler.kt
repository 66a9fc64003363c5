package links

/** Opens the app's own links from a feed. */
interface DeepLinkHandler
