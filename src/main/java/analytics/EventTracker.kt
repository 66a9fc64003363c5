package analytics

/** Tracks what the user does with comments. */
interface EventTracker
