package app.jalvoria;

import android.database.Cursor;

/** Reads a post's comments. */
public interface CommentQueries {
    Cursor queryComments(String postId, String[] columns);
}
