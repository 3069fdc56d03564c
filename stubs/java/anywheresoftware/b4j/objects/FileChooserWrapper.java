// Stand-in for B4J's FileChooserWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
    public void Initialize() { setObject(new FileChooser()); }

    public void setInitialDirectory(String dir) {
        java.io.File f = new java.io.File(dir);
        getObject().setInitialDirectory(f.isDirectory() ? f : null);
    }

    /** Replaces the filters with one: description and patterns such as "*.db". */
    public void SetExtensionFilter(String description, List patterns) {
        java.util.List<String> p = new java.util.ArrayList<>();
        for (int i = 0; i < patterns.getSize(); i++) p.add(String.valueOf(patterns.Get(i)));
        getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(description, p));
    }

    /** The chosen path, or "" when cancelled. */
    public String ShowOpen(Form owner) { return nextAnswer != null ? first() : path(getObject().showOpenDialog(window(owner))); }
    public String ShowSave(Form owner) { return nextAnswer != null ? first() : path(getObject().showSaveDialog(window(owner))); }

    private static String first() {
        java.util.List<java.io.File> files = nextAnswer;
        nextAnswer = null;
        return files == null || files.isEmpty() ? "" : path(files.get(0));
    }

    /** Test hook: when set, the next ShowOpen/ShowSave/ShowOpenMultiple returns these files (the first one for ShowOpen/ShowSave) instead of showing the dialog (empty = cancelled). */
    public static volatile java.util.List<java.io.File> nextAnswer;

    /** The chosen paths; an uninitialized List when cancelled. */
    public List ShowOpenMultiple(Form owner) {
        java.util.List<java.io.File> files = nextAnswer;
        nextAnswer = null;
        if (files != null && files.isEmpty()) files = null;
        else if (files == null) files = getObject().showOpenMultipleDialog(window(owner));
        List res = new List();
        if (files == null) return res;
        res.Initialize();
        for (java.io.File f : files) res.Add(f.getAbsolutePath());
        return res;
    }

    static Window window(Form owner) { return owner == null ? null : owner.stage; }

    static String path(java.io.File f) { return f == null ? "" : f.getAbsolutePath(); }
}
