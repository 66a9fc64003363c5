/*
 * DateTimeFormatter delegates to the provider's date-time format. DurationFormatter cuts
 * milliseconds down to whole seconds before splitting them.
 */
package app.format

import app.session.DateFormatProvider
import java.util.Date
import java.util.concurrent.TimeUnit

class DateTimeFormatter(private val formats: DateFormatProvider) {
    fun format(date: Date): String = formats.dateTime().format(date)
}

/** Formats a duration as m:ss, or h:mm:ss from an hour on. */
class DurationFormatter {
    fun format(durationMs: Long): String {
        // Any part below one second is dropped. For example, 3,725,000 ms becomes 3725 s and is
        // shown as 1:02:05, while 65,000 ms is shown as 1:05.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, seconds % 60)
        } else {
            "%d:%02d".format(minutes, seconds % 60)
        }
    }
}
