// Stand-in for B4J's JFX (jFX: screens, fonts, images, list dialog, message-box helpers for XUI), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Screen;

public class JFX {
    /** Reached through an instance: _fx.DialogResponse.NEGATIVE. */
    public static final DialogResponse DialogResponse = null;

    /** The screens; elements are javafx.stage.Screen. */
    public static List getScreens() {
        List l = new List();
        l.Initialize();
        for (Screen s : Screen.getScreens()) l.Add(s);
        return l;
    }

    /** Reads an image from a folder or from File.DirAssets. */
    public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String file) throws Exception {
        try (java.io.InputStream in = File.OpenInput(dir, file).getObject()) {
            return (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), new Image(in));
        }
    }

    /** Modal choice from a list. Returns the chosen index or DialogResponse.CANCEL. */
    public static int InputList(Form owner, List items, String message, String title, int defaultIndex) {
        Dialog<ButtonType> d = new Dialog<>();
        if (owner != null && owner.stage != null) d.initOwner(owner.stage);
        d.setTitle(title);
        ListView<Object> lv = new ListView<>();
        for (int i = 0; i < items.getSize(); i++) lv.getItems().add(items.Get(i));
        if (defaultIndex >= 0 && defaultIndex < lv.getItems().size()) lv.getSelectionModel().select(defaultIndex);
        lv.setOnMouseClicked(e -> {
            if (e.getClickCount() >= 2 && lv.getSelectionModel().getSelectedIndex() >= 0) {
                d.setResult(ButtonType.OK);
                d.close();
            }
        });
        d.getDialogPane().setContent(new VBox(6, new Label(message), lv));
        d.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        ButtonType r = d.showAndWait().orElse(ButtonType.CANCEL);
        int idx = lv.getSelectionModel().getSelectedIndex();
        return r == ButtonType.OK && idx >= 0 ? idx : DialogResponse.CANCEL;
    }

    /** An unshown message box for XUI; the buttons' data map back in msgboxResult. */
    public static Alert createMsgbox(String message, String title, String positive, String cancel, String negative, Image icon) {
        Alert a = new Alert(Alert.AlertType.NONE);
        a.setTitle(title);
        a.setHeaderText(null);
        a.setContentText(message);
        if (icon != null) a.setGraphic(new ImageView(icon));
        if (positive != null && positive.length() > 0) a.getButtonTypes().add(new ButtonType(positive, ButtonBar.ButtonData.OK_DONE));
        if (negative != null && negative.length() > 0) a.getButtonTypes().add(new ButtonType(negative, ButtonBar.ButtonData.NO));
        if (cancel != null && cancel.length() > 0) a.getButtonTypes().add(new ButtonType(cancel, ButtonBar.ButtonData.CANCEL_CLOSE));
        if (a.getButtonTypes().isEmpty()) a.getButtonTypes().add(new ButtonType("OK", ButtonBar.ButtonData.OK_DONE));
        return a;
    }

    /** Result of a closed message box: POSITIVE -1, NEGATIVE -2, anything else (also the window's close) CANCEL -3. */
    public static int msgboxResult(Alert a) {
        ButtonType r = a.getResult();
        if (r == null) return anywheresoftware.b4j.objects.DialogResponse.CANCEL;
        switch (r.getButtonData()) {
            case OK_DONE: return anywheresoftware.b4j.objects.DialogResponse.POSITIVE;
            case NO: return anywheresoftware.b4j.objects.DialogResponse.NEGATIVE;
            default: return anywheresoftware.b4j.objects.DialogResponse.CANCEL;
        }
    }

    public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
        public double getMinX() { return getObject().getVisualBounds().getMinX(); }
        public double getMaxX() { return getObject().getVisualBounds().getMaxX(); }
        public double getMinY() { return getObject().getVisualBounds().getMinY(); }
        public double getMaxY() { return getObject().getVisualBounds().getMaxY(); }
    }

    public static class FontWrapper extends AbsObjectWrapper<Font> {
    }
}
