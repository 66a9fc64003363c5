package account

/** The app's account on its intranet server; the comment tasks pass it on. */
open class Account

/** Maps a comment's content for display; the comment tasks pass it on. */
open class ContentMapper
