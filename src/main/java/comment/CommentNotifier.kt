package comment

import commentdata.SavedComment
import java.util.concurrent.CopyOnWriteArrayList

/** Tells the screens that show comments about each comment saved. */
open class CommentNotifier {
    private val listeners = CopyOnWriteArrayList<(SavedComment) -> Unit>()

    fun addListener(listener: (SavedComment) -> Unit) {
        listeners += listener
    }

    fun notifyComment(comment: SavedComment) = listeners.forEach { it(comment) }
}
