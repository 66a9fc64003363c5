/*
 * Reads the device's 24-hour clock setting on each call without caching, so a changed setting
 * shows on the next call.
 */
package app.session;

import android.content.Context;
import android.text.format.DateFormat;

public final class SystemTimeFormatPreference implements TimeFormatPreference {

    private final Context context;

    public SystemTimeFormatPreference(Context context) {
        this.context = context;
    }

    @Override
    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(context);
    }
}
