// Stand-in for B4J's B4AException (core), written from this program's calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

/** What LastException returns: the stored root-cause exception. */
public class B4AException extends AbsObjectWrapper<Exception> {
	/** The exception's message, or its text when it has none. */
	public String getMessage() {
		Exception e = getObject();
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}

	@Override
	public String toString() {
		return IsInitialized() ? getObject().toString() : "(Exception) Not initialized";
	}
}
