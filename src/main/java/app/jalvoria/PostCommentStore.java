/*
 * Backs the abstract comment store with a ContentResolver. It reads post comments and comment
 * counts through queries, and it expresses changes to a post row as ContentProviderOperations. The
 * two update methods only build operations; nothing reaches the provider until a caller applies
 * them. Relevance changes take a different path: the mapper turns the current user's choice into a
 * CommentRelevance and the writer persists it. Both steps are skipped when no session is open.
 */
package app.jalvoria;

import analytics.EventTracker;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.ParentRef;

import auth.Session;

import cursorfilter.FilterValue;

import database.CursorChecks;
import database.CursorLookup;
import database.CursorReader;
import database.IndexedCursor;

import model.CommentRelevance;

import postactions.PostActions;

import provider.PostContentUris;

import relevance.CommentsMapper;
import relevance.CommentsWriter;
import relevance.RelevanceResult;

import services.ActivityTools;
import services.AttachmentOpener;
import services.FeedPresenter;
import services.ImageUrlHelper;
import services.SettingsRepository;

import session.SessionManager;

import source.CommentsSource;

import app.data.UrlRewriter;

import useractions.UserActionSource;

import app.session.LocalizedTextResolver;

public final class PostCommentStore extends AbstractPostCommentStore implements CommentQueries {
    private final ContentResolver contentResolver;
    private final CommentsWriter commentsWriter;
    private final CommentsMapper commentsMapper;
    /**
     * Kept here as well as passed to super, since updatePostRelevance reads the current session
     * from it.
     */
    private final SessionManager session;

    /**
     * Column names here must match the ones getRelevantCommentId looks up; getColumnIndex returns
     * -1 for a name left out of the projection.
     */
    private interface CommentColumns {
        String[] projection = {
                "comment_id",
                "comment_marked_as_relevant"
        };
    }

    private interface PostCountColumns {
        String[] projection = {
                "post_comments_count"
        };
    }

    public PostCommentStore(
            SessionManager session,
            CommentsSource commentsSource,
            ContentResolver contentResolver,
            Context context,
            LocalizedTextResolver resolver,
            PostActions postActions,
            SettingsRepository settings,
            EventTracker analyticsTracker,
            ParentRef communityField,
            UserActionSource userActionSource,
            AttachmentOpener attachmentOpener,
            ImageUrlHelper imageUrlHelper,
            CommentsWriter commentsWriter,
            CommentsMapper commentsMapper,
            ActivityTools activityTools,
            FeedPresenter feedPresenter,
            UrlRewriter inAppUrlRouter
    ) {
        super(session, commentsSource, contentResolver, context, resolver, postActions, analyticsTracker,
                communityField, userActionSource, attachmentOpener, imageUrlHelper, settings,
                activityTools, feedPresenter, inAppUrlRouter
        );
        this.session = session;
        this.contentResolver = contentResolver;
        this.commentsWriter = commentsWriter;
        this.commentsMapper = commentsMapper;
    }

    @Override
    protected ContentProviderOperation updateCommentsCount(String postId, int commentsCount) {
        // Sets only post_comments_count on the row at postUri; the update leaves other columns
        // untouched.
        return ContentProviderOperation.newUpdate(PostContentUris.postUri(postId))
                .withValue("post_comments_count", commentsCount)
                .build();
    }

    @Override
    protected ContentProviderOperation updateRelevantFlag(String postId, boolean isThereRelevantComment) {
        return ContentProviderOperation.newUpdate(PostContentUris.postUri(postId))
                .withValue("post_has_relevant_comment", isThereRelevantComment)
                .build();
    }

    @Override
    protected String getRelevantCommentId(String postId) {
        // try-with-resources closes the cursor on every exit, including when the lookup throws.
        try (Cursor cursor = queryPostComments(postId, CommentColumns.projection)) {
            int idIndex = cursor.getColumnIndex("comment_id");
            int colIndex = cursor.getColumnIndex("comment_marked_as_relevant");

            IndexedCursor commentsCursor = new IndexedCursor(cursor, idIndex);
            String id = null;
            // An empty result set skips the lookup, so a post with no comments yields null.
            if (commentsCursor.moveToFirst()) {
                // id of the comment whose relevance column matches the flag
                id = CursorLookup.from(commentsCursor).whereEquals(colIndex, FilterValue.ENABLED).getString(idIndex);
            }
            return id;
        }
    }

    @Override
    protected Uri getPostUri(String id) {
        // Returns the comments URI for the id, the same one queryComments reads, not postUri.
        return PostContentUris.commentsUri(id);
    }

    @Override
    protected int getCommentsCount(String id) {
        try (Cursor postCursor = getContentResolver().query(PostContentUris.postUri(id), PostCountColumns.projection, null, null, null)) {
            // A missing row gives 0, so an unknown post reads as having no comments.
            if (!CursorChecks.hasFirstRow(postCursor)) return 0;
            return CursorReader.getInt(postCursor, "post_comments_count", 0);
        }
    }

    @Override
    protected void updatePostRelevance(String postId, Boolean isRelevant) {
        // Without a session there is no user to attribute the change to, so the call returns
        // without mapping or writing.
        Session currentSession = session.getCurrentSession();
        if (currentSession == null) return;

        RelevanceResult mapResult = commentsMapper.mapRelevance(
                currentSession.getUser().getId(),
                postId,
                isRelevant
        );

        // Any result other than Success is dropped silently; nothing is written and nothing is
        // reported.
        if (mapResult instanceof RelevanceResult.Success) {
            CommentRelevance relevance = ((RelevanceResult.Success) mapResult).getRelevance();
            commentsWriter.write(
                    currentSession.getUser().getId(),
                    currentSession.getOrganization().getId(),
                    relevance
            );
        }
    }

    @Override
    public Cursor queryComments(String postId, String[] columns) {
        Uri commentsUri = PostContentUris.commentsUri(postId);
        // Newest first; comments created at the same instant are ordered by document position
        // ascending, e.g. positions 3 and 1 with equal timestamps return 1 then 3.
        String sortOrder = "comment_created_at DESC, comment_comment_document__position ASC";

        return contentResolver.query(commentsUri, columns, null, null, sortOrder);
    }

    public Cursor queryPostComments(String postId, String[] columns) {
        Uri postCommentUri = PostContentUris.postCommentsUri(postId);
        // No sort order is given, so rows come back in whatever order the provider uses.
        return contentResolver.query(postCommentUri, columns, null, null, null);
    }
}
