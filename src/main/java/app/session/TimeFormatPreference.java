/*
 * One query: whether times should use a 24-hour clock.
 */
package app.session;

public interface TimeFormatPreference {

    boolean is24HourFormat();
}
