// Stand-in for B4J's TextInputControlWrapper with TextFieldWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper<T> {
    public String getText() { return getObject().getText(); }
    public void setText(String s) { getObject().setText(s); }
    public int getSelectionStart() { return getObject().getSelection().getStart(); }
    public int getSelectionEnd() { return getObject().getSelection().getEnd(); }
    public void SetSelection(int start, int end) { getObject().selectRange(start, end); }
    public void SelectAll() { getObject().selectAll(); }

    public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
    }
}
