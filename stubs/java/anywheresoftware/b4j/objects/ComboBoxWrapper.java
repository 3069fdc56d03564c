// Stand-in for B4J's ComboBoxWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends NodeWrapper<ComboBox<Object>> {
    /** A List over the live items: changes show at once. */
    public List getItems() {
        return (List) AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems());
    }
    public int getSelectedIndex() { return getObject().getSelectionModel().getSelectedIndex(); }
    public void setSelectedIndex(int i) {
        if (i < 0) getObject().getSelectionModel().clearSelection();
        else getObject().getSelectionModel().select(i);
    }
    public Object getValue() { return getObject().getValue(); }
}
