/*
 * Tests PostCommentStore against the content provider under Robolectric. Post and comment rows are
 * inserted through PostContentUris, then the store's queries, counts, relevance writes and reply
 * preparation are checked. The shared SessionManager starts with no session. Setting
 * currentSession partway through turns on relevance writes and makes the signed-in user the author
 * of replies. The last test covers the URI helpers and how the sync flags on an update URI reach
 * the change notification.
 */
package app.jalvoria

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import androidx.test.core.app.ApplicationProvider
import app.common.Attachments
import app.session.LocalizedTextResolver
import auth.SignedInUser
import auth.Organization
import auth.Session
import commentdata.CommentDraft
import model.CommentRelevance
import model.CommunityScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import provider.PostContentUris
import relevance.CommentsMapper
import relevance.CommentsWriter
import session.SessionManager

@RunWith(RobolectricTestRunner::class)
class PostCommentStoreTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val resolver = context.contentResolver
    private val session = SessionManager()
    private val writer = CommentsWriter()
    /**
     * The LocalizedTextResolver lambda picks the first value of whatever map it is given.
     */
    private val store = PostCommentStore(
        session, object : source.CommentsSource {}, resolver, context, LocalizedTextResolver { it.values.first() },
        object : postactions.PostActions {}, object : services.SettingsRepository {}, object : analytics.EventTracker {},
        Attachments(), object : useractions.UserActionSource {}, object : services.AttachmentOpener {},
        object : services.ImageUrlHelper {}, writer, CommentsMapper(), object : services.ActivityTools {},
        object : services.FeedPresenter {}, { it },
    )

    /**
     * A null position is stored as null, and relevant defaults to 0.
     */
    private fun comment(postId: String, id: String, createdAt: Int, position: Int?, relevant: Int = 0) {
        resolver.insert(PostContentUris.commentsUri(postId), ContentValues().apply {
            put("comment_id", id)
            put("comment_created_at", createdAt)
            put("comment_comment_document__position", position)
            put("comment_marked_as_relevant", relevant)
        })
    }

    /**
     * Reads every remaining row as column0/column1, with a null second column printed as null, and
     * closes the cursor.
     */
    private fun Cursor.ids() = use { c -> generateSequence { if (c.moveToNext()) c.getString(0) + "/" + c.getString(1) else null }.toList() }

    /**
     * Returns the post's comment count and relevance flag. It assumes the row exists.
     */
    private fun postRow(postId: String) = resolver.query(PostContentUris.postUri(postId), arrayOf("post_comments_count", "post_has_relevant_comment"), null, null, null)!!.use {
        it.moveToFirst()
        it.getInt(0) to it.getInt(1)
    }

    @Test
    fun commentsAreReadNewestFirstRepliesUnderTheirParentAndAPostsCountAndRelevanceAreRefreshedInOneBatch() {
        resolver.insert(PostContentUris.POSTS_URI, ContentValues().apply { put("post_id", "p1") })
        comment("p1", "old", 1, null, relevant = 1)
        // The two rows with id new share timestamp 2 and differ only in position. In the expected
        // order they come out 0 then 1, both ahead of old, which has timestamp 1.
        comment("p1", "new", 2, 1)
        comment("p1", "new", 2, 0)
        comment("p2", "other", 3, null)

        val columns = arrayOf("comment_id", "comment_comment_document__position")
        assertEquals(listOf("new/0", "new/1", "old/null"), store.queryComments("p1", columns).ids())
        // p1 has three comment rows; the p2 row is not counted.
        assertEquals(3, store.queryPostComments("p1", columns).use { it.count })
        assertEquals("old", store.getRelevantCommentId("p1"))
        assertNull(store.getRelevantCommentId("p3"))
        // An unknown post gives a count of 0 rather than an error.
        assertEquals(0, store.getCommentsCount("unknown"))

        // An operation changes nothing until it is applied.
        store.updateCommentsCount("p1", 9)
        // The row still reads 0 count and 0 relevance, and the refresh below shows 2, not the
        // pending 9.
        assertEquals(0 to 0, postRow("p1"))

        session.currentSession = Session(SignedInUser("u1", "i1"), Organization("org1"))
        // The refresh returns 2 and writes count 2 and relevance 1 to the post row. It also writes
        // a relevance record keyed by u1 and org1.
        assertEquals(2, store.refreshPost("p1"))
        assertEquals(2 to 1, postRow("p1"))
        assertEquals(CommentRelevance("p1", "u1", true), writer.read("u1", "org1", "p1"))

        // A post without a row gets one with its count.
        assertEquals(1, store.refreshPost("p2"))
        assertEquals(1 to 0, postRow("p2"))

        // A reply is kept under its parent, written by the signed-in user.
        store.prepareComment(CommentDraft("p1", "Agreed", "old"), CommunityScope.Community(null))
        assertEquals(listOf("u1"), store.queryReplies("old", arrayOf("comment_author_id")).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } })
    }

    @Test
    fun relevanceIsWrittenOnlyForASignedInSessionAndAMappedValue() {
        // With no session yet, nothing is written.
        store.updatePostRelevance("p1", true)
        assertNull(writer.read("u1", "org1", "p1"))
        session.currentSession = Session(SignedInUser("u1", "i1"), Organization("org1"))
        // A null relevance writes nothing even when signed in, while false is written as a record.
        store.updatePostRelevance("p1", null)
        assertNull(writer.read("u1", "org1", "p1"))
        store.updatePostRelevance("p1", false)
        assertEquals(CommentRelevance("p1", "u1", false), writer.read("u1", "org1", "p1"))
    }

    @Test
    fun theProviderReadsItsUrisFlagsAndSyncsOnlyChangesThatAskForIt() {
        val post = PostContentUris.postUri("p1")
        // The authority of post URIs, as built by PostContentUris.
        assertEquals("com.example.intranet.provider.posts", post.authority)
        assertEquals("p1", PostContentUris.getPathSegment(post))
        assertEquals("p1", PostContentUris.getPathSegment(PostContentUris.postCommentsUri("p1")))
        // A bare URI carries neither flag.
        assertFalse(PostContentUris.isCallerSyncAdapter(post) || PostContentUris.isNeedSyncToNetwork(post))

        resolver.insert(PostContentUris.POSTS_URI, ContentValues().apply { put("post_id", "p1") })
        val values = ContentValues().apply { put("post_comments_count", 4) }
        // need_sync_to_network=true as a query parameter makes the change notification ask for a
        // network sync.
        val toNetwork = post.buildUpon().appendQueryParameter("need_sync_to_network", "true").build()
        resolver.update(toNetwork, values, null, null)
        assertTrue(PostContentUris.isNeedSyncToNetwork(toNetwork))
        assertTrue(shadowOf(resolver).notifiedUris.last().syncToNetwork)
        // Adding is_caller_sync_adapter=true turns that sync off, even though need_sync_to_network
        // is still set.
        val fromSync = toNetwork.buildUpon().appendQueryParameter("is_caller_sync_adapter", "true").build()
        resolver.update(fromSync, values, null, null)
        assertFalse(shadowOf(resolver).notifiedUris.last().syncToNetwork)
        // Both updates wrote count 4, and relevance stays 0.
        assertEquals(4 to 0, postRow("p1"))
    }
}
