/*
 * A LiveData that, each time it becomes active, takes the post id from the navigation URI and
 * queries that post's comments on the task runner. It posts the resulting list, so every new
 * activation reloads it. Errors post nothing, so observers keep the last list.
 */
package comment

import account.Account
import account.ContentMapper
import android.net.Uri
import app.data.UrlRewriter
import app.provider.ProviderUris
import auth.SessionProvider
import com.calvinor.android.http.model.ApiComment
import mapper.CommentMapper
import androidx.lifecycle.LiveData
import provider.CommentProvider
import task.Loader
import task.Task
import task.TaskRunner

/**
 * The comments of the post that a navigation URI (a post's comments URI) names, newest first,
 * loaded on the runner each time the loader becomes active.
 */
class FeedLoader(
    private val taskRunner: TaskRunner,
    private val sessionRepo: SessionProvider,
    private val database: CommentProvider,
    private val commentMapper: CommentMapper,
    private val contentMapper: ContentMapper,
    private val appConfig: Account,
    private val userRepo: UrlRewriter,
    private val navigationUri: String,
) : LiveData<List<ApiComment>>() {

    /**
     * Wraps the list so it can pass through the runner as a Task.Output.
     */
    private class Feed(val comments: List<ApiComment>) : Task.Output

    private class Load(private val database: CommentProvider, postId: PostKey) : Loader(postId) {
        /**
         * The input cast succeeds because the runner is given the same PostKey that the Loader was
         * built with.
         */
        override fun run(input: Task.Input) = deliverResult(Feed(database.queryComments((input as PostKey).postId, COMMENT_COLUMNS).comments()))
    }

    private class PostKey(val postId: String) : Loader.Key

    override fun onActive() {
        // Which segment of the URI counts as the post id is decided by ProviderUris.
        val postId = ProviderUris.getPathSegment(Uri.parse(navigationUri))
        taskRunner.execute(Load(database, PostKey(postId)), object : Loader.Callback {
            // postValue may be called from any thread and delivers on the main thread.
            override fun onResult(result: Task.Output) = postValue((result as Feed).comments)

            // Errors are dropped: observers keep the previous list, or get none before the first
            // success.
            override fun onError(error: Task.Output) = Unit
        })
    }
}
