package callbacks

/** What a feed item reports back to its feed. */
interface ItemCallbacks
