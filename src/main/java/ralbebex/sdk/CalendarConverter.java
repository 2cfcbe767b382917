/*
 * Converts dates between the Gregorian, Persian and Hijri calendars and formats them as "day
 * month-name year" strings. today() reads a Gregorian date through SdkUtils, and toPersian turns
 * it into a Persian date by applying fixed split days for each month. toHijri turns a Persian date
 * into a day number, rebuilds a Gregorian date from it, then walks back over computed new moons to
 * count Hijri months. The format methods get month names from monthName, and the day-of-year
 * helpers add up fixed month-length tables. All state is static, and dates pass in and out as
 * CalendarDate objects.
 */
package ralbebex.sdk;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static members; every month value it takes or returns is 1-based.
 */
public final class CalendarConverter {

    /**
     * π/180, which multiplies the degree-valued angle terms in toHijri before they reach Math.sin.
     */
    private static double degToRad = 0.0174532925199433;

    /**
     * Month lengths summed by daysBeforeMonth; with these values, month 3 starts after 31 + 31 =
     * 62 days.
     */
    private static final int[] persianMonthDays = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    /**
     * February is fixed at 28, so dayOfYearGregorian gives the same result in every year, e.g. 1
     * March is always day 60.
     */
    private static final int[] gregorianMonthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    // monthType: 1 Persian, 2 Hijri, 3 English abbreviations, 4 localized Gregorian, 5 Hijri abbreviations
    private static String monthName(int monthType, int month) {
        // Stays empty when monthType or month matches no case below, e.g. month 0 or 13, so
        // callers get an empty name rather than an exception.
        String monthName = "";
        switch (monthType) {
            case 1:
                switch (month) {
                    case 1:
                        monthName = "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646";
                        break;
                    case 2:
                        monthName = "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a";
                        break;
                    case 3:
                        monthName = "\u062e\u0631\u062f\u0627\u062f";
                        break;
                    case 4:
                        monthName = "\u062a\u06cc\u0631";
                        break;
                    case 5:
                        monthName = "\u0645\u0631\u062f\u0627\u062f";
                        break;
                    case 6:
                        monthName = "\u0634\u0647\u0631\u06cc\u0648\u0631";
                        break;
                    case 7:
                        monthName = "\u0645\u0647\u0631";
                        break;
                    case 8:
                        monthName = "\u0622\u0628\u0627\u0646";
                        break;
                    case 9:
                        monthName = "\u0622\u0630\u0631";
                        break;
                    case 10:
                        monthName = "\u062f\u06cc";
                        break;
                    case 11:
                        monthName = "\u0628\u0647\u0645\u0646";
                        break;
                    case 12:
                        monthName = "\u0627\u0633\u0641\u0646\u062f";
                        break;
                }
                break;
            case 2:
                switch (month) {
                    case 1:
                        monthName = "\u0645\u062d\u0631\u0645";
                        break;
                    case 2:
                        monthName = "\u0635\u0641\u0631";
                        break;
                    case 3:
                        monthName = "\u0631\u0628\u06cc\u0639 \u0627\u0644\u0627\u0648\u0644";
                        break;
                    case 4:
                        monthName = "\u0631\u0628\u06cc\u0639 \u0627\u0644\u062b\u0627\u0646\u06cc";
                        break;
                    case 5:
                        monthName = "\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u0627\u0648\u0644";
                        break;
                    case 6:
                        monthName = "\u062c\u0645\u0627\u062f\u06cc \u0627\u0644\u062b\u0627\u0646\u06cc";
                        break;
                    case 7:
                        monthName = "\u0631\u062c\u0628";
                        break;
                    case 8:
                        monthName = "\u0634\u0639\u0628\u0627\u0646";
                        break;
                    case 9:
                        monthName = "\u0631\u0645\u0636\u0627\u0646";
                        break;
                    case 10:
                        monthName = "\u0634\u0648\u0627\u0644";
                        break;
                    case 11:
                        monthName = "\u0630\u0648\u0627\u0644\u0642\u0639\u062f\u0647";
                        break;
                    case 12:
                        monthName = "\u0630\u0648\u0627\u0644\u062d\u062c\u0647";
                        break;
                }
                break;
            case 3:
                switch (month) {
                    case 1:
                        monthName = "Jan";
                        break;
                    case 2:
                        monthName = "Feb";
                        break;
                    case 3:
                        monthName = "Mar";
                        break;
                    case 4:
                        monthName = "Apr";
                        break;
                    case 5:
                        monthName = "May";
                        break;
                    case 6:
                        monthName = "Jun";
                        break;
                    case 7:
                        monthName = "Jul";
                        break;
                    case 8:
                        monthName = "Aug";
                        break;
                    case 9:
                        monthName = "Sep";
                        break;
                    case 10:
                        monthName = "Oct";
                        break;
                    case 11:
                        monthName = "Nov";
                        break;
                    case 12:
                        monthName = "Dec";
                        break;
                }
                break;
            case 4:
                // Type 4 picks a name set by ActionLabels.getLanguageIndex(). Any index other than 0
                // or 2 leaves the name empty.
                if (ActionLabels.getLanguageIndex() == 0) {
                    switch (month) {
                        case 1:
                            monthName = "\u0698\u0627\u0646\u0648\u06cc\u0647";
                            break;
                        case 2:
                            monthName = "\u0641\u0648\u0631\u06cc\u0647";
                            break;
                        case 3:
                            monthName = "\u0645\u0627\u0631\u0633";
                            break;
                        case 4:
                            monthName = "\u0622\u0648\u0631\u06cc\u0644";
                            break;
                        case 5:
                            monthName = "\u0645\u06cc";
                            break;
                        case 6:
                            monthName = "\u0698\u0648\u0626\u0646";
                            break;
                        case 7:
                            monthName = "\u062c\u0648\u0644\u0627\u06cc";
                            break;
                        case 8:
                            monthName = "\u0622\u06af\u0648\u0633\u062a";
                            break;
                        case 9:
                            monthName = "\u0633\u067e\u062a\u0627\u0645\u0628\u0631";
                            break;
                        case 10:
                            monthName = "\u0627\u06a9\u062a\u0628\u0631";
                            break;
                        case 11:
                            monthName = "\u0646\u0648\u0645\u0628\u0631";
                            break;
                        case 12:
                            monthName = "\u062f\u0633\u0627\u0645\u0628\u0631";
                            break;
                    }
                } else if (ActionLabels.getLanguageIndex() == 2) {
                    switch (month) {
                        case 1:
                            monthName = "\u062c\u0627\u0646\u0641\u06cc\u06cc\u0647";
                            break;
                        case 2:
                            monthName = "\u0641\u06cc\u0641\u0631\u06cc\u0647";
                            break;
                        case 3:
                            monthName = "\u0645\u0627\u0631\u0633";
                            break;
                        case 4:
                            monthName = "\u0623\u0641\u0631\u06cc\u0644";
                            break;
                        case 5:
                            monthName = "\u0645\u06cc";
                            break;
                        case 6:
                            monthName = "\u062c\u0648\u0627\u0646";
                            break;
                        case 7:
                            monthName = "\u062c\u0648\u0626\u06cc\u0647";
                            break;
                        case 8:
                            monthName = "\u0623\u0648\u062a";
                            break;
                        case 9:
                            monthName = "\u0633\u0628\u062a\u0645\u0628\u0631";
                            break;
                        case 10:
                            monthName = "\u0623\u0643\u062a\u0648\u0628\u0631";
                            break;
                        case 11:
                            monthName = "\u0646\u0648\u0641\u0645\u0628\u0631";
                            break;
                        case 12:
                            monthName = "\u062f\u064a\u0633\u0645\u0628\u0631";
                            break;
                    }
                }
                break;
            case 5:
                switch (month) {
                    case 1:
                        monthName = "\u0645\u062d";
                        break;
                    case 2:
                        monthName = "\u0635\u0641";
                        break;
                    case 3:
                        monthName = "\u0631.\u0627";
                        break;
                    case 4:
                        monthName = "\u0631.\u062b";
                        break;
                    case 5:
                        monthName = "\u062c.\u0627";
                        break;
                    case 6:
                        monthName = "\u062c.\u062b";
                        break;
                    case 7:
                        monthName = "\u0631\u062c";
                        break;
                    case 8:
                        monthName = "\u0634\u0639";
                        break;
                    case 9:
                        monthName = "\u0631\u0645";
                        break;
                    case 10:
                        monthName = "\u0634\u0648";
                        break;
                    case 11:
                        monthName = "\u0630\u0642";
                        break;
                    case 12:
                        monthName = "\u0630\u062d";
                        break;
                }
                break;
        }
        return monthName;
    }

