// Stand-in for B4J's ObjectWrapper interface (core), written from this program's calls.
package anywheresoftware.b4a;

/** A B4X wrapper around a plain Java object. */
public interface ObjectWrapper<T> {
	T getObject();
}
