// Stand-in for B4J's ListViewWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
    /** A List over the live items: changes show at once. */
    public List getItems() {
        return (List) AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems());
    }
    public Object getSelectedItem() { return getObject().getSelectionModel().getSelectedItem(); }
}
