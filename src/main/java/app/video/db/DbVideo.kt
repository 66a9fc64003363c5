package app.video.db

import app.user.DbUserSimple

/** A video as the database stores it: dates as epoch milliseconds, localized texts as JSON. */
data class DbVideo(
    val mid: String,
    val owner: DbUserSimple?,
    val createdAt: Long,
    val intentionsUrl: String?,
    val listId: String?,
    val recipients: String,
    val topics: List<DbThumbnail>,
    val contentUrl: String,
    val thumbnail: Long,
    val recipientsCount: Int,
    val contentTitle: String?,
    val priority: Long
)

data class DbThumbnail(val url: String, val width: Int, val height: Int)
