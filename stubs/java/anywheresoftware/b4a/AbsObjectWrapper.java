// Stand-in for B4J's AbsObjectWrapper (core), written from this program's calls.
package anywheresoftware.b4a;

/** Base class of the wrappers: holds one object; getObject() fails while it is unset. */
public abstract class AbsObjectWrapper<T> implements ObjectWrapper<T> {
	private T object;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static AbsObjectWrapper ConvertToWrapper(ObjectWrapper w, Object o) {
		AbsObjectWrapper a = (AbsObjectWrapper) w;
		a.setObject(o);
		return a;
	}

	/** The wrapped object of a wrapper (null while unset); any other value as it is. */
	public static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).object : o;
	}

	/** A new wrapper of type t holding raw. */
	@SuppressWarnings("unchecked")
	public static AbsObjectWrapper<Object> wrapAs(Class<?> t, Object raw) throws ReflectiveOperationException {
		AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) t.getDeclaredConstructor().newInstance();
		w.setObject(raw);
		return w;
	}

	public void setObject(T object) {
		this.object = object;
	}

	@Override
	public T getObject() {
		if (object == null)
			throw new RuntimeException("Object should first be initialized (" + typeName() + ").");
		return object;
	}

	public T getObjectOrNull() {
		return object;
	}

	public boolean IsInitialized() {
		return object != null;
	}

	private String typeName() {
		String n = getClass().getSimpleName();
		return n.endsWith("Wrapper") ? n.substring(0, n.length() - "Wrapper".length()) : n;
	}

	@Override
	public String toString() {
		if (object == null)
			return "(" + typeName() + ") Not initialized";
		return "(" + object.getClass().getSimpleName() + ") " + object;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		o = unwrap(o);
		return object == null ? o == null : object.equals(o);
	}

	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}
}
