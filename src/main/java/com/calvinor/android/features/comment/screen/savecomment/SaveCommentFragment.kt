/*
 * Edits a comment when its arguments carry a comment id, and writes a new one otherwise. In edit
 * mode it first loads the stored comment into the text field, and Save then starts an update
 * loader. In create mode Save builds a draft and a parent reference and starts a save loader. Both
 * share one callback: success runs the done listener, and failure shows the task's status message.
 */
package com.calvinor.android.features.comment.screen.savecomment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.presenter.CommentsEntryPoint
import com.calvinor.android.features.post.ui.save.SavePostCommentFragment
import comment.CommentLoadTask
import comment.ParentRef
import comment.SaveCommentTask
import comment.UpdateLoadTask
import commentdata.CommentDraft
import dagger.hilt.android.EntryPointAccessors
import model.CommunityScope
import reply.ReplyAuthor
import task.Loader
import task.Task

/**
 * Writes a comment (a reply when it has a parent) or edits one, through the comment loader
 * factory's save and update tasks; tells its listener when done, or shows why it was not saved.
 */
open class SaveCommentFragment : Fragment() {

    /**
     * Readable from outside but set only through setOnDoneListener; while it is null, a successful
     * save runs nothing.
     */
    var onDoneListener: Runnable? = null
        private set

    fun setOnDoneListener(listener: Runnable) {
        onDoneListener = listener
    }

    /**
     * Looked up from the application on each access, so it needs the fragment attached to a
     * context.
     */
    private val loaders get() = EntryPointAccessors.fromApplication(requireContext(), CommentsEntryPoint::class.java).loaderFactory()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val commentId = args.getString(SavePostCommentFragment.ARG_COMMENT_ID)
        val text = EditText(requireContext()).apply { hint = "Comment" }
        val message = TextView(requireContext())
        val callback = object : Loader.Callback {
            override fun onResult(result: Task.Output) {
                onDoneListener?.run()
            }

            override fun onError(error: Task.Output) {
                // Only a StatusResult carries a message; any other error output sets the text to
                // null.
                message.text = (error as? SaveCommentTask.StatusResult)?.message
            }
        }
        // An edited comment starts from its stored text.
        if (commentId != null && savedInstanceState == null) {
            loaders.createCommentLoader(CommentLoadTask.CommentKey(commentId), object : Loader.Callback {
                override fun onResult(result: Task.Output) {
                    // The load runs on the background runner; the field is set on the main thread.
                    (result as CommentLoadTask.LoadResult).result?.let { text.post { text.setText(it.comment.content) } }
                }

                // A failed load leaves the field empty and shows no message.
                override fun onError(error: Task.Output) = Unit
            })
        }
        val save = Button(requireContext()).apply {
            this.text = "Save"
            setOnClickListener {
                if (commentId != null) {
                    loaders.createUpdateLoader(UpdateLoadTask.Params(commentId, text.text.toString()), callback)
                } else {
                    // Create mode needs a post id; a missing one throws NullPointerException here
                    // when Save is tapped.
                    val postId = args.getString(SavePostCommentFragment.ARG_POST_ID)!!
                    // A parent id makes this a reply: ParentRef.Resolved carries the id and the
                    // reply author, which may be null. With no parent id the reference falls back
                    // to ParentRef.Post(postId).
                    val parentId = args.getString(SavePostCommentFragment.ARG_PARENT_COMMENT_ID)
                    @Suppress("DEPRECATION")
                    val parent = parentId?.let { ParentRef.Resolved(it, args.getParcelable<ReplyAuthor>(SavePostCommentFragment.ARG_REPLY_AUTHOR)) }
                    @Suppress("DEPRECATION")
                    val scope = args.getSerializable(SavePostCommentFragment.ARG_COMMUNITY_SCOPE) as CommunityScope.Community?
                    val draft = CommentDraft(postId, text.text.toString(), parentId)
                    loaders.createSaveLoader(SaveCommentTask.SaveInput(parent ?: ParentRef.Post(postId), draft, scope), callback)
                }
            }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(text)
            addView(message)
            addView(save)
        }
    }
}
