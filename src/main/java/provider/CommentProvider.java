package provider;

import android.database.Cursor;

import commentdata.CommentDraft;
import domain.Result;
import model.CommunityScope;

/** The comments kept on the device, for the comment tasks. */
public interface CommentProvider {
    /** One comment's rows: one per attached document, or one without a document. */
    Cursor query(String commentId, String[] columns);

    /** A post's comment rows, newest first. */
    Cursor queryComments(String postId, String[] columns);

    /** The rows of the comments that answer a comment. */
    Cursor queryReplies(String commentId, String[] columns);

    /** Removes a comment with its rows; the number of rows removed. */
    int deleteComment(String commentId);

    /** Replaces a comment's text; the number of rows changed. */
    int updateComment(String commentId, String text);

    /** Keeps a draft as a new comment of its post, to be synced; a draft without text fails. */
    Result prepareComment(CommentDraft draft, CommunityScope scope);
}
