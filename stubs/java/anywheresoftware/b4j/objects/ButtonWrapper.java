// Stand-in for B4J's ButtonWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.control.Button;

public class ButtonWrapper extends LabeledWrapper<Button> {
}
