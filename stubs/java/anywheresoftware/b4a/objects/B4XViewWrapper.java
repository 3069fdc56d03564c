// Stand-in for B4J's B4XViewWrapper with XUI and B4XBitmapWrapper (jXUI), written from this program's calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LayoutBuilder;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/** Wraps any JavaFX node (usually a Pane). */
public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    private Node node() { return (Node) getObject(); }
    private Pane pane() { return (Pane) getObject(); }

    /** Loads Files/<layoutName>.fxml into this pane (see LayoutBuilder). */
    public void LoadLayout(String layoutName, BA ba) throws Exception {
        LayoutBuilder.loadLayout(pane(), layoutName, ba);
    }

    /** All nodes below this pane, descending into panes. */
    public List GetAllViewsRecursive() {
        List l = new List();
        l.Initialize();
        addAll(pane(), l);
        return l;
    }
    private static void addAll(Pane p, List l) {
        for (Node n : p.getChildren()) {
            l.Add(n);
            if (n instanceof Pane) addAll((Pane) n, l);
        }
    }

    /** Adds a view (wrapper or node) at left/top with width/height. */
    public void AddView(Object view, double left, double top, double width, double height) {
        Node n = (Node) (view instanceof ObjectWrapper ? ((ObjectWrapper<?>) view).getObject() : view);
        pane().getChildren().add(n);
        setLayout(n, left, top, width, height);
    }

    private static B4XViewWrapper wrap(Object o) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), o);
    }

    /** Sets position and size at once (the duration is not animated). */
    public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
        setLayout(node(), left, top, width, height);
    }
    private static void setLayout(Node n, double left, double top, double width, double height) {
        n.setLayoutX(left);
        n.setLayoutY(top);
        if (n instanceof Region) {
            Region r = (Region) n;
            r.setPrefSize(width, height);
            r.resize(width, height);
        }
    }

    public double getLeft() { return node().getLayoutX(); }
    public void setLeft(double v) { node().setLayoutX(v); }
    public double getTop() { return node().getLayoutY(); }
    public void setTop(double v) { node().setLayoutY(v); }
    public double getWidth() {
        Region r = (Region) node();
        return r.getPrefWidth() >= 0 ? r.getPrefWidth() : r.getWidth();
    }
    public void setWidth(double v) { Region r = (Region) node(); r.setPrefWidth(v); r.resize(v, r.getHeight()); }
    public double getHeight() {
        Region r = (Region) node();
        return r.getPrefHeight() >= 0 ? r.getPrefHeight() : r.getHeight();
    }
    public void setHeight(double v) { Region r = (Region) node(); r.setPrefHeight(v); r.resize(r.getWidth(), v); }

    public boolean getVisible() { return node().isVisible(); }
    public void setVisible(boolean v) { node().setVisible(v); }

    public String getText() {
        Object o = getObject();
        if (o instanceof Labeled) return ((Labeled) o).getText();
        if (o instanceof TextInputControl) return ((TextInputControl) o).getText();
        throw new RuntimeException("Text not supported: " + o.getClass().getSimpleName());
    }
    public void setText(String s) {
        Object o = getObject();
        if (o instanceof Labeled) ((Labeled) o).setText(s);
        else if (o instanceof TextInputControl) ((TextInputControl) o).setText(s);
        else throw new RuntimeException("Text not supported: " + o.getClass().getSimpleName());
    }

    /** Vertical "TOP"/"CENTER"/"BOTTOM", horizontal "LEFT"/"CENTER"/"RIGHT". */
    public void SetTextAlignment(String vertical, String horizontal) {
        String v = vertical.toUpperCase(), h = horizontal.toUpperCase();
        Pos p = v.equals("CENTER") && h.equals("CENTER") ? Pos.CENTER : Pos.valueOf(v + "_" + h);
        Object o = getObject();
        if (o instanceof Labeled) ((Labeled) o).setAlignment(p);
        else if (o instanceof TextField) ((TextField) o).setAlignment(p);
    }

    /** Background colour (ARGB). */
    public void setColor(int color) {
        Region r = (Region) node();
        CornerRadii radii = r.getBackground() != null && !r.getBackground().getFills().isEmpty()
                ? r.getBackground().getFills().get(0).getRadii() : CornerRadii.EMPTY;
        r.setBackground(new Background(new BackgroundFill(toColor(color), radii, Insets.EMPTY)));
    }

    static Color toColor(int argb) {
        return Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, ((argb >>> 24) & 0xff) / 255.0);
    }

    /** Cross-platform helpers; all members static (called on the class and on instances). */
    public static class XUI {
        public static final int Color_Black = 0xFF000000, Color_White = 0xFFFFFFFF, Color_Red = 0xFFFF0000,
                Color_LightGray = 0xFFCCCCCC, Color_DarkGray = 0xFF444444;
        public static final int DialogResponse_Positive = -1;

        public static int Color_ARGB(int a, int r, int g, int b) {
            return ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
        }

        /** A new Pane; a non-empty event name raises <eventName>_Touch(Action, X, Y) (0 down, 1 up, 2 move). */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            Pane p = new Pane();
            if (eventName != null && eventName.length() > 0) {
                String sub = eventName.toLowerCase() + "_touch";
                p.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> touch(ba, p, sub, 0, e));
                p.addEventHandler(MouseEvent.MOUSE_RELEASED, e -> touch(ba, p, sub, 1, e));
                p.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> touch(ba, p, sub, 2, e));
            }
            return wrap(p);
        }
        private static void touch(BA ba, Pane p, String sub, int action, MouseEvent e) {
            if (ba.subExists(sub)) ba.raiseEvent(p, sub, action, (float) e.getX(), (float) e.getY());
        }

        /** Non-modal box with an OK button; raises msgbox_result(Integer) on ba, sender = the returned dialog. */
        public static Object MsgboxAsync(BA ba, String message, String title) {
            return Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /** Non-modal; empty texts hide buttons. Raises msgbox_result(-1 positive, -3 cancel, -2 negative). */
        public static Object Msgbox2Async(BA ba, String message, String title, String positive, String cancel,
                String negative, Image icon) {
            javafx.scene.control.Alert a = JFX.createMsgbox(message, title, positive, cancel, negative, icon);
            boolean[] done = {false};
            a.setOnHidden(e -> {
                if (done[0]) return;
                done[0] = true;
                ba.raiseEvent(a, "msgbox_result", Integer.valueOf(JFX.msgboxResult(a)));
            });
            a.show();
            return a;
        }

        public static B4XBitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepAspectRatio)
                throws Exception {
            try (java.io.InputStream in = (java.io.InputStream) File.OpenInput(dir, file).getObject()) {
                return bitmap(new Image(in, width, height, keepAspectRatio, true));
            }
        }
        private static B4XBitmapWrapper bitmap(Image img) {
            return (B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), img);
        }
    }

    /** A JavaFX image. */
    public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
    }
}
