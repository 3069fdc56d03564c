// Stand-in for the DateUtils library (b4j.example.dateutils), written from this program's calls.
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;

public class dateutils {
	public static dateutils mostCurrent = new dateutils();
	public static BA ba = new FxBA("b4j.example", "b4j.example.dateutils", null);

	static {
		ba.loadHtSubs(dateutils.class);
	}

	public static Class<?> getObject() {
		return dateutils.class;
	}

	/** Ticks of 00:00 local time on the given day. */
	public static long _setdate(int _years, int _months, int _days) throws Exception {
		return LocalDate.of(_years, _months, _days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public static int _numberofdaysinmonth(int _month, int _year) throws Exception {
		return YearMonth.of(_year, _month).lengthOfMonth();
	}
}
