/*
 * Builds a CommentLoaderFactory over a real PostCommentStore and the Robolectric content resolver.
 * Its two TaskRunners only queue runnables into the main and background deques, so each test
 * chooses when queued work runs and can see which runner a loader used. Rows go in through row(),
 * and the callback collects outputs into results and errors. The tests cover loading a comment on
 * the background runner, the checks and side effects of saving, and the feed, metadata, reply,
 * update and delete loaders.
 */
package comment

import account.Account
import account.ContentMapper
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.jalvoria.PostCommentStore
import app.common.Attachments
import app.session.Session as TextSession
import auth.Organization
import auth.Session
import auth.SignedInUser
import cache.Cache
import com.calvinor.android.R
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import commentdata.CommentDraft
import commentdata.SavedComment
import commentdata.SyncMask
import mapper.CommentMapper
import model.CommunityScope
import model.DocumentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.Preferences
import provider.PostContentUris
import push.Pusher
import reply.ReplyAuthor
import relevance.CommentsMapper
import relevance.CommentsWriter
import session.SessionManager
import task.Loader
import task.Task
import task.TaskRunner

@RunWith(RobolectricTestRunner::class)
class CommentLoaderFactoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val session = SessionManager()
    /**
     * Interfaces are passed as empty object expressions, which compiles only because their members
     * all have default bodies.
     */
    private val store = PostCommentStore(
        session, object : source.CommentsSource {}, context.contentResolver, context, TextSession("en"),
        object : postactions.PostActions {}, object : services.SettingsRepository {}, object : analytics.EventTracker {},
        Attachments(), object : useractions.UserActionSource {}, object : services.AttachmentOpener {},
        object : services.ImageUrlHelper {}, CommentsWriter(), CommentsMapper(), object : services.ActivityTools {},
        object : services.FeedPresenter {}, { it },
    )
    private val notifier = CommentNotifier()
    private val pusher = Pusher()
    private val mapper = CommentMapper()
    /**
     * Nothing queued here runs until runAll, which lets a test assert which runner a loader used.
     */
    private val main = ArrayDeque<Runnable>()
    private val background = ArrayDeque<Runnable>()
    /**
     * The lambda swaps the old host for the new one, which the content check in the first test
     * relies on.
     */
    private val factory = CommentLoaderFactory(
        context, session, mapper, ContentMapper(), Account(), { it.replace("old.example", "new.example") }, Cache(), store,
        notifier, pusher, object : events.EventBus {}, TextSession("en"), object : tracking.Tracker {},
        TaskRunner { main += it }, TaskRunner { background += it }, Preferences(context),
    )
    /**
     * Outputs are kept in callback order, so tests index them by the order in which loaders ran.
     */
    private val results = mutableListOf<Task.Output>()
    private val errors = mutableListOf<Task.Output>()
    private val callback = object : Loader.Callback {
        override fun onResult(result: Task.Output) {
            results += result
        }

        override fun onError(error: Task.Output) {
            errors += error
        }
    }

    /**
     * Inserts one row into the post's comments uri with comment_id and every value as a string; a
     * null stays null. Several rows with one id make one comment that has several documents.
     */
    private fun row(postId: String, commentId: String, vararg values: Pair<String, Any?>) {
        context.contentResolver.insert(PostContentUris.commentsUri(postId), ContentValues().apply {
            put("comment_id", commentId)
            values.forEach { (key, value) -> put(key, value?.toString()) }
        })
    }

    /**
     * Runs first in, first out, including any work queued while it runs.
     */
    private fun ArrayDeque<Runnable>.runAll() {
        while (isNotEmpty()) removeFirst().run()
    }

    @Test
    fun aCommentLoadsOnTheBackgroundRunnerWithItsDocumentsSplitByType() {
        // Every c1 row shares these columns; two rows add a document and the third has none.
        val base = arrayOf("comment_text" to "see https://old.example/x", "comment_sync_insert_state" to 1, "comment_sync_update_mask" to 5, "comment_parent_status" to "LIVE")
        row("p1", "c1", *base, "comment_document_id" to "d1", "comment_comment_document__type" to "LOCAL_DOCUMENT", "comment_document_name" to "Plan")
        row("p1", "c1", *base, "comment_document_id" to "d2", "comment_comment_document__type" to "RESOURCE", "comment_document_name" to "Site")
        row("p1", "c1", *base)

        // Both loads go to the background queue, so before it runs nothing has been delivered and
        // the main queue is empty.
        factory.createCommentLoader(CommentLoadTask.CommentKey("c1"), callback)
        factory.createCommentLoader(CommentLoadTask.CommentKey("unknown"), callback)
        assertTrue(results.isEmpty() && main.isEmpty())
        background.runAll()

        // Results come in queue order: c1, then the unknown id, which arrives through onResult
        // with a null result rather than through onError.
        val comment = (results[0] as CommentLoadTask.LoadResult).result
        assertEquals("c1", comment.comment.id)
        // LOCAL_DOCUMENT rows fill localDocuments and RESOURCE rows fill resources, while the row
        // without a document adds to neither.
        assertEquals(listOf(DocumentModel.Item("d1", "Plan", null)), comment.localDocuments)
        assertEquals(listOf(DocumentModel.Item("d2", "Site", null)), comment.resources)
        assertEquals("see https://new.example/x", comment.content)
        // The stored sync state 1 and mask 5 come back, with the mask wrapped in SyncMask.
        assertEquals(Triple(ApiStatus.LIVE, 1, SyncMask(5)), Triple(comment.parentStatus, comment.syncState, comment.syncMask))
        // The loaded comment holds the factory's own mapper instance.
        assertSame(mapper, comment.mapper)
        assertNull((results[1] as CommentLoadTask.LoadResult).result)
    }

    @Test
    fun savingNeedsASessionAndTextThenRecordsThePushesAndNotifies() {
        val saved = mutableListOf<SavedComment>()
        notifier.addListener { saved += it }
        val author = ReplyAuthor("u2", "Bo")
        val reply = SaveCommentTask.SaveInput(ParentRef.Resolved("c0", author), CommentDraft("p1", "Agreed"), CommunityScope.Community("k1"))

        // Save work goes to the main queue; with no session it fails as not retryable with the
        // no-session message.
        factory.createSaveLoader(reply, callback)
        main.runAll()
        val noSession = errors.single() as SaveCommentTask.StatusResult
        assertEquals(context.getString(R.string.error_no_session) to false, noSession.message to noSession.isRetryable)

        session.currentSession = Session(SignedInUser("u1", "i1"), Organization("org1"))
        // A draft of one space is rejected with the empty-comment message, before any result or
        // notification.
        factory.createSaveLoader(SaveCommentTask.SaveInput(ParentRef.Post("p1"), CommentDraft("p1", " "), CommunityScope.Community("k1")), callback)
        main.runAll()
        assertEquals(context.getString(R.string.error_empty_comment), (errors.last() as SaveCommentTask.StatusResult).message)
        assertTrue(results.isEmpty() && saved.isEmpty())

        factory.createSaveLoader(reply, callback)
        main.runAll()
        // A reply with a session yields ReplyResult. The notifier gets the text with the session's
        // instance id i1, and the author is queued for a push.
        assertTrue(results.single() is SaveCommentTask.ReplyResult)
        assertEquals("Agreed" to "i1", saved.single().comment.content to saved.single().instanceId)
        assertEquals(listOf(author), pusher.pending())
        // A fresh ResultStore over new Preferences reads c0, so the parent is kept in preferences,
        // not only in memory.
        assertEquals("c0", ResultStore(Preferences(context)).lastParent())
        assertEquals(listOf("Agreed"), store.queryComments("p1", arrayOf("comment_text")).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() })

        // A comment on the post itself has no author to push to and no parent to record.
        factory.createSaveLoader(SaveCommentTask.SaveInput(ParentRef.Post("p1"), CommentDraft("p1", "Also"), CommunityScope.Community("k1")), callback)
        main.runAll()
        // The pending pushes still hold only the first author.
        assertEquals(listOf(author), pusher.pending())
        assertNull(saved.last().replyAuthor)
    }

    @Test
    fun theFeedMetadataReplyUpdateAndDeleteLoadersWorkOnTheProvider() {
        // Creation times 1, 2 and 3 fix the feed order; c2 has two document rows, and r1 replies
        // to c1.
        row("p1", "c1", "comment_created_at" to 1, "comment_text" to "first")
        row("p1", "c2", "comment_created_at" to 2, "comment_text" to "second", "comment_document_id" to "d1")
        row("p1", "c2", "comment_created_at" to 2, "comment_text" to "second", "comment_document_id" to "d2")
        row("p1", "r1", "comment_created_at" to 3, "comment_parent_id" to "c1")

        // Creating the feed queues nothing; its query is queued only once an observer attaches.
        val feed = factory.createFeedLoader(PostContentUris.commentsUri("p1").toString())
        assertTrue(background.isEmpty())
        feed.observeForever { }
        background.runAll()
        // Idling the main looper lets the value produced by the background run reach the LiveData.
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("r1", "c2", "c1"), (feed.value as List<ApiComment>).map { it.id })

        factory.createMetadataLoader(MetadataLoadTask.Params("p1"), callback)
        factory.createReplyLoader(ReplyLoadTask.Params("c1"), callback)
        factory.createUpdateLoader(UpdateLoadTask.Params("c1", "edited"), callback)
        factory.createDeleteLoader(DeleteLoadTask.Params("c2"), callback)
        factory.createDeleteLoader(DeleteLoadTask.Params("c2"), callback)
        // The metadata, reply, update and delete loaders all run from the main queue.
        main.runAll()
        // The count of 3 matches the distinct comments c1, c2 and r1, not the four rows.
        assertEquals(MetadataLoadTask.Metadata("p1", 3), results[0])
        assertEquals(listOf("r1"), (results[1] as ReplyLoadTask.Replies).replies.map { it.id })
        assertEquals(UpdateLoadTask.Updated(true), results[2])
        // The second delete of c2 finds nothing left and reports false.
        assertEquals(listOf(DeleteLoadTask.Deleted(true), DeleteLoadTask.Deleted(false)), results.subList(3, 5))
        // Both of c2's rows are gone after the delete, while c1 and its reply r1 remain.
        assertEquals(listOf("r1", "c1"), store.queryComments("p1", arrayOf("comment_id")).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() })
        // None of these loaders produces a comment LoadResult.
        assertFalse(results.any { it is CommentLoadTask.LoadResult })
    }
}
