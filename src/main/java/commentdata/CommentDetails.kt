package commentdata

import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import mapper.CommentMapper
import model.DocumentModel

/** Which of a comment's fields are changed locally and not yet synced, one bit each. */
data class SyncMask(val value: Int)

/** A comment loaded from the device, with its documents split by type and its sync state. */
data class CommentDetails(
    val comment: ApiComment,
    val author: String?,
    val localDocuments: List<DocumentModel.Item>,
    val resources: List<DocumentModel.Item>,
    val content: String,
    val reply: ApiComment?,
    val parentStatus: ApiStatus?,
    val syncState: Int,
    val syncMask: SyncMask,
) {
    var mapper: CommentMapper? = null
        private set

    fun attachMapper(mapper: CommentMapper) {
        this.mapper = mapper
    }
}
