// Stand-in for B4J's DirectoryChooserWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.stage.DirectoryChooser;

public class DirectoryChooserWrapper extends AbsObjectWrapper<DirectoryChooser> {
    public void Initialize() { setObject(new DirectoryChooser()); }

    public void setInitialDirectory(String dir) {
        java.io.File f = new java.io.File(dir);
        getObject().setInitialDirectory(f.isDirectory() ? f : null);
    }

    /** The chosen folder, or "" when cancelled. */
    public String Show(Form owner) {
        return FileChooserWrapper.path(getObject().showDialog(FileChooserWrapper.window(owner)));
    }
}
