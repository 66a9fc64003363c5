/*
 * Reads, once per post id, the names of the communities a post was shared to from the app's SQLite
 * table, sorted by name. It lists each name as a line of text.
 */
package com.calvinor.android.features.postshared

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import database.AppDatabase

/** The names of the communities the post was shared to, as the app's database holds them. */
@Composable
fun PostSharedCommunitiesContent(postId: String) {
    val context = LocalContext.current
    // Keyed on postId, so the query runs again only when the id changes. It runs on the
    // composition thread.
    val communities = remember(postId) {
        // The helper and the cursor are both closed after the read. List(cursor.count) moves to
        // the next row before each read, so no rows gives an empty list.
        AppDatabase(context).use { database ->
            database.readableDatabase.rawQuery(
                "SELECT community_name FROM post_shared_communities WHERE post_id = ? ORDER BY community_name",
                arrayOf(postId)
            ).use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }
        }
    }
    Column {
        communities.forEach { Text(it) }
    }
}