    /**
     * Computes x minus y times the truncated quotient, which is the same as x % y, so the sign
     * follows x: floorMod(-1, 12) is -1, not 11. toHijri handles the negative month result after
     * calling it, and the result is narrowed to int.
     */
    private static int floorMod(long x, long y) {
        return (int) (x - (x / y) * y);
    }

    /**
     * Adds the lengths of all months before the given one: month 1 or lower gives 0, and month 3
     * on the Persian table gives 62. A month above 13 reads past the 12-entry table and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int daysBeforeMonth(int month, int[] monthDays) {
        int monthsBefore = month - 1;
        int result = 0;
        for (int i = 0; i < monthsBefore; i++) {
            result += monthDays[i];
        }
        return result;
    }

    /**
     * Builds day, space, month name, space, year. A month outside 1..12 gives an empty name, which
     * leaves two spaces side by side.
     */
    public static String formatHijri(CalendarDate hijri) {
        return new StringBuffer().append(hijri.day).append(" ").append(monthName(2, hijri.month)).append(" ").append(hijri.year).toString();
    }

    /**
     * Uses the type 4 names, so the text depends on ActionLabels.getLanguageIndex().
     */
    public static String formatGregorian(CalendarDate gregorian) {
        return new StringBuffer().append(gregorian.day).append(" ").append(monthName(4, gregorian.month)).append(" ").append(gregorian.year).toString();
    }

