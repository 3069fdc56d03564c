// Stand-in for B4J's Form (jFX): a window over a Stage, written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

/** Not a wrapper: code reads the public field stage by reflection. */
public class Form {
    public Stage stage;
    public Scene scene;
    private AnchorPane root;

    /** A new window; width/height below 0 let the scene size itself. */
    public void Initialize(BA ba, String eventName, double width, double height) {
        stage = new Stage();
        root = new AnchorPane();
        scene = new Scene(root, width, height);
        stage.setScene(scene);
    }

    public PaneWrapper getRootPane() {
        return (PaneWrapper) AbsObjectWrapper.ConvertToWrapper(new PaneWrapper(), root);
    }

    public void setTitle(String t) { stage.setTitle(t); }
    public void setIcon(Image img) { stage.getIcons().setAll(img); }

    public double getWindowLeft() { return stage.getX(); }
    public void setWindowLeft(double v) { stage.setX(v); }
    public double getWindowTop() { return stage.getY(); }
    public void setWindowTop(double v) { stage.setY(v); }
    public double getWindowWidth() { return stage.getWidth(); }
    public void setWindowWidth(double v) { stage.setWidth(v); }
    public double getWindowHeight() { return stage.getHeight(); }
    public void setWindowHeight(double v) { stage.setHeight(v); }

    /** Inner (scene) size. */
    public double getWidth() { return scene.getWidth(); }
    public double getHeight() { return scene.getHeight(); }

}
