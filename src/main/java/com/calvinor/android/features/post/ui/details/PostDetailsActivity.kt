/*
 * Shows a post's text from the content provider, a button that writes a new comment, and the
 * post's comments from a feed loader. The post id comes from the intent extra set by newIntent.
 * Each list the loader emits rebuilds the comment views from scratch.
 */
package com.calvinor.android.features.post.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import app.presenter.CommentsEntryPoint
import com.calvinor.android.features.post.ui.save.SavePostCommentActivity
import com.calvinor.android.http.model.ApiComment
import dagger.hilt.android.EntryPointAccessors
import provider.PostContentUris

/**
 * A post with its comments: its text, then its comments newest first with their replies under
 * them, and the action that writes a new comment. The comments load again each time the screen
 * comes back.
 */
class PostDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null, in which case postText returns null and the text view stays empty.
        val postId = intent.getStringExtra(EXTRA_POST_ID)
        val comments = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@PostDetailsActivity).apply { text = postText(postId) })
            addView(Button(this@PostDetailsActivity).apply {
                text = "Comment"
                setOnClickListener {
                    startActivity(SavePostCommentActivity.createIntent(this@PostDetailsActivity, null, 0, postId, null, null, null))
                }
            })
            addView(comments)
        })
        val loaders = EntryPointAccessors.fromApplication(this, CommentsEntryPoint::class.java).loaderFactory()
        @Suppress("UNCHECKED_CAST")
        val feed = loaders.createFeedLoader(PostContentUris.commentsUri(postId).toString()) as LiveData<List<ApiComment>>
        feed.observe(this) { all ->
            comments.removeAllViews()
            // Only one level of replies is drawn. With A top-level, B replying to A and C replying
            // to B, the view shows A and then ↳ B, and C appears nowhere. Order follows the
            // loader's list.
            all.filter { it.parentId == null }.forEach { comment ->
                comments.addView(TextView(this).apply { text = comment.content })
                all.filter { it.parentId == comment.id }.forEach { reply ->
                    comments.addView(TextView(this).apply { text = "↳ ${reply.content}" })
                }
            }
        }
    }

    /**
     * Queries only the post_text column and returns the first row's value, or null when no row
     * matches.
     */
    private fun postText(postId: String?): String? =
        postId?.let { contentResolver.query(PostContentUris.postUri(it), arrayOf("post_text"), null, null, null) }?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }

    companion object {
        const val EXTRA_POST_ID = "com.calvinor.android.extra.POST_ID"

        @JvmStatic
        fun newIntent(context: Context, postId: String?): Intent =
            Intent(context, PostDetailsActivity::class.java).putExtra(EXTRA_POST_ID, postId)
    }
}
