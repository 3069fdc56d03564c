// Stand-in for B4J's ProgressIndicatorWrapper.ProgressBarWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.control.ProgressBar;

public class ProgressIndicatorWrapper {
    /** JavaFX progress: 0..1, negative = indeterminate. */
    public static class ProgressBarWrapper extends NodeWrapper<ProgressBar> {
        public void setProgress(double p) { getObject().setProgress(p); }
    }
}
