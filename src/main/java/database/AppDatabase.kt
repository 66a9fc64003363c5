/*
 * An SQLiteOpenHelper at version 1 that creates all its tables on first open. The callers shown
 * open it, read and close it with use. onUpgrade does nothing, so raising the version changes no
 * table.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's own SQLite database. */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, "app.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // The table has no key, so the same post and name pair can be stored twice.
        db.execSQL("CREATE TABLE post_shared_communities (post_id TEXT NOT NULL, community_name TEXT NOT NULL)")
        // A post's attachments are its uris, one a line.
        db.execSQL(
            "CREATE TABLE posts (post_id TEXT PRIMARY KEY, post_community_id TEXT, post_text TEXT, post_attachments TEXT, " +
                "post_comments_count INTEGER NOT NULL DEFAULT 0, post_has_relevant_comment INTEGER NOT NULL DEFAULT 0)"
        )
        // Thumbnail and the counts are stored as integers; recipients and topics are required
        // text.
        db.execSQL(
            "CREATE TABLE videos (video_mid TEXT PRIMARY KEY, video_owner_id TEXT, video_created_at INTEGER NOT NULL, " +
                "video_intentions_url TEXT, video_list_id TEXT, video_recipients TEXT NOT NULL, video_topics TEXT NOT NULL, " +
                "video_content_url TEXT NOT NULL, video_thumbnail INTEGER NOT NULL, video_recipients_count INTEGER NOT NULL, " +
                "video_content_title TEXT, video_priority INTEGER NOT NULL)"
        )
        // Queried by the user-lookup helper that the profile screen calls with the user id.
        db.execSQL("CREATE TABLE users (user_id TEXT PRIMARY KEY, user_display_name TEXT NOT NULL)")
        // One row per comment and document; a comment without documents has one row with no document.
        db.execSQL("CREATE TABLE comments (comment_post_id TEXT NOT NULL, ${COMMENT_COLUMNS.joinToString()})")
    }

    /**
     * Raising the version number would call this and leave the schema as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    private companion object {
        /**
         * These become the comments columns after comment_post_id, with no declared types. The six
         * columns the comment tasks query are all among them.
         */
        val COMMENT_COLUMNS = listOf(
            "comment_id", "comment_author_id", "comment_author_customer_id", "comment_author_picture_url", "comment_author_email",
            "comment_author_first_name", "comment_author_full_name", "comment_author_lang", "comment_author_last_name",
            "comment_content_id", "comment_can_edit", "comment_can_hide", "comment_created_at", "comment_instance_id",
            "comment_is_liked", "comment_likes_count", "comment_links", "comment_mentions", "comment_mentions_details",
            "comment_marked_as_relevant", "comment_parent_id", "comment_parent_status", "comment_replies_count",
            "comment_sync_insert_state", "comment_sync_update_mask", "comment_status", "comment_text", "comment_updated_at",
            "comment_version", "comment_comment_document__type", "comment_comment_document__position", "comment_document_id",
            "comment_document_description", "comment_document_instance_id", "comment_document_name", "comment_document_files",
            "comment_document_provider",
        )
    }
}
