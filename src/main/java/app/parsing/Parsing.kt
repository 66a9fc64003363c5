package app.parsing

import javax.inject.Inject
import javax.inject.Singleton
import push.Pusher

/** The pusher, as the comment modules name it. */
@Singleton
class ContentParser @Inject constructor() : Pusher()

/** What the sync manager is given; the sync adds its calls here. */
class ContentProcessor @Inject constructor()
