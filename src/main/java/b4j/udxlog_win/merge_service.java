/*
 * Module plumbing only: loading the class registers its subs in ba and raises SHELL and CREATE
 * just when the BA class name ends with ShellBA. _process_globals sets nothing and returns an
 * empty string.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class merge_service {
	public static merge_service mostCurrent = new merge_service();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.merge_service", null);

	static {
		ba.loadHtSubs(merge_service.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.merge_service", ba);
		}
	}

	public static Common __c = null;

	public static Class<?> getObject() {
		return merge_service.class;
	}

	public static String _process_globals() throws Exception {
		return "";
	}
}
