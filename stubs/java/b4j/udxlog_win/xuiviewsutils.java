// Stand-in for the XUI Views library (XUIViewsUtils module), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/** Referenced as a module field only; no member is called. */
public class xuiviewsutils {
	public static xuiviewsutils mostCurrent = new xuiviewsutils();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.xuiviewsutils", null);

	static {
		ba.loadHtSubs(xuiviewsutils.class);
	}

	public static Class<?> getObject() {
		return xuiviewsutils.class;
	}
}
