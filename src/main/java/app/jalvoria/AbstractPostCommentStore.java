/*
 * Keeps a post's comments in the device's content provider. Single comments are read, edited and
 * deleted by id, and prepareComment writes a new comment as a local row and hands back the same
 * values as an ApiComment. refreshPost recomputes a post's comment count and relevant flag through
 * the abstract hooks, in a fixed order: it counts comment ids under getPostUri and asks
 * getRelevantCommentId. It then applies updateCommentsCount and updateRelevantFlag as one batch,
 * inserts a post row when the first operation touched none, and finally calls updatePostRelevance
 * and getCommentsCount. Every provider call here goes through the one content resolver given at
 * construction.
 */
package app.jalvoria;

import analytics.EventTracker;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;

import app.data.UrlRewriter;
import com.calvinor.android.R;
import app.ParentRef;
import app.session.LocalizedTextResolver;

import com.calvinor.android.http.model.ApiComment;

import commentdata.CommentDraft;

import domain.Result;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import model.CommunityScope;

import postactions.PostActions;

import post.CommentStore;

import provider.CommentProvider;
import provider.PostContentUris;

import services.ActivityTools;
import services.AttachmentOpener;
import services.FeedPresenter;
import services.ImageUrlHelper;
import services.SettingsRepository;

import auth.Session;
import session.SessionManager;

import source.CommentsSource;

import useractions.UserActionSource;

/**
 * A post's comments kept on the device: holds what the store is built with, and refreshes a
 * post's comment count and relevant flag through the template methods below.
 */
public abstract class AbstractPostCommentStore implements CommentStore {
    /**
     * Read in prepareComment to fill in the author id.
     */
    private final SessionManager session;
    private final CommentsSource commentsSource;
    /**
     * Every query, insert, update, delete and batch in this class goes through this resolver.
     */
    private final ContentResolver contentResolver;
    /**
     * Used for the localized text of the empty-comment failure.
     */
    private final Context context;
    private final LocalizedTextResolver resolver;
    private final PostActions postActions;
    private final EventTracker analyticsTracker;
    private final ParentRef communityField;
    private final UserActionSource userActionSource;
    private final AttachmentOpener attachmentOpener;
    private final ImageUrlHelper imageUrlHelper;
    private final SettingsRepository settings;
    private final ActivityTools activityTools;
    private final FeedPresenter feedPresenter;
    private final UrlRewriter inAppUrlRouter;

    /**
     * Each collaborator is stored as given, with no null checks, so a null one fails only when
     * first used.
     */
    protected AbstractPostCommentStore(
            SessionManager session,
            CommentsSource commentsSource,
            ContentResolver contentResolver,
            Context context,
            LocalizedTextResolver resolver,
            PostActions postActions,
            EventTracker analyticsTracker,
            ParentRef communityField,
            UserActionSource userActionSource,
            AttachmentOpener attachmentOpener,
            ImageUrlHelper imageUrlHelper,
            SettingsRepository settings,
            ActivityTools activityTools,
            FeedPresenter feedPresenter,
            UrlRewriter inAppUrlRouter
    ) {
        this.session = session;
        this.commentsSource = commentsSource;
        this.contentResolver = contentResolver;
        this.context = context;
        this.resolver = resolver;
        this.postActions = postActions;
        this.analyticsTracker = analyticsTracker;
        this.communityField = communityField;
        this.userActionSource = userActionSource;
        this.attachmentOpener = attachmentOpener;
        this.imageUrlHelper = imageUrlHelper;
        this.settings = settings;
        this.activityTools = activityTools;
        this.feedPresenter = feedPresenter;
        this.inAppUrlRouter = inAppUrlRouter;
    }

    /**
     * Lets subclasses build their post-row operations and reads against the same resolver used
     * here.
     */
    protected ContentResolver getContentResolver() {
        return contentResolver;
    }

    @Override
    public Cursor query(String commentId, String[] columns) {
        // Rows come sorted by that position column ascending. With no selection, the comment uri
        // alone picks the rows.
        return contentResolver.query(PostContentUris.commentUri(commentId), columns, null, null, "comment_comment_document__position ASC");
    }

    @Override
    public Cursor queryReplies(String commentId, String[] columns) {
        // With no selection and no sort order, the replies uri picks the rows and the provider
        // decides their order.
        return contentResolver.query(PostContentUris.repliesUri(commentId), columns, null, null, null);
    }

    @Override
    public int deleteComment(String commentId) {
        // Returns the provider's count of deleted rows, which is 0 when the id matches nothing.
        return contentResolver.delete(PostContentUris.commentUri(commentId), null, null);
    }

