// Stand-in for B4J's Common keywords (core), written from this program's calls.
package anywheresoftware.b4a.keywords;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/** The B4X keywords. All static: generated code also reaches them through a null instance. */
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final double cPI = Math.PI;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final Regex Regex = new Regex();
	public static final DateTime DateTime = new DateTime();

	/** What a resumable sub with a return value returns. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	// ---------------------------------------------------------------- log

	public static void Log(String msg) {
		System.out.println(msg);
	}

	public static void LogImpl(String logId, String msg, int color) {
		System.out.println(msg);
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	// ---------------------------------------------------------------- resumable subs

	/** Registers rs to be resumed by event (lower case) from sender filter (null = any sender). */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		Object filter = AbsObjectWrapper.unwrap(senderFilter);
		if (filter instanceof BA.ResumableSub) {
			BA.ResumableSub other = (BA.ResumableSub) filter;
			if (other.completed)
				throw new RuntimeException("Resumable sub already completed");
			other.waitForBA = ba;
		}
		ba.registerWaitFor(event, rs, filter);
	}

	/** Resumes rs on the UI thread after ms milliseconds (0 still yields). */
	public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
		BA.postDelayed(() -> {
			try {
				rs.resume(ba, null);
			} catch (Throwable t) {
				BA.logError("Error in resumable sub (" + ba.className + ", after Sleep)", t);
			}
		}, ms);
	}

	/** Posted: marks rs completed and raises "complete" (sender rs, value as is) on the waiting BA. */
	public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
		BA.post(() -> {
			rs.completed = true;
			if (rs.waitForBA != null)
				rs.waitForBA.raiseEvent(rs, "complete", new Object[] { value });
		});
	}

	// ---------------------------------------------------------------- CallSub

	public static void CallSubDelayed(BA mine, Object component, String sub) {
		callSubDelayed(mine, component, sub, new Object[0]);
	}

	public static void CallSubDelayed2(BA mine, Object component, String sub, Object arg) {
		callSubDelayed(mine, component, sub, new Object[] { arg });
	}

	public static void CallSubDelayed3(BA mine, Object component, String sub, Object arg1, Object arg2) {
		callSubDelayed(mine, component, sub, new Object[] { arg1, arg2 });
	}

	public static Object CallSubNew(BA mine, Object component, String sub) {
		return callSubNow(mine, component, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA mine, Object component, String sub, Object arg) {
		return callSubNow(mine, component, sub, new Object[] { arg });
	}

	public static Object CallSubNew3(BA mine, Object component, String sub, Object arg1, Object arg2) {
		return callSubNow(mine, component, sub, new Object[] { arg1, arg2 });
	}

	private static void callSubDelayed(BA mine, Object component, String sub, Object[] args) {
		if (sub == null || sub.isEmpty())
			return;
		Object sender = mine == null ? null : mine.eventsTarget;
		BA.post(() -> {
			BA target = componentBA(mine, component);
			if (target == null) {
				Log("CallSubDelayed: no module for " + component + " (" + sub + ")");
				return;
			}
			target.raiseEvent2(sender, true, sub.toLowerCase(), false, args);
		});
	}

	private static Object callSubNow(BA mine, Object component, String sub, Object[] args) {
		if (sub == null || sub.isEmpty())
			return null;
		Object sender = mine == null ? null : mine.eventsTarget;
		if (component instanceof BA.SubDelegator) {
			Object r;
			try {
				r = ((BA.SubDelegator) component).callSub(sub, sender, args);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (r != BA.SubDelegator.SubNotFound)
				return AbsObjectWrapper.unwrap(r);
		}
		BA target = componentBA(mine, component);
		if (target == null)
			return null;
		boolean isClass = component instanceof B4AClass;
		return AbsObjectWrapper.unwrap(target.raiseEvent2(sender, isClass, sub.toLowerCase(), isClass, args));
	}

	/** True when the component (a module Class or a class instance) has the sub. */
	public static boolean SubExists(BA mine, Object component, String sub) {
		BA target = component == null ? null : componentBA(mine, component);
		return target != null && target.subExists(sub.toLowerCase());
	}

	/** Class → its static field "ba"; class instance → getBA(); null or "" → the caller's BA. */
	private static BA componentBA(BA mine, Object component) {
		if (component == null || "".equals(component))
			return mine;
		if (component instanceof BA)
			return (BA) component;
		if (component instanceof B4AClass)
			return ((B4AClass) component).getBA();
		try {
			if (component instanceof Class)
				return (BA) ((Class<?>) component).getField("ba").get(null);
			return (BA) component.getClass().getField("ba").get(component);
		} catch (ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- strings and collections

	/** "" → the value as text (51.0 stays "51.0"); "date" → DateTime.Date with the current DateFormat. */
	public static String SmartStringFormatter(String format, Object value) {
		if ("date".equalsIgnoreCase(format))
			return anywheresoftware.b4a.keywords.DateTime.Date((long) BA.ObjectToNumber(value));
		// Any format other than "date" is ignored in this stub and the value comes back as plain
		// text, unlike B4X, whose smart strings also apply number formats such as "1.2" and the
		// "time" and "datetime" formats.
		return BA.ObjectToString(value);
	}

	/** A fixed-size list over the array. */
	public static List ArrayToList(Object[] array) {
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), Arrays.asList(array));
	}

	/** An initialized, ordered, mutable Map of key, value, key, value... */
	public static Map createMap(Object[] keyValuePairs) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2)
			m.Put(keyValuePairs[i], keyValuePairs[i + 1]);
		return m;
	}

	public static String GetType(Object o) {
		return o == null ? "null" : o.getClass().getName();
	}

	public static String BytesToString(byte[] data, int offset, int length, String charset) {
		return new String(data, offset, length, Charset.forName(charset));
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static int Asc(char c) {
		return c;
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	// ---------------------------------------------------------------- numbers

	/** Locale.US, with grouping ("1,234.5"). */
	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
	}

	/** Locale.US. */
	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
			int minimumFractions, boolean groupingUsed) {
		java.text.NumberFormat nf = java.text.NumberFormat.getInstance(Locale.US);
		nf.setMinimumIntegerDigits(minimumIntegers);
		nf.setMaximumFractionDigits(maximumFractions);
		nf.setMinimumFractionDigits(Math.min(minimumFractions, maximumFractions));
		nf.setGroupingUsed(groupingUsed);
		return nf.format(number);
	}

	public static int DipToCurrent(int length) {
		return length;
	}

	public static double Sin(double radians) {
		return Math.sin(radians);
	}

	public static double Cos(double radians) {
		return Math.cos(radians);
	}

	public static double ACos(double value) {
		return Math.acos(value);
	}

	public static double SinD(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	public static double CosD(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	public static double Floor(double n) {
		return Math.floor(n);
	}

	public static double Round2(double number, int decimalPlaces) {
		double p = Math.pow(10, decimalPlaces);
		return Math.round(number * p) / p;
	}

	public static double Abs(double n) {
		return Math.abs(n);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	/** int overloads: setuppage passes ints and uses the result as an index. */
	public static int Min(int a, int b) {
		return Math.min(a, b);
	}

	public static int Max(int a, int b) {
		return Math.max(a, b);
	}
}
