// Stand-in for agraham's Reflection library (B4J), written from this program's calls.
package anywheresoftware.b4j.agraham.reflection;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

/** Reflection on the object in Target. */
public class Reflection {
	public Object Target;

	/** Calls a static method; types are class names ("java.lang.String", "int", ...), both null for none. */
	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		Class<?> c = Class.forName(className);
		Class<?>[] t = new Class<?>[types == null ? 0 : types.length];
		for (int i = 0; i < t.length; i++)
			t[i] = classFor(types[i]);
		Method m = c.getMethod(method, t);
		return BA.invoke(m, null, args == null ? new Object[0] : args);
	}

	/** Calls a public method without arguments on Target. */
	public Object RunMethod(String method) throws Exception {
		return BA.invoke(Target.getClass().getMethod(method), Target);
	}

	/**
	 * Adds an event filter to Target (a Node, Scene or Window) for the EventType in the named static field
	 * ("javafx.scene.input.KeyEvent.ANY"); each event raises eventName_Filter(event) through ba when that
	 * sub exists.
	 */
	public void AddEventFilter(final BA ba, String eventName, String eventTypeField) throws Exception {
		int dot = eventTypeField.lastIndexOf('.');
		Object type = Class.forName(eventTypeField.substring(0, dot)).getField(eventTypeField.substring(dot + 1)).get(null);
		final String sub = eventName.toLowerCase() + "_filter";
		final Object target = Target;
		javafx.event.EventHandler<javafx.event.Event> h = e -> {
			if (ba.subExists(sub))
				ba.raiseEvent(target, sub, e);
		};
		Method add = Target.getClass().getMethod("addEventFilter", javafx.event.EventType.class, javafx.event.EventHandler.class);
		BA.invoke(add, Target, type, h);
	}

	private static Class<?> classFor(String name) throws ClassNotFoundException {
		switch (name) {
		case "int": return int.class;
		case "long": return long.class;
		case "double": return double.class;
		case "float": return float.class;
		case "boolean": return boolean.class;
		case "short": return short.class;
		case "byte": return byte.class;
		case "char": return char.class;
		default: return Class.forName(name);
		}
	}
}
