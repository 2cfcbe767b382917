/*
 * Mutable holder for a date's year, month, day and a day number.
 */
package ralbebex.sdk;

public final class CalendarDate {

    int day;
    int month;
    long julianDay;
    int year;
}
