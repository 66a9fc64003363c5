package comment

import commentdata.SavedComment
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/** Tells the screens that show comments about each comment saved. */
@Singleton
class CommentNotifier @Inject constructor() {
    private val listeners = CopyOnWriteArrayList<(SavedComment) -> Unit>()

    fun addListener(listener: (SavedComment) -> Unit) {
        listeners += listener
    }

    fun notifyComment(comment: SavedComment) = listeners.forEach { it(comment) }
}
