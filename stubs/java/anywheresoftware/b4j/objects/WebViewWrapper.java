// Stand-in for B4J's WebViewWrapper (jFX), written from this program's calls.
package anywheresoftware.b4j.objects;

import javafx.scene.web.WebView;

public class WebViewWrapper extends NodeWrapper<WebView> {
    public void LoadHtml(String html) { getObject().getEngine().loadContent(html); }
}