    @Override
    public int updateComment(String commentId, String text) {
        // Only the text column is written, and the result is the provider's count of updated rows.
        ContentValues values = new ContentValues();
        values.put("comment_text", text);
        return contentResolver.update(PostContentUris.commentUri(commentId), values, null, null);
    }

    @Override
    public Result prepareComment(CommentDraft draft, CommunityScope scope) {
        // Whitespace-only text counts as empty, since "  " trims to "". It fails with the
        // localized error before anything reaches the provider.
        if (draft.getText().trim().isEmpty()) {
            return new Result.Failure(context.getString(R.string.error_empty_comment), false);
        }
        // A random UUID, so the row and the returned ApiComment carry the same id.
        String id = UUID.randomUUID().toString();
        // One timestamp serves both the row and the returned comment, so they match: 1700000000000
        // is stored as a number and returned as the string "1700000000000".
        long createdAt = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("comment_id", id);
        values.put("comment_text", draft.getText());
        values.put("comment_created_at", createdAt);
        values.put("comment_sync_insert_state", 1);
        values.put("comment_parent_id", draft.getParentId());
        // With no signed-in session the author id is null, in both the stored row and the returned
        // comment.
        Session signedIn = session.getSession();
        String authorId = signedIn == null ? null : signedIn.getUser().getId();
        values.put("comment_author_id", authorId);
        // Only SQLException is caught, turned into a failure with its message. Other exceptions
        // from the provider propagate to the caller.
        try {
            contentResolver.insert(PostContentUris.commentsUri(draft.getPostId()), values);
        } catch (SQLException e) {
            return new Result.Failure(e.getMessage(), true);
        }
        // Repeats the row's id, text, author, parent and creation time, so the caller sees what
        // was stored.
        return new Result.Success(new ApiComment(id, draft.getText(), authorId, null, draft.getParentId(), String.valueOf(createdAt)));
    }

    /**
     * First operation of refreshPost's batch. Its result count is read as the number of post rows
     * it touched, and 0 leads to an insert.
     */
    protected abstract ContentProviderOperation updateCommentsCount(String postId, int commentsCount);

    /**
     * Second operation of the same batch; refreshPost does not look at its result.
     */
    protected abstract ContentProviderOperation updateRelevantFlag(String postId, boolean isThereRelevantComment);

    /**
     * Null means no relevant comment, and any non-null id makes the post relevant.
     */
    protected abstract String getRelevantCommentId(String postId);

    /**
     * refreshPost reads the comment_id column under this uri to count the post's comments.
     */
    protected abstract Uri getPostUri(String id);

    /**
     * Called last by refreshPost, after the batch or insert, to give its return value.
     */
    protected abstract int getCommentsCount(String id);

    /**
     * Called after the post row is written, with the relevance just computed. From refreshPost the
     * value is a boxed boolean, so never null.
     */
    protected abstract void updatePostRelevance(String postId, Boolean isRelevant);

    /**
     * Counts the post's comments and looks for one marked relevant, writes both to the post
     * row in one batch (adding the row when the post has none), then reports the post's
     * relevance. Returns the count the post row now holds.
     */
    public int refreshPost(String postId) throws RemoteException, OperationApplicationException {
        // A comment has a row per document, so comments are counted by id.
        Set<String> commentIds = new HashSet<>();
        // The cursor is closed even if reading throws. A null cursor reads as no comments, so the
        // count stays 0.
        try (Cursor comments = contentResolver.query(getPostUri(postId), new String[]{"comment_id"}, null, null, null)) {
            while (comments != null && comments.moveToNext()) commentIds.add(comments.getString(0));
        }
        // Distinct ids only: rows for ids a, a and b give a count of 2.
        int count = commentIds.size();
        boolean relevant = getRelevantCommentId(postId) != null;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(updateCommentsCount(postId, count));
        operations.add(updateRelevantFlag(postId, relevant));
        // Results follow the order of operations, so [0] is the count update. A count of 0 there
        // means no post row exists yet.
        if (contentResolver.applyBatch(PostContentUris.AUTHORITY, operations)[0].count == 0) {
            // The new row gets the same count and flag the batch tried to write, so both paths
            // leave equal values.
            ContentValues post = new ContentValues();
            post.put("post_id", postId);
            post.put("post_comments_count", count);
            post.put("post_has_relevant_comment", relevant);
            contentResolver.insert(PostContentUris.POSTS_URI, post);
        }
        // Runs on both paths, after the row was updated or inserted.
        updatePostRelevance(postId, relevant);
        // The stored count is read back through the subclass rather than returning the local
        // count.
        return getCommentsCount(postId);
    }
}
