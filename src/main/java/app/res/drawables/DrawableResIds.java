/*
 * Holds one drawable id, an image for empty pages.
 */
package app.res.drawables;

import androidx.annotation.DrawableRes;

public abstract class DrawableResIds {

    @DrawableRes
    public static int emptyStateImageRes = R.drawable.cr_empty_page_people;
}
