package app.session;

import java.text.DateFormat;

/** The date and time formats that screens show, each for the user's locale and time setting. */
public interface DateFormatProvider {

    DateFormat dateWithYear();

    DateFormat monthDay();

    DateFormat longDateWithYear();

    DateFormat fileTimestamp();

    DateFormat timeOfDay();

    DateFormat weekdayDateTime();

    DateFormat longMonthDay();

    DateFormat dateTime();

    DateFormat weekdayDate();
}
