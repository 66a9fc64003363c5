/*
 * Collects the string resource ids for one popup: its title, subtitle, message, action label and a
 * hint line. The fields are static but not final, so code can swap an id at runtime.
 */
package app.res.strings;

import androidx.annotation.StringRes;

public abstract class StringResources {

    @StringRes
    public static int titleResId = R.string.cartridge_analytics_popup_title_acceptance;

    @StringRes
    public static int subtitleResId = R.string.cartridge_analytics_popup_subtitle_acceptance;

    @StringRes
    public static int messageResId = R.string.cartridge_analytics_popup_message_acceptance_old;

    @StringRes
    public static int actionResId = R.string.cartridge_analytics_popup_action;

    @StringRes
    public static int hintResId = R.string.cartridge_acknowledgement_acceptance;

}
