// Stand-in for B4J's DialogResponse (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

public class DialogResponse {
    public static final int POSITIVE = -1;
    public static final int CANCEL = -3;
    public static final int NEGATIVE = -2;
}
