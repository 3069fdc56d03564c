// Stand-in for B4J's designer layout loader (LayoutBuilder, jFX), written from this program's calls; it reads Files/<name>.fxml instead of .bjl.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Layout = plain FXML (no controller). A node's fx:id is its designer name. The loader's field
 * _<fx:id lower-cased> (instance field of ba.eventsTarget, or static field of class ba.className)
 * gets the node wrapped in the field's declared type. Events go through ba as <EventName>_<Event>.
 * In the node: {@code <properties eventName="Spinner2" customType="cvmap"/>} sets another event name,
 * or makes the Pane a custom view of class b4j.udxlog_win.<customType>.
 */
public class LayoutBuilder {

    public static void loadLayout(Pane parent, String name, BA ba) throws Exception {
        java.net.URL url = LayoutBuilder.class.getResource("/Files/" + name + ".fxml");
        if (url == null) throw new RuntimeException("Layout not found: Files/" + name + ".fxml");
        FXMLLoader loader = new FXMLLoader(url);
        Node root = loader.load();
        IdentityHashMap<Object, String> names = new IdentityHashMap<>();
        for (java.util.Map.Entry<String, Object> e : loader.getNamespace().entrySet())
            if (e.getValue() instanceof Node) names.put(e.getValue(), e.getKey());
        parent.getChildren().add(root);
        if (root instanceof Region) {
            // the layout fills the pane it is loaded into; an empty pane first takes the layout's own size
            Region r = (Region) root;
            if (parent.getWidth() <= 0 && r.getPrefWidth() > 0 && parent.getPrefWidth() < 0) parent.setPrefWidth(r.getPrefWidth());
            if (parent.getHeight() <= 0 && r.getPrefHeight() > 0 && parent.getPrefHeight() < 0) parent.setPrefHeight(r.getPrefHeight());
            // Only the layout's root follows the pane's size here, through these two bindings;
            // B4J's own loader also applies each view's designer anchors and runs the layout's
            // designer script, and neither happens in this stub.
            r.prefWidthProperty().bind(parent.widthProperty());
            r.prefHeightProperty().bind(parent.heightProperty());
        }
        ArrayList<Node> order = new ArrayList<>();
        collect(root, order);
        for (Object o : names.keySet()) if (!order.contains(o)) order.add((Node) o);
        for (Node n : order) {
            String id = names.get(n);
            if (id == null) continue;
            Object ev = n.getProperties().get("eventName");
            String eventName = ev != null ? ev.toString() : id;
            Object ct = n.getProperties().get("customType");
            Object value = n;
            if (ct != null) value = createCustomView(ba, (Pane) n, ct.toString(), eventName);
            else wireEvents(ba, n, eventName.toLowerCase());
            setField(ba, id, value);
        }
    }

    /** Nodes in document order, including contents of scroll, titled and tab panes. */
    private static void collect(Node n, ArrayList<Node> out) {
        out.add(n);
        if (n instanceof ScrollPane) {
            if (((ScrollPane) n).getContent() != null) collect(((ScrollPane) n).getContent(), out);
        } else if (n instanceof TitledPane) {
            if (((TitledPane) n).getContent() != null) collect(((TitledPane) n).getContent(), out);
        } else if (n instanceof TabPane) {
            for (Tab t : ((TabPane) n).getTabs()) if (t.getContent() != null) collect(t.getContent(), out);
        } else if (n instanceof Pane) {
            for (Node c : ((Parent) n).getChildrenUnmodifiable()) collect(c, out);
        }
    }

    private static Object createCustomView(BA ba, Pane base, String type, String eventName) throws Exception {
        Class<?> c = Class.forName("b4j.udxlog_win." + type);
        Object cv = c.getDeclaredConstructor().newInstance();
        Object callback = ba.eventsTarget != null ? ba.eventsTarget : Class.forName(ba.className);
        find(c, "_initialize", 3).invoke(cv, ba, callback, eventName);
        LabelWrapper lbl = new LabelWrapper();
        Label label = new Label();
        Object text = base.getProperties().get("text");
        if (text != null) label.setText(text.toString());
        lbl.setObject(label);
        Map props = new Map();
        props.Initialize();
        for (java.util.Map.Entry<Object, Object> e : base.getProperties().entrySet())
            props.Put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        find(c, "_designercreateview", 3).invoke(cv, base, lbl, props);
        return cv;
    }

