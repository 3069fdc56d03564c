// Stand-in for B4J's DateTime keywords (core), written from this program's calls.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Date helpers on ms since the epoch, in the default time zone. */
public class DateTime {
	private static final String DATE_FORMAT = "MM/dd/yyyy";

	public static long getNow() {
		return System.currentTimeMillis();
	}

	private static Calendar cal(long ticks) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c;
	}

	public static int GetYear(long ticks) {
		return cal(ticks).get(Calendar.YEAR);
	}

	/** 1-12. */
	public static int GetMonth(long ticks) {
		return cal(ticks).get(Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return cal(ticks).get(Calendar.DAY_OF_MONTH);
	}

	public static int GetHour(long ticks) {
		return cal(ticks).get(Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return cal(ticks).get(Calendar.MINUTE);
	}

	/** 1 = Sunday ... 7 = Saturday. */
	public static int GetDayOfWeek(long ticks) {
		return cal(ticks).get(Calendar.DAY_OF_WEEK);
	}

	public static int GetDayOfYear(long ticks) {
		return cal(ticks).get(Calendar.DAY_OF_YEAR);
	}

	public static String getDateFormat() {
		return DATE_FORMAT;
	}

	/** Hours from UTC now, daylight saving included. */
	public static double getTimeZoneOffset() {
		return TimeZone.getDefault().getOffset(getNow()) / 3600000.0;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(DATE_FORMAT).format(new java.util.Date(ticks));
	}

	/** Parses with the current DateFormat; throws on bad input. */
	public static long DateParse(String date) {
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
		} catch (ParseException e) {
			throw new RuntimeException("Unparseable date: \"" + date + "\" (format " + DATE_FORMAT + ")", e);
		}
	}
}
