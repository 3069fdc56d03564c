// Stand-in for B4J's LabelWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.control.Label;

public class LabelWrapper extends LabeledWrapper<Label> {
}
