// Stand-in for B4J's LabeledWrapper (jFX: text of labels, buttons, check boxes), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.geometry.Pos;
import javafx.scene.control.Labeled;

public class LabeledWrapper<T extends Labeled> extends NodeWrapper<T> {
    public String getText() { return getObject().getText(); }
    public void setText(String s) { getObject().setText(s); }
    /** "CENTER_LEFT", "CENTER", ... (javafx.geometry.Pos names). */
    public void setAlignment(String pos) { getObject().setAlignment(Pos.valueOf(pos)); }
}
