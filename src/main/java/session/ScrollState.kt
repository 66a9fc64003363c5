package session

/** Where a feed was scrolled to. */
interface ScrollState
