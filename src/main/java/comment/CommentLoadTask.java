/*
 * Loads one comment with its attached documents from the local comment provider on behalf of a
 * Loader. The query returns rows that repeat the comment's columns next to document columns. The
 * first row supplies the comment, sync state and parent status, and every row with a document id
 * is split by document type into local documents and resources. The assembled CommentDetails, or
 * null when no row matches, is delivered wrapped in a LoadResult.
 */
package comment;

import android.database.Cursor;

import account.Account;
import account.ContentMapper;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiStatus;

import commentdata.CommentDetails;
import commentdata.SyncMask;

import content.ContentFormatter;

import cursormappers.CommentCursors;
import cursormappers.DocumentCursors;

import db.CursorRows;
import db.CursorValues;
import db.Cursors;

import documents.DocumentMappers;

import domain.CommentDocumentType;

import java.util.List;

import mapper.CommentMapper;

import matchers.ColumnMatcher;

import model.DocumentModel;

import provider.CommentProvider;

import stream.StreamCollectors;
import stream.Streams;

import task.Loader;
import task.Task;

import app.data.UrlRewriter;

public final class CommentLoadTask extends Loader {
    private final Account account;
    private final CommentProvider database;
    private final CommentMapper commentMapper;
    private final ContentMapper contentMapper;
    private final UrlRewriter urlRewriter;

    public CommentLoadTask(CommentMapper commentMapper, ContentMapper contentMapper, Account account, UrlRewriter urlRewriter, CommentProvider database, CommentKey key) {
        super(key);
        this.commentMapper = commentMapper;
        this.contentMapper = contentMapper;
        this.account = account;
        this.urlRewriter = urlRewriter;
        this.database = database;
    }

    /**
     * getId is private but still reachable from the enclosing task.
     */
    public static final class CommentKey implements Loader.Key {
        private final String commentId;

        public CommentKey(String commentId) {
            this.commentId = commentId;
        }

        private String getId() {
            return this.commentId;
        }
    }

    @Override
    protected void run(Task.Input input) {
        // The input must be a CommentKey; any other type fails here with ClassCastException.
        loadComment((CommentKey) input);
    }

    protected void loadComment(CommentKey key) {
        // A missing comment still delivers a LoadResult, whose getResult then returns null.
        CommentDetails comment = queryComment(key.getId());
        deliverResult(new LoadResult(comment));
    }

    private CommentDetails queryComment(String id) {
        // try-with-resources closes the cursor on every path, including the early null return and
        // any exception while mapping.
        try (Cursor c = this.database.query(id, CommentColumns.columns)) {
            if (!Cursors.moveToFirst(c)) {
                return null;
            }
            ApiComment apiComment = CommentCursors.toComment(c);
            // Both sync values fall back to the 0 default passed here; the mask is wrapped in a
            // SyncMask when the result is built.
            int syncState = CursorValues.getInt(c, "comment_sync_insert_state", 0);
            int syncMask = CursorValues.getInt(c, "comment_sync_update_mask", 0);
            ApiStatus status = CursorValues.getStatus(c, "comment_parent_status");
            // These indexes refer to columns in CommentColumns.columns; a name missing from that
            // projection makes getColumnIndex return -1.
            int documentColumn = c.getColumnIndex("comment_document_id");
            int typeColumn = c.getColumnIndex("comment_comment_document__type");
            CursorRows rows = CursorRows.from(c);
            ColumnMatcher notNull = ColumnMatcher.NOT_NULL;
            // Rows without a document id are dropped first, so a comment with no documents yields
            // an empty list. The resources pass below builds its own CursorRows over the same
            // cursor.
            List<DocumentModel.Item> localDocuments = (List) Streams.of(rows.filter(documentColumn, notNull).filter(typeColumn, CommentDocumentType.LOCAL_DOCUMENT).map(DocumentCursors::toDocument))
                    .map(document -> (DocumentModel.Item) DocumentMappers.toItem((ApiLocalizedDocument) document, this.account))
                    .collect(StreamCollectors.toList());
            List<DocumentModel.Item> resources = (List) Streams.of(CursorRows.from(c).filter(documentColumn, notNull).filter(typeColumn, CommentDocumentType.RESOURCE).map(DocumentCursors::toDocument))
                    .map(document -> (DocumentModel.Item) DocumentMappers.toItem((ApiLocalizedDocument) document, this.account))
                    .collect(StreamCollectors.toList());
            // The comment content is formatted with the content mapper and URL rewriter while the
            // result is built.
            CommentDetails result = new CommentDetails(apiComment, null, localDocuments, resources, ContentFormatter.format(apiComment.getContent(), this.contentMapper, this.urlRewriter), null, status, syncState, new SyncMask(syncMask));
            result.attachMapper(this.commentMapper);
            return result;
        }
    }

    private interface CommentColumns {
        /**
         * This is the projection for the query; every column read above by name must appear here,
         * including the sync, parent status and document columns.
         */
        String[] columns = {"comment_id", "comment_author_id", "comment_author_customer_id", "comment_author_picture_url", "comment_author_email", "comment_author_first_name", "comment_author_full_name", "comment_author_lang", "comment_author_last_name", "comment_content_id", "comment_can_edit", "comment_can_hide", "comment_created_at", "comment_instance_id", "comment_is_liked", "comment_likes_count", "comment_links", "comment_mentions", "comment_mentions_details", "comment_marked_as_relevant", "comment_parent_id", "comment_parent_status", "comment_replies_count", "comment_sync_insert_state", "comment_sync_update_mask", "comment_status", "comment_text", "comment_updated_at", "comment_version", "comment_comment_document__type", "comment_document_id", "comment_document_description", "comment_document_instance_id", "comment_document_name", "comment_document_files", "comment_document_provider"};
    }

    public static final class LoadResult implements Task.Output {
        private final CommentDetails result;

        public LoadResult(CommentDetails result) {
            this.result = result;
        }

        public CommentDetails getResult() {
            return this.result;
        }
    }
}
