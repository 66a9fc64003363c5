package tracking

/** Tracks what happens to comments; the comment loaders pass it on. */
interface Tracker
