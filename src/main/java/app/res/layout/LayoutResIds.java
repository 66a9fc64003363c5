/*
 * Exposes string resource ids for common action labels: ok, cancel, retry, close, ignore, share
 * and delete. R resolves to this package's R class because nothing imports another one. The fields
 * are non-final and can be reassigned.
 */
package app.res.layout;

import androidx.annotation.StringRes;

public abstract class LayoutResIds {

    @StringRes
    public static int okLabelRes = R.string.common_action_ok;

    @StringRes
    public static int cancelLabelRes = R.string.common_action_cancel;

    @StringRes
    public static int retryLabelRes = R.string.utils_error_retry;

    @StringRes
    public static int closeLabelRes = R.string.htmlCard_close;

    @StringRes
    public static int ignoreLabelRes = R.string.intentsHandling_ignore;

    @StringRes
    public static int shareLabelRes = R.string.utils_share;

    @StringRes
    public static int deleteLabelRes = R.string.common_action_delete;
}
