package factory

import account.Account
import account.ContentMapper
import app.data.UrlRewriter
import cache.Cache
import com.calvinor.android.http.model.ApiComment
import comment.ParentRef
import commentdata.SavedComment

object CommentFactory {
    /** The saved comment; a reply to a resolved comment names that comment's author. */
    @JvmStatic
    fun create(comment: ApiComment, account: Account, contentMapper: ContentMapper, cache: Cache, rewriter: UrlRewriter, instanceId: String, parent: ParentRef) =
        SavedComment(comment, instanceId, (parent as? ParentRef.Resolved)?.author)
}