    /**
     * Same layout as formatHijri, using the type 1 month names.
     */
    public static String formatPersian(CalendarDate persian) {
        return new StringBuffer().append(persian.day).append(" ").append(monthName(1, persian.month)).append(" ").append(persian.year).toString();
    }

    // Persian date -> Julian day -> Gregorian date, then steps back over new moons to find the Hijri month
    static CalendarDate toHijri(CalendarDate persian) {
        // Only year, month and day of the input are read; the returned date gets year, month and
        // day, and its julianDay stays 0.
        int y = persian.year;
        int m = persian.month;
        int d = persian.day;
        // Counts years from 474, subtracting one less for negative years; e.g. year 1402 gives
        // 928.
        long epBase = y >= 0 ? y - 474 : y - 473;
        // Folds the year into a 2820-year span: 928 stays 928, so epYear is 1402. A negative
        // epBase gives a negative remainder here, because floorMod keeps the sign of x.
        long epYear = 474 + floorMod(epBase, 2820L);
        // Days in the months before m, at 31 each through month 7 (m = 7 gives 186) and 30 each
        // after that, so m = 8 gives 7 * 30 + 6 = 216.
        long monthDays = m <= 7 ? (m - 1) * 31 : (m - 1) * 30 + 6;
        // Adds the day, the prior-month days, the integer term (epYear * 682 - 110) / 2816, 365
        // for each prior year, 1029983 for each whole 2820-year span, and a fixed base. All of
        // this is in long arithmetic.
        long dayNumber = d + monthDays + (epYear * 682L - 110L) / 2816L + (epYear - 1L) * 365L
                + epBase / 2820L * 1029983L + 1948320L;
        CalendarDate hijri = new CalendarDate();
        CalendarDate late = new CalendarDate();
        CalendarDate gregorian;
        // Two integer routes rebuild a Gregorian year, month and day from dayNumber. Values above
        // 2299160 take the first route, which uses a 146097 term, and smaller values take the
        // second, which works in 1461-day blocks. Both share the 80/2447 month step, in which
        // monthIndex 11 and 12 carry one year and become months 1 and 2.
        if (dayNumber > 2299160L) {
            long shifted = dayNumber + 68569L;
            long century = 4L * shifted / 146097L;
            long dayInCentury = shifted - (146097L * century + 3L) / 4L;
            long yearInCentury = 4000L * (dayInCentury + 1L) / 1461001L;
            long dayInYear = dayInCentury - 1461L * yearInCentury / 4L + 31L;
            long monthIndex = 80L * dayInYear / 2447L;
            // Worked: dayInYear 31 gives monthIndex 80 * 31 / 2447 = 1 and day 31 - 2447 / 80 = 31
            // - 30 = 1. The month is then 1 + 2 = 3, with no year carry.
            int gDay = (int) (dayInYear - 2447L * monthIndex / 80L);
            long yearCarry = monthIndex / 11L;
            int gMonth = (int) (monthIndex + 2L - 12L * yearCarry);
            int gYear = (int) (100L * (century - 49L) + yearInCentury + yearCarry);
            late.day = gDay;
            late.month = gMonth;
            late.year = gYear;
            // The new moon search below compares against gregorian.julianDay, which both
            // branches set.
            late.julianDay = dayNumber;
            gregorian = late;
        } else {
            CalendarDate early = new CalendarDate();
            long shifted = dayNumber + 1402L;
            long quadYears = (shifted - 1L) / 1461L;
            long dayInCycle = shifted - 1461L * quadYears;
            long yearInCycle = (dayInCycle - 1L) / 365L - dayInCycle / 1461L;
            long dayInYear = dayInCycle - 365L * yearInCycle + 30L;
            long monthIndex = 80L * dayInYear / 2447L;
            int gDay = (int) (dayInYear - 2447L * monthIndex / 80L);
            long yearCarry = monthIndex / 11L;
            int gMonth = (int) (monthIndex + 2L - 12L * yearCarry);
            int gYear = (int) (4L * quadYears + yearInCycle + yearCarry - 4716L);
            early.day = gDay;
            early.month = gMonth;
            early.year = gYear;
            early.julianDay = dayNumber;
            gregorian = early;
        }
        long julianDay = gregorian.julianDay;
        // First guess at the lunation index: the Gregorian date as a fractional year, offset from
        // 1900 and scaled by 12.3685 per year. The loop below only steps it downward.
        long cycle = (int) Math.floor(0.6 + (gregorian.year + (gregorian.month - 0.5) / 12.0 + gregorian.day / 365.0 - 1900.0) * 12.3685);
        double newMoonDay;
        // Runs at least once and lowers cycle by one each pass, stopping at the first lunation
        // whose crescent day is at or before julianDay - 0.5. On exit, cycle is one below that
        // lunation.
        do {
            // k is the lunation number as a double, and t, t2 and t3 are its scaled powers used by
            // every term below.
            double k = cycle + 0.0;
            double t = k / 1236.85;
            double t2 = t * t;
            double t3 = t2 * t;
            // jday is the base time for lunation k before the periodic corrections. m0, mprime and
            // f are angles in radians that drive those corrections.
            double jday = 2415020.75933 + k * 29.53058868 - t2 * 0.0001178 - t3 * 1.55e-07
                    + 0.00033 * Math.sin(degToRad * (166.56 + t * 132.87 - t2 * 0.009173));
            double m0 = degToRad * (359.2242 + k * 29.10535608 - t2 * 3.33e-05 - t3 * 3.47e-06);
            double mprime = degToRad * (306.0253 + k * 385.81691806 + t2 * 0.0107306 + t3 * 1.236e-05);
            double f = degToRad * 2.0 * (21.2964 + k * 390.67050646 - t2 * 0.0016528 - t3 * 2.39e-06);
            double corr = (0.1734 - t * 0.000393) * Math.sin(m0) + 0.0021 * Math.sin(m0 * 2.0)
                    - 0.4068 * Math.sin(mprime) + 0.0161 * Math.sin(mprime * 2.0)
                    - 0.0004 * Math.sin(mprime * 3.0);
            // Adds the sine corrections to jday, then subtracts a term divided by 1440, which
            // turns minutes into days.
            double newMoon = jday + (corr + 0.0104 * Math.sin(f) - 0.0051 * Math.sin(m0 + mprime)
                    - 0.0074 * Math.sin(m0 - mprime) + 0.0004 * Math.sin(f + m0)
                    - 0.0004 * Math.sin(f - m0) - 0.0006 * Math.sin(f + mprime)
                    + 0.001 * Math.sin(f - mprime) + 0.0005 * Math.sin(m0 + 2.0 * mprime))
                    - (0.41 + t * 1.2053 + t2 * 0.4992) / 1440.0;
            // Fractional part of the new moon time, in the range 0 up to but not including 1.
            double frac = newMoon - (long) (int) Math.floor(newMoon);
            double visible;
            // the crescent counts from the next day unless the new moon falls early enough
            if (frac <= 0.5) {
                visible = newMoon + 1.0;
            } else if ((frac - 0.5) * 24.0 + 3.0 > 6.0) {
                visible = newMoon + 1.0;
            } else {
                visible = newMoon;
            }
            newMoonDay = visible;
            cycle -= 1L;
        } while (newMoonDay > julianDay - 0.5);
        // Adding 1 undoes the final decrement, and subtracting 1048 makes lunation 1048 the first
        // month of year 1405; e.g. months = 13 gives year 1406, month 2.
        long months = cycle + 1L - 1048L;
        // months / 12 is long division, truncated toward zero before Math.floor sees it, so months
        // = -1 gives 1405 and months = -13 gives 1404.
        int hYear = 1405 + (int) Math.floor(months / 12L);
        // Because floorMod keeps the sign of months, months = -1 gives hMonth 0 here.
        int hMonth = floorMod(months, 12L) + 1;
        // Borrows a year when the month is zero or negative: months = -1 ends as month 12 of 1404
        // and months = -13 as month 12 of 1403. months = -12 gives month 1 of 1404 and skips this
        // step.
        if (months != 0L && hMonth <= 0) {
            hMonth += 12;
            hYear--;
        }
        // Any computed year of 0 or below is lowered by one, so year zero never appears in the
        // result.
        if (hYear <= 0) {
            hYear--;
        }
        // The loop left newMoonDay at or below julianDay - 0.5, so the difference is at least 0.5
        // and hDay is at least 1; differences from 0.5 up to 1.5 give day 1.
        int hDay = (int) Math.floor(julianDay - newMoonDay + 0.5);
        hijri.year = hYear;
        hijri.month = hMonth;
        hijri.day = hDay;
        return hijri;
    }

