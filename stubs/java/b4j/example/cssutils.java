// Stand-in for the CSSUtils library (b4j.example.cssutils), written from this program's calls.
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/** Referenced as a module field only; no member is called. */
public class cssutils {
	public static cssutils mostCurrent = new cssutils();
	public static BA ba = new FxBA("b4j.example", "b4j.example.cssutils", null);

	static {
		ba.loadHtSubs(cssutils.class);
	}

	public static Class<?> getObject() {
		return cssutils.class;
	}
}
