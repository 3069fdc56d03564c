// Stand-in for the B4XCollections library (B4XCollections module), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/** Referenced as a module field only; no member is called. */
public class b4xcollections {
	public static b4xcollections mostCurrent = new b4xcollections();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xcollections", null);

	static {
		ba.loadHtSubs(b4xcollections.class);
	}

	public static Class<?> getObject() {
		return b4xcollections.class;
	}
}
