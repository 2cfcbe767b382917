package ralbebex.sdk;

/**
 * class contain Date utility methods.
 */
public final class DateUtil {

	/** Year. */
	private static int year = 0;
	/** Month. */
	private static int month = 0;
	/** Day. */
	private static int day = 0;

	/**
	 * Steps the date back one day, moving an out-of-range day (0 or 31) into the neighbouring
	 * month.
	 * 
	 * @param target
	 *            the target date.
	 */
	public static void decrementDate(CalendarDate target) {
		// The target is left unchanged when it is null or when its year or month is zero.
		if (target == null)
			return;
		if (target.year == 0)
			return;
		if (target.month == 0)
			return;
		// Day 0 becomes day 29 of the previous month, and day 31 becomes day 1 of the next; the
		// year changes across the month bounds 0 and 13.
		target.day = target.day - 1;
		if (target.day == 0) {
			target.day = 29;
			target.month--;
			if (target.month == 0) {
				target.month = 12;
				target.year--;
			}
		} else if (target.day == 31) {
			target.day = 1;
			target.month++;
			if (target.month == 13) {
				target.month = 1;
				target.year++;
			}
		}
	}
}
