// Stand-in for B4J's B4XViewWrapper with XUI and B4XBitmapWrapper (jXUI), written from this program's calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LayoutBuilder;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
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

    /** Sets position and size at once (the duration is not animated). */
    public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
        // The node moves at once; jXUI animates to the new layout over the given milliseconds.
        Node n = node();
        n.setLayoutX(left);
        n.setLayoutY(top);
        if (n instanceof Region) {
            Region r = (Region) n;
            r.setPrefSize(width, height);
            r.resize(width, height);
        }
    }

    public void setLeft(double v) { node().setLayoutX(v); }
    public void setWidth(double v) { Region r = (Region) node(); r.setPrefWidth(v); r.resize(v, r.getHeight()); }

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

    public static Color toColor(int argb) {
        return Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, ((argb >>> 24) & 0xff) / 255.0);
    }

    /** The colour as CSS rgba(...). */
    public static String toCss(int argb) {
        return String.format(java.util.Locale.US, "rgba(%d,%d,%d,%.3f)", (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff,
                ((argb >>> 24) & 0xff) / 255.0);
    }

    /** Cross-platform helpers; all members static (called on the class and on instances). */
    public static class XUI {
        public static final int Color_Black = 0xFF000000, Color_White = 0xFFFFFFFF, Color_Red = 0xFFFF0000,
                Color_LightGray = 0xFFCCCCCC, Color_DarkGray = 0xFF444444;
        public static final int DialogResponse_Positive = -1;

        public static int Color_ARGB(int a, int r, int g, int b) {
            return ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
        }

        /** A new Pane (the callers pass no event name). */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            // The eventName is ignored here, so the panel raises no events; jXUI uses it as the
            // prefix of the panel's events.
            return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), new Pane());
        }

        /** Non-modal box with an OK button; raises msgbox_result(Integer) on ba, sender = the returned dialog. */
        public static Object MsgboxAsync(BA ba, String message, String title) {
            return Msgbox2Async(ba, message, title, "OK", "", "", null);
        }

        /** Non-modal; empty texts hide buttons. Raises msgbox_result(-1 positive, -3 cancel, -2 negative). */
        public static Object Msgbox2Async(BA ba, String message, String title, String positive, String cancel,
                String negative, Image icon) {
            javafx.scene.control.Alert a = JFX.createMsgbox(message, title, positive, cancel, negative, icon);
            a.setOnHidden(e -> ba.raiseEvent(a, "msgbox_result", JFX.msgboxResult(a)));
            a.show();
            return a;
        }

        public static B4XBitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepAspectRatio)
                throws Exception {
            try (java.io.InputStream in = File.OpenInput(dir, file).getObject()) {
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