    private static Method find(Class<?> c, String name, int params) {
        for (Method m : c.getMethods()) if (m.getName().equals(name) && m.getParameterCount() == params) return m;
        throw new RuntimeException("Custom view " + c.getName() + " has no " + name + " with " + params + " parameters");
    }

    private static void setField(BA ba, String id, Object value) throws Exception {
        String fname = "_" + id.toLowerCase();
        Object target = ba.eventsTarget;
        Class<?> c = target != null ? target.getClass() : Class.forName(ba.className);
        Field f = null;
        for (Class<?> k = c; k != null && f == null; k = k.getSuperclass())
            for (Field x : k.getDeclaredFields())
                if (x.getName().equals(fname) && (target != null) != Modifier.isStatic(x.getModifiers())) { f = x; break; }
        if (f == null) return;
        f.setAccessible(true);
        Class<?> t = f.getType();
        if (ObjectWrapper.class.isAssignableFrom(t) && !t.isInstance(value))
            value = anywheresoftware.b4a.AbsObjectWrapper.wrapAs(t, value);
        f.set(target, value);
    }

    /** Hooks the events the code answers; each is raised only when its sub exists. */
    private static void wireEvents(BA ba, Node n, String ev) {
        if (n instanceof CheckBox) {
            ((CheckBox) n).selectedProperty().addListener((o, a, b) -> fire(ba, n, ev + "_checkedchange", b));
        } else if (n instanceof RadioButton) {
            ((RadioButton) n).selectedProperty().addListener((o, a, b) -> fire(ba, n, ev + "_selectedchange", b));
        } else if (n instanceof ButtonBase) {
            ((ButtonBase) n).addEventHandler(javafx.event.ActionEvent.ACTION, e -> fire(ba, n, ev + "_click"));
        }
        if (n instanceof TextField)
            ((TextField) n).addEventHandler(javafx.event.ActionEvent.ACTION, e -> fire(ba, n, ev + "_action"));
        if (n instanceof TextInputControl)
            ((TextInputControl) n).textProperty().addListener((o, a, b) -> fire(ba, n, ev + "_textchanged", a, b));
        if (n instanceof ComboBox) {
            ComboBox<?> cb = (ComboBox<?>) n;
            cb.getSelectionModel().selectedIndexProperty().addListener((o, a, b) ->
                    fire(ba, n, ev + "_selectedindexchanged", b.intValue(), cb.getSelectionModel().getSelectedItem()));
            cb.valueProperty().addListener((o, a, b) -> fire(ba, n, ev + "_valuechanged", b));
        }
        if (n instanceof ListView) {
            ListView<?> lv = (ListView<?>) n;
            lv.getSelectionModel().selectedIndexProperty().addListener((o, a, b) ->
                    fire(ba, n, ev + "_selectedindexchanged", b.intValue(), lv.getSelectionModel().getSelectedItem()));
        }
        if (n instanceof Spinner)
            ((Spinner<?>) n).valueProperty().addListener((o, a, b) -> fire(ba, n, ev + "_valuechanged", b));
        n.focusedProperty().addListener((o, a, b) -> fire(ba, n, ev + "_focuschanged", b));
        n.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
            NodeWrapper.MouseEventWrapper w = new NodeWrapper.MouseEventWrapper();
            w.setObject(e);
            fire(ba, n, ev + "_mouseclicked", w);
        });
    }

    private static void fire(BA ba, Object sender, String sub, Object... args) {
        if (ba.subExists(sub)) ba.raiseEvent(sender, sub, args);
    }
}
