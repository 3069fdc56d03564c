/*
 * A module with no state of its own: loading the class registers its subs in ba and, only when the
 * BA class name ends with ShellBA, raises SHELL and CREATE, while _process_globals returns without
 * doing anything.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class gpx_modul {
	public static gpx_modul mostCurrent = new gpx_modul();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_modul", null);

	static {
		ba.loadHtSubs(gpx_modul.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.gpx_modul", ba);
		}
	}

	public static Common __c = null;

	public static Class<?> getObject() {
		return gpx_modul.class;
	}

	public static String _process_globals() throws Exception {
		return "";
	}
}
