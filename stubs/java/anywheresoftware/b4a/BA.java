// Stand-in for B4J's BA (core runtime), written from this program's calls.
package anywheresoftware.b4a;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * The context of one module (static module or class instance): event target, subs by name, pending
 * Wait Fors and the last exception. All posting goes through {@link #post(Runnable)} (JavaFX thread).
 */
public class BA {
	/** The instance of a class module; null for static modules (their subs are static). */
	public Object eventsTarget;
	/** Full class name of the module. */
	public String className;
	/** Sub name without the leading '_', lower case → method. Not final: class modules share one table. */
	public HashMap<String, Method> htSubs = new HashMap<>();
	/** Sender of the event being handled on this thread. */
	public static ThreadLocal<Object> senderHolder = new ThreadLocal<>();

	private final HashMap<String, LinkedList<WaitForEvent>> waitForEvents = new HashMap<>();
	private Exception lastException;

	public BA(String className, Object eventsTarget) {
		this.className = className;
		this.eventsTarget = eventsTarget;
	}

	// ---------------------------------------------------------------- nested types

	/** A sub that waits (Sleep / Wait For): a state machine resumed by the runtime. */
	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		/** Set (posted) by ReturnFromResumableSub. */
		public boolean completed;
		/** The BA that waits for this sub's "complete" event. */
		public BA waitForBA;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	/** What For Each loops iterate. */
	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	/** Class modules answer some subs themselves (B4XPage_Created). */
	public interface SubDelegator {
		Object SubNotFound = new Object() {
			@Override
			public String toString() {
				return "SubNotFound";
			}
		};

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	/** One Wait For registration. */
	static class WaitForEvent {
		final ResumableSub rs;
		final Object filter;

		WaitForEvent(ResumableSub rs, Object filter) {
			this.rs = rs;
			this.filter = filter;
		}
	}

	// ---------------------------------------------------------------- subs and events

	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods()) {
			String n = m.getName();
			if (n.startsWith("_") && n.length() > 1) {
				m.setAccessible(true);
				htSubs.put(n.substring(1).toLowerCase(), m);
			}
		}
	}

	public boolean subExists(String lowerCaseSub) {
		return htSubs.containsKey(lowerCaseSub);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Posts to the JavaFX thread, then raiseEvent there. */
	public void raiseEventFromUI(Object sender, String event, Object... params) {
		post(() -> raiseEvent(sender, event, params));
	}

	/**
	 * Resumes the Wait For registered for this event (filter null or == sender), else calls the sub by
	 * name. Exceptions from a resumed sub are logged; those from a named sub are thrown (unchecked).
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		if (params == null)
			params = new Object[0];
		String ev = event.toLowerCase();
		ResumableSub rs = takeWaiter(ev, sender);
		if (rs != null) {
			try {
				rs.resume(this, params);
			} catch (Throwable t) {
				logError("Error in resumable sub (" + className + ", event " + ev + ")", t);
			}
			return null;
		}
		Method m = htSubs.get(ev);
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + ev + " was not found.");
			return null;
		}
		boolean isStatic = Modifier.isStatic(m.getModifiers());
		if (!isStatic && eventsTarget == null)
			return null;
		try {
			return invoke(m, isStatic ? null : eventsTarget, adaptArgs(m, params, ev));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls m; an exception thrown by m itself comes out as it is. */
	public static Object invoke(Method m, Object target, Object... args) throws Exception {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof Exception)
				throw (Exception) c;
			throw (Error) c;
		}
	}

	/** The number as the primitive type t; the number as it is for another type. */
	public static Object toPrimitive(Class<?> t, Number n) {
		if (t == int.class) return n.intValue();
		if (t == double.class) return n.doubleValue();
		if (t == long.class) return n.longValue();
		if (t == float.class) return n.floatValue();
		if (t == short.class) return n.shortValue();
		if (t == byte.class) return n.byteValue();
		return n;
	}

	/** Fits the raised values to the sub's parameters: number widening/narrowing, raw object → wrapper. */
	private static Object[] adaptArgs(Method m, Object[] params, String ev) {
		Class<?>[] types = m.getParameterTypes();
		if (types.length != params.length)
			throw new RuntimeException("Sub " + ev + " signature does not match expected signature ("
					+ params.length + " arguments raised, " + types.length + " expected).");
		Object[] out = params.clone();
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			Object a = out[i];
			if (a == null)
				continue;
			if (t.isPrimitive()) {
				if (a instanceof Number)
					out[i] = toPrimitive(t, (Number) a);
			} else if (!t.isInstance(a) && ObjectWrapper.class.isAssignableFrom(t)) {
				try {
					out[i] = AbsObjectWrapper.wrapAs(t, AbsObjectWrapper.unwrap(a));
				} catch (ReflectiveOperationException | ClassCastException e) {
					// leave the value as it is; invoke reports the mismatch
				}
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- Wait For

	/** Registers rs for event (lower case); filter already unwrapped. Same filter (or both null) replaces. */
	public void registerWaitFor(String event, ResumableSub rs, Object filter) {
		LinkedList<WaitForEvent> l = waitForEvents.computeIfAbsent(event.toLowerCase(), k -> new LinkedList<>());
		l.removeIf(w -> w.filter == filter);
		if (filter == null)
			l.addLast(new WaitForEvent(rs, null));
		else
			l.addFirst(new WaitForEvent(rs, filter));
	}

	private ResumableSub takeWaiter(String event, Object sender) {
		LinkedList<WaitForEvent> l = waitForEvents.get(event);
		if (l == null)
			return null;
		for (Iterator<WaitForEvent> it = l.iterator(); it.hasNext();) {
			WaitForEvent w = it.next();
			if (w.filter == null || w.filter == sender) {
				it.remove();
				if (l.isEmpty())
					waitForEvents.remove(event);
				return w.rs;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- exceptions

	/** Keeps the root cause (reflection and wrapping exceptions disappear). */
	public void setLastException(Exception e) {
		Throwable t = rootCause(e);
		lastException = t instanceof Exception ? (Exception) t : new RuntimeException(t);
	}

	public Exception getLastException() {
		return lastException;
	}

	private static Throwable rootCause(Throwable t) {
		while (t.getCause() != null && t.getCause() != t)
			t = t.getCause();
		return t;
	}

	/** Logs an exception that nobody caught; the message loop goes on. */
	public static void logError(String where, Throwable t) {
		Throwable root = rootCause(t);
		System.out.println(where + ": " + root);
		root.printStackTrace();
	}

	// ---------------------------------------------------------------- posting (JavaFX thread)

	private static final ScheduledExecutorService delayer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "BA-delayer");
		t.setDaemon(true);
		return t;
	});

	public void postRunnable(Runnable r) {
		post(r);
	}

	/** The one place that posts: Platform.runLater, starting the toolkit if needed. Errors are logged. */
	public static void post(Runnable r) {
		Runnable safe = () -> {
			try {
				r.run();
			} catch (Throwable t) {
				logError("Error in posted runnable", t);
			}
		};
		try {
			Platform.runLater(safe);
		} catch (IllegalStateException notStarted) {
			try {
				Platform.startup(safe);
			} catch (IllegalStateException alreadyStarted) {
				try {
					Platform.runLater(safe);
				} catch (IllegalStateException exited) {
					System.out.println("JavaFX has exited; dropped a posted runnable.");
				}
			}
		}
	}

	/** Posts r to the JavaFX thread after ms milliseconds (ms <= 0: posts now). */
	public static void postDelayed(Runnable r, long ms) {
		if (ms <= 0)
			post(r);
		else
			delayer.schedule(() -> post(r), ms, TimeUnit.MILLISECONDS);
	}

	// ---------------------------------------------------------------- conversions used by generated code

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (Character) o;
		return Double.parseDouble(String.valueOf(o));
	}

	public static String NumberToString(int value) {
		return String.valueOf(value);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return String.valueOf((long) value);
		return String.valueOf(value);
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		String s = String.valueOf(o);
		if (s.equals("true"))
			return true;
		if (s.equals("false"))
			return false;
		throw new RuntimeException("Cannot parse: " + s + " as boolean");
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (test == null ? v == null : test.equals(v)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1 == s2 || (s1 != null && s1.equalsIgnoreCase(s2));
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}
}
