// Stand-in for B4J's FxBA (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

/** The BA of a JavaFX module: posts to the JavaFX application thread (see BA.post). */
public class FxBA extends BA {
	/** packageName is what generated code hands in; nothing needs it. */
	public FxBA(String packageName, String className, Object eventsTarget) {
		super(className, eventsTarget);
	}
}
