/*
 * Module class with no settings of its own: its static block registers its subs with an FxBA and
 * raises SHELL and CREATE only under a ShellBA, and _process_globals sets up nothing.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class setup {
	public static setup mostCurrent = new setup();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setup", null);

	static {
		ba.loadHtSubs(setup.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.setup", ba);
		}
	}

	public static Common __c = null;

	public static Class<?> getObject() {
		return setup.class;
	}

	public static String _process_globals() throws Exception {
		return "";
	}
}
