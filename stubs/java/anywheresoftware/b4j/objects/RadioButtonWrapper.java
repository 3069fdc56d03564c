// Stand-in for B4J's RadioButtonWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.control.RadioButton;

public class RadioButtonWrapper extends LabeledWrapper<RadioButton> {
    public boolean getSelected() { return getObject().isSelected(); }
    public void setSelected(boolean s) { getObject().setSelected(s); }
}
