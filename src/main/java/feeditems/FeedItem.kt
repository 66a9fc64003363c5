package feeditems

/** An item of a feed. */
interface FeedItem {
    /** What a feed item shows. */
    interface Data
}
