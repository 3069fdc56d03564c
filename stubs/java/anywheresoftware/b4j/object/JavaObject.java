// Stand-in for B4J's JavaObject (JavaObject library), written from this program's calls.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Reflection over the wrapped object; when it wraps a Class, the class's static members are used. */
public class JavaObject extends AbsObjectWrapper<Object> {

	public Object GetField(String field) throws Exception {
		Object o = getObject();
		if (o instanceof Class) {
			Field f = findField((Class<?>) o, field, true);
			if (f != null)
				return f.get(null);
		}
		Field f = findField(o.getClass(), field, false);
		if (f == null)
			throw new NoSuchFieldException(field + " (in " + o.getClass().getName() + ")");
		return f.get(o);
	}

	public JavaObject GetFieldJO(String field) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(GetField(field));
		return jo;
	}

	/** Calls the public method with this name whose parameters fit the arguments (boxed → primitive). */
	public Object RunMethod(String method, Object[] args) throws Exception {
		Object o = getObject();
		if (args == null)
			args = new Object[0];
		if (o instanceof Class) {
			Method m = findMethod((Class<?>) o, method, args, true);
			if (m != null)
				return invoke(m, null, args);
		}
		Method m = findMethod(o.getClass(), method, args, false);
		if (m == null)
			throw new NoSuchMethodException(method + " (in " + o.getClass().getName() + ", " + args.length + " arguments)");
		return invoke(m, o, args);
	}

	/**
	 * An implementation of the named interface. Each call of one of its methods raises
	 * eventName_Event(MethodName As String, Args() As Object) through ba on the UI thread and returns
	 * defaultReturn.
	 */
	public Object CreateEventFromUI(final BA ba, String interfaceName, String eventName, final Object defaultReturn)
			throws ClassNotFoundException {
		Class<?> itf = Class.forName(interfaceName, true, JavaObject.class.getClassLoader());
		final String ev = eventName.toLowerCase() + "_event";
		InvocationHandler h = (proxy, m, a) -> {
			if (m.getDeclaringClass() == Object.class) {
				switch (m.getName()) {
				case "equals":
					return proxy == a[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return "Proxy(" + interfaceName + ", " + eventName + ")";
				}
			}
			ba.raiseEventFromUI(this, ev, new Object[] { m.getName(), a == null ? new Object[0] : a });
			if (defaultReturn == null && m.getReturnType().isPrimitive())
				return zero(m.getReturnType());
			return defaultReturn;
		};
		return Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[] { itf }, h);
	}

	// ---------------------------------------------------------------- helpers

	static Object zero(Class<?> t) {
		if (t == boolean.class)
			return false;
		if (t == void.class)
			return null;
		if (t == char.class)
			return (char) 0;
		if (t == double.class)
			return 0d;
		if (t == float.class)
			return 0f;
		if (t == long.class)
			return 0L;
		if (t == int.class)
			return 0;
		if (t == short.class)
			return (short) 0;
		return (byte) 0;
	}

	private static Field findField(Class<?> c, String name, boolean wantStatic) {
		for (Field f : c.getFields())
			if (f.getName().equals(name) && Modifier.isStatic(f.getModifiers()) == wantStatic)
				return f;
		return null;
	}

	static Method findMethod(Class<?> c, String name, Object[] args, boolean wantStatic) {
		for (Method m : c.getMethods())
			if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == wantStatic
					&& fits(m.getParameterTypes(), args))
				return m;
		return null;
	}

	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			Object a = args[i];
			Class<?> t = types[i];
			if (a == null) {
				if (t.isPrimitive())
					return false;
			} else if (t.isPrimitive()) {
				if (t == boolean.class ? !(a instanceof Boolean) : t == char.class ? !(a instanceof Character) : !(a instanceof Number))
					return false;
			} else if (!t.isInstance(a)) {
				return false;
			}
		}
		return true;
	}

	static Object invoke(Method m, Object target, Object[] args) throws Exception {
		Class<?>[] types = m.getParameterTypes();
		Object[] a = args.clone();
		for (int i = 0; i < a.length; i++)
			if (types[i].isPrimitive() && a[i] instanceof Number)
				a[i] = BA.toPrimitive(types[i], (Number) a[i]);
		if (!Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			m.trySetAccessible();
		return BA.invoke(m, target, a);
	}
}
