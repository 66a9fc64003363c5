package app.video.model

import app.user.User
import java.util.Date

data class Video(
    val mid: String,
    val contentTitle: String?,
    val owner: User?,
    val createdAt: Date,
    val intentionsUrl: LocalizedString?,
    val listId: String?,
    val recipients: VideoAttributes.Type,
    val topics: List<Thumbnail>,
    val contentUrl: LocalizedString,
    val thumbnail: Date,
    val recipientsCount: Int,
    val priority: Int
)

object VideoAttributes {
    /** Who a video is shared with. */
    enum class Type { EVERYONE, COMMUNITY, USERS }
}

/** A text in several languages, by language code. */
data class LocalizedString(val texts: Map<String, String>)

data class Thumbnail(val url: String, val width: Int, val height: Int)
