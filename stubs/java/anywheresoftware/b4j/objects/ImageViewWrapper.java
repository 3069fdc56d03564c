// Stand-in for B4J's ImageViewWrapper.ImageWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.image.Image;

public class ImageViewWrapper {
    public static class ImageWrapper extends AbsObjectWrapper<Image> {
    }
}
