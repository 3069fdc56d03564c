// Stand-in for B4J's CheckboxWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends LabeledWrapper<CheckBox> {
    public boolean getChecked() { return getObject().isSelected(); }
    public void setChecked(boolean c) { getObject().setSelected(c); }
}
