package app

/** Holds the signed-in session that a feed's items read. */
interface SessionHolder
