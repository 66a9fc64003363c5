package account

import javax.inject.Inject

/** The app's account on its intranet server; the comment tasks pass it on. */
class Account @Inject constructor()

/** Maps a comment's content for display; the comment tasks pass it on. */
class ContentMapper @Inject constructor()
