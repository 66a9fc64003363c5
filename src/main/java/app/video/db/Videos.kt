/*
 * Saves videos to the videos table and reads them back. saveVideo turns a Video into a DbVideo row
 * and saves the owner to users. It stores the topics as JSON and replaces any row with the same
 * mid. Every read goes through queryVideos, which selects COLUMNS in order, joins the owner's
 * display name from users, and maps each row back through DbVideo to a Video.
 */
package app.video.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.mapper.fromDbEntity
import app.mapper.toDbEntity
import app.user.DbUserSimple
import app.user.saveUser
import app.video.model.Video
import database.AppDatabase
import org.json.JSONArray
import org.json.JSONObject

/**
 * This order fixes the cursor indexes that toDbVideo reads: 0 is video_mid and 11 is
 * video_priority. The joined user_display_name comes last, at 12.
 */
private val COLUMNS = listOf(
    "video_mid", "video_owner_id", "video_created_at", "video_intentions_url", "video_list_id", "video_recipients", "video_topics",
    "video_content_url", "video_thumbnail", "video_recipients_count", "video_content_title", "video_priority",
)

/** Keeps a video as its DbVideo row, replacing the row of the same id; its owner is kept among the app's users. */
fun AppDatabase.saveVideo(video: Video) {
    val row = video.toDbEntity()
    // The video row keeps only the owner id, so the owner goes into users for later reads to join
    // its name.
    row.owner?.let { saveUser(it) }
    val topics = JSONArray(row.topics.map { JSONObject().put("url", it.url).put("width", it.width).put("height", it.height) })
    writableDatabase.insertWithOnConflict("videos", null, ContentValues().apply {
        put("video_mid", row.mid)
        put("video_owner_id", row.owner?.id)
        put("video_created_at", row.createdAt)
        put("video_intentions_url", row.intentionsUrl)
        put("video_list_id", row.listId)
        put("video_recipients", row.recipients)
        put("video_topics", topics.toString())
        put("video_content_url", row.contentUrl)
        put("video_thumbnail", row.thumbnail)
        put("video_recipients_count", row.recipientsCount)
        put("video_content_title", row.contentTitle)
        put("video_priority", row.priority)
    }, SQLiteDatabase.CONFLICT_REPLACE)
}

/** The stored videos of a list (every video without one), newest first; a row that maps to no video is skipped. */
fun AppDatabase.storedVideos(listId: String?): List<Video> =
    queryVideos(if (listId == null) "" else "WHERE video_list_id = ?", listOfNotNull(listId))

/** The stored video of that id, or null. */
fun AppDatabase.findVideo(mid: String): Video? = queryVideos("WHERE video_mid = ?", listOf(mid)).firstOrNull()

/**
 * where is either empty or a clause with one ? placeholder, matched by args. The LEFT JOIN keeps
 * videos whose owner has no users row.
 */
private fun AppDatabase.queryVideos(where: String, args: List<String>): List<Video> =
    readableDatabase.rawQuery(
        "SELECT ${COLUMNS.joinToString()}, user_display_name FROM videos LEFT JOIN users ON user_id = video_owner_id $where " +
            "ORDER BY video_created_at DESC",
        args.toTypedArray(),
    ).use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.toDbVideo() }.mapNotNull { it.fromDbEntity() } }

private fun Cursor.toDbVideo(): DbVideo {
    val topics = JSONArray(getString(6))
    // An owner id with no joined user still gives an owner, with an empty display name. A null
    // owner id gives no owner.
    return DbVideo(
        mid = getString(0),
        owner = getString(1)?.let { DbUserSimple(it, getString(12).orEmpty()) },
        createdAt = getLong(2),
        intentionsUrl = getString(3),
        listId = getString(4),
        recipients = getString(5),
        topics = List(topics.length()) { topics.getJSONObject(it).run { DbThumbnail(getString("url"), getInt("width"), getInt("height")) } },
        contentUrl = getString(7),
        thumbnail = getLong(8),
        recipientsCount = getInt(9),
        contentTitle = getString(10),
        priority = getLong(11),
    )
}
