// Stand-in for B4J's PaneWrapper (jFX: the form's root pane), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.layout.Pane;

public class PaneWrapper extends NodeWrapper<Pane> {
}
