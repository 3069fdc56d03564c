/*
 * Module holder with its own FxBA and sub table, set up in the static block, which also raises
 * SHELL and CREATE in shell mode. _process_globals sets nothing and is called last by
 * main.initializeProcessGlobals.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class dxcc_modul {
	public static dxcc_modul mostCurrent = new dxcc_modul();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.dxcc_modul", null);

	static {
		ba.loadHtSubs(dxcc_modul.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.dxcc_modul", ba);
		}
	}

	public static Common __c = null;

	public static Class<?> getObject() {
		return dxcc_modul.class;
	}

	public static String _process_globals() throws Exception {
		return "";
	}
}
