/*
 * Hands out DateFormats for fixed styles. Most styles pass a skeleton to Android's
 * getBestDateTimePattern for the current locale and reuse a SimpleDateFormat cached per thread,
 * per locale and per resolved pattern. Styles that include a time choose a 24-hour or 12-hour
 * skeleton from the TimeFormatPreference on each call. fileTimestamp instead uses one fixed US
 * pattern and returns a fresh clone each time.
 */
package app.session;

import androidx.collection.ArrayMap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LocalizedDateFormats implements DateFormatProvider {

    /**
     * Per-thread because SimpleDateFormat is not thread-safe. Calls on one thread share the same
     * instance for a pattern, so a caller that changes it affects later callers on that thread.
     */
    private static final ThreadLocal<ArrayMap<Locale, ArrayMap<String, SimpleDateFormat>>> formatCache = new ThreadLocal<ArrayMap<Locale, ArrayMap<String, SimpleDateFormat>>>() {

        @Override
        protected ArrayMap<Locale, ArrayMap<String, SimpleDateFormat>> initialValue() {
            return new ArrayMap<>();
        }
    };

    private final LocaleProvider localeProvider;
    private final TimeFormatPreference timeFormatPreference;
    private SimpleDateFormat fullDateFormat;

    public LocalizedDateFormats(LocaleProvider localeProvider, TimeFormatPreference timeFormatPreference) {
        this.localeProvider = localeProvider;
        this.timeFormatPreference = timeFormatPreference;
    }

    private DateFormat getFormat(LocaleProvider localeProvider, String formatKey) {
        // The locale is read on every call, so a changed locale is served from its own map.
        Locale locale = localeProvider.getLocale();

        ArrayMap<String, SimpleDateFormat> localeMap = formatCache.get().get(locale);
        if (localeMap == null) {
            localeMap = new ArrayMap<>();
            formatCache.get().put(locale, localeMap);
        }

        String localizedPattern = android.text.format.DateFormat.getBestDateTimePattern(locale, formatKey);

        // Keyed by the resolved pattern, not the skeleton, so two skeletons that resolve alike
        // share one instance.
        SimpleDateFormat localizedDateFormat = localeMap.get(localizedPattern);

        if (localizedDateFormat == null) {
            localizedDateFormat = new SimpleDateFormat(localizedPattern, locale);
            localeMap.put(localizedPattern, localizedDateFormat);
        }
        return localizedDateFormat;
    }

    @Override
    public DateFormat dateWithYear() {
        return getFormat(localeProvider, "MMMdyyyy");
    }

    @Override
    public DateFormat monthDay() {
        return getFormat(localeProvider, "MMMd");
    }

    @Override
    public DateFormat longDateWithYear() {
        return getFormat(localeProvider, "MMMMdyyyy");
    }

    @Override
    public DateFormat fileTimestamp() {
        // Locking on this guards both the lazy creation and the clone against other threads.
        synchronized (this) {
            if (fullDateFormat == null) {
                fullDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            }
            // SimpleDateFormat keeps mutable state, so each caller gets its own copy.
            return (DateFormat) fullDateFormat.clone();
        }
    }

    @Override
    public DateFormat timeOfDay() {
        // Example: with a 24-hour clock the skeleton is "HHmm", otherwise "hmma", which adds the
        // AM/PM marker.
        return getFormat(localeProvider, timeFormatPreference.is24HourFormat() ? "HHmm" : "hmma");
    }

    @Override
    public DateFormat weekdayDateTime() {
        return getFormat(localeProvider, timeFormatPreference.is24HourFormat() ? "EEEMMMdyyyyHHmm" : "EEEMMMdyyyyhmma");
    }

    @Override
    public DateFormat longMonthDay() {
        return getFormat(localeProvider, "MMMMd");
    }

    @Override
    public DateFormat dateTime() {
        return getFormat(localeProvider, timeFormatPreference.is24HourFormat() ? "MMMdyyyyHHmm" : "MMMdyyyyhmma");
    }

    @Override
    public DateFormat weekdayDate() {
        return getFormat(localeProvider, "EEE. d MMM yyyy");
    }
}