    /**
     * Only the input's year, month and day are read, and the returned date keeps julianDay 0.
     */
    static CalendarDate toPersian(CalendarDate gregorian) {
        int y;
        int m;
        int d;
        int year = gregorian.year;
        int month = gregorian.month;
        int day = gregorian.day;
        CalendarDate persian = new CalendarDate();
        // Dates outside year 2000, and January or February 2000, are used as given. From March
        // 2000 on, the date is moved one day forward before conversion.
        if (year != 2000 || month <= 2) {
            y = year;
            m = month;
            d = day;
        } else {
            // Calendar.MONTH is zero-based, so the 1-based month is stored less one and read back
            // plus one across the 86400000 ms (one day) step.
            Calendar calendar = SdkUtils.getCalendar();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date nextDay = calendar.getTime();
            nextDay.setTime(nextDay.getTime() + 86400000L);
            Calendar yearCalendar = SdkUtils.getCalendar();
            yearCalendar.setTime(nextDay);
            y = yearCalendar.get(Calendar.YEAR);
            Calendar monthCalendar = Calendar.getInstance();
            monthCalendar.setTime(nextDay);
            m = monthCalendar.get(Calendar.MONTH) + 1;
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTime(nextDay);
            d = dayCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // The year changes on 21 March: 21 March 2023 and later give 2023 - 621 = 1402, while 20
        // March 2023 and earlier give 1401.
        int persianYear = (m >= 3 && (m != 3 || d >= 21)) ? y - 621 : y - 622;
        // Each case places the Gregorian day before or after a fixed split day of its month. For
        // example, 21 March becomes month 1 day 21 - 20 = 1, and 10 January becomes month 10 day
        // 10 + 10 = 20. The split days are the same every year, and a month outside 1..12 leaves m
        // and d unchanged.
        switch (m) {
            case 1:
                m = d < 21 ? 10 : 11;
                d += d < 21 ? 10 : -20;
                break;
            case 2:
                m = d < 20 ? 11 : 12;
                d += d < 20 ? 11 : -19;
                break;
            case 3:
                m = d < 21 ? 12 : 1;
                d += d < 21 ? 9 : -20;
                break;
            case 4:
                m = d < 21 ? 1 : 2;
                d += d < 21 ? 11 : -20;
                break;
            case 5:
            case 6:
                // Month 5 day 22 is not below 22, so it becomes month 5 - 2 = 3, day 22 - 21 = 1.
                m -= d < 22 ? 3 : 2;
                d += d < 22 ? 10 : -21;
                break;
            case 7:
            case 8:
            case 9:
                // Month 7 day 7 is below 23, so it becomes month 4, day 7 + 9 = 16.
                m -= d < 23 ? 3 : 2;
                d += d < 23 ? 9 : -22;
                break;
            case 10:
                m = d < 23 ? 7 : 8;
                d += d < 23 ? 8 : -22;
                break;
            case 11:
            case 12:
                m -= d < 22 ? 3 : 2;
                d += d < 22 ? 9 : -21;
                break;
        }
        persian.year = persianYear;
        persian.month = m;
        persian.day = d;
        return persian;
    }

    /**
     * Fills year, month and day from a Calendar set to SdkUtils.getStartDate(); julianDay stays 0,
     * which toPersian does not read.
     */
    public static CalendarDate today() {
        CalendarDate now = new CalendarDate();
        Calendar c = SdkUtils.getCalendar();
        c.setTime(SdkUtils.getStartDate());
        now.year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the increment that follows gives the 1-based month the
        // converters expect.
        now.month = c.get(Calendar.MONTH);
        now.month++;
        now.day = c.get(Calendar.DAY_OF_MONTH);
        c.get(Calendar.DAY_OF_WEEK);
        return now;
    }

    /**
     * Example: month 3 day 10 gives 10 + 62 = 72.
     */
    public static int dayOfYearPersian(int month, int day) {
        return day + daysBeforeMonth(month, persianMonthDays);
    }

    /**
     * Example: month 3 day 1 gives 1 + 59 = 60, whatever the year.
     */
    public static int dayOfYearGregorian(int month, int day) {
        return day + daysBeforeMonth(month, gregorianMonthDays);
    }

    /**
     * Counts every Hijri month as 30 days: month 3 day 5 gives 5 + 60 = 65.
     */
    public static int dayOfYearHijri(int month, int day) {
        return day + ((month - 1) * 30);
    }
}
