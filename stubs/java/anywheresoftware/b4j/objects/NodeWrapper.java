// Stand-in for B4J's NodeWrapper and NodeWrapper.MouseEventWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

/** Base of the view wrappers: the members every B4J node has. */
public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {

    public boolean getVisible() { return getObject().isVisible(); }
    public void setVisible(boolean v) { getObject().setVisible(v); }

    public boolean getEnabled() { return !getObject().isDisable(); }
    public void setEnabled(boolean v) { getObject().setDisable(!v); }

    public void RequestFocus() { getObject().requestFocus(); }

    public void setPrefHeight(double v) { region().setPrefHeight(v); }

    private Region region() {
        T n = getObject();
        if (!(n instanceof Region)) throw new RuntimeException("Not a region: " + n.getClass().getSimpleName());
        return (Region) n;
    }

    /** The EventData of MouseClicked and similar mouse events. */
    public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
        public int getClickCount() { return getObject().getClickCount(); }
        public void Consume() { getObject().consume(); }
    }
}
