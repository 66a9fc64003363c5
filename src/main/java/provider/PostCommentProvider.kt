/*
 * Maps content URIs to SQL on the app's database: the matcher picks the table and id filter, the
 * URI's path segment becomes the first selection argument, and the caller's selection is joined
 * after it. Every write notifies observers of the URI.
 */
package provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import app.provider.ProviderUris
import database.AppDatabase

/**
 * Posts and their comments (one row per comment and document) in the app's database. A change is
 * sent to the network by sync unless the sync adapter made it or the URI does not ask for it.
 */
class PostCommentProvider : ContentProvider() {

    private lateinit var database: AppDatabase

    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(PostContentUris.AUTHORITY, "posts", POSTS)
        addURI(PostContentUris.AUTHORITY, "posts/*", POST)
        addURI(PostContentUris.AUTHORITY, "posts/*/comments", COMMENTS)
        addURI(PostContentUris.AUTHORITY, "comments/*", COMMENTS)
        addURI(PostContentUris.AUTHORITY, "comment/*", COMMENT)
        addURI(PostContentUris.AUTHORITY, "comment/*/replies", REPLIES)
    }

    override fun onCreate(): Boolean {
        database = AppDatabase(context!!)
        return true
    }

    /** The table a URI reads and the row filter its post id gives. */
    private fun target(uri: Uri): Pair<String, String> = when (matcher.match(uri)) {
        // POSTS has no branch, so query, update and delete on the posts collection URI throw.
        POST -> "posts" to "post_id = ?"
        COMMENTS -> "comments" to "comment_post_id = ?"
        COMMENT -> "comments" to "comment_id = ?"
        REPLIES -> "comments" to "comment_parent_id = ?"
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val (table, where) = target(uri)
        // concatenateWhere joins the clauses with AND, keeping the id placeholder first to match
        // args; comment/42 with selection "deleted = ?" and ["0"] becomes "(comment_id = ?) AND
        // (deleted = ?)" with ["42", "0"].
        return database.readableDatabase.query(table, projection, DatabaseUtils.concatenateWhere(where, selection), args(uri, selectionArgs), null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        // Any URI but POSTS goes through target, so unknown URIs throw here too, and the row gets
        // comment_post_id from the URI's path segment.
        val table = if (matcher.match(uri) == POSTS) "posts" else target(uri).first.also { row.put("comment_post_id", ProviderUris.getPathSegment(uri)) }
        // insertOrThrow throws when the insert fails, so no change is notified then.
        database.writableDatabase.insertOrThrow(table, null, row)
        notifyChange(uri)
        return uri
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, where) = target(uri)
        // Observers are notified even when no row changed.
        return database.writableDatabase.update(table, values, DatabaseUtils.concatenateWhere(where, selection), args(uri, selectionArgs)).also { notifyChange(uri) }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, where) = target(uri)
        return database.writableDatabase.delete(table, DatabaseUtils.concatenateWhere(where, selection), args(uri, selectionArgs)).also { notifyChange(uri) }
    }

    override fun getType(uri: Uri): String? = null

    /** The URI's post id, then the caller's arguments. */
    private fun args(uri: Uri, selectionArgs: Array<out String>?): Array<String> =
        arrayOf(ProviderUris.getPathSegment(uri)) + selectionArgs.orEmpty()

    private fun notifyChange(uri: Uri) {
        // Network sync is requested only when both hold, so the sync adapter's own writes never
        // request it.
        val syncToNetwork = !ProviderUris.isCallerSyncAdapter(uri) && ProviderUris.isNeedSyncToNetwork(uri)
        context!!.contentResolver.notifyChange(uri, null, syncToNetwork)
    }

    private companion object {
        const val POSTS = 1
        const val POST = 2
        const val COMMENTS = 3
        const val COMMENT = 4
        const val REPLIES = 5
    }
}
