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
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).object;
		return object == null ? o == null : object.equals(o);
	}

	@Override
	public int hashCode() {
		return object == null ? 0 : object.hashCode();
	}
}
