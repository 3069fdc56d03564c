/*
 * Drives the start-up news dialog against a counter file. Each test writes a number into
 * Show_News.udx, starts the news routine on the main page's root, reads the dialog's text from its
 * WebView and presses one of its buttons. The stored number decides which entries appear.
 * "Gelesen" stores a higher number, and "o.K." leaves the number unchanged.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.scene.Node;
import javafx.scene.web.WebView;
import javafx.stage.Window;

/** Unread news are shown at start, once; "Gelesen" marks them read. */
class NewsTest {
	static Path seen;

	@BeforeAll
	static void start() throws Exception {
		App.start();
		seen = App.home.resolve("UDXLog_Win/Service/Show_News.udx");
	}

	/** The text of the news dialog once it is shown. */
	private static String shownText() throws Exception {
		// One-element array so the lambda can hand the text out. When several WebViews hold text,
		// the last one scanned wins.
		String[] t = {null};
		App.waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getScene() != null)
					for (Node n : w.getScene().getRoot().lookupAll("*"))
						if (n instanceof WebView v && v.getEngine().getDocument() != null) {
							Object s = v.getEngine().executeScript("document.body ? document.body.innerText : ''");
							if (s != null && !s.toString().isBlank()) t[0] = s.toString();
						}
			return t[0] != null;
		});
		return t[0];
	}

	private static void startNews() throws Exception {
		App.run(() -> servicemodul._shownews(b4xpages._mainpage()._root));
	}

	@Test
	void unreadNewsShownOnceThenMarkedRead() throws Exception {
		Files.writeString(seen, "1");
		startNews();
		String text = shownText();
		assertTrue(text.contains("Willkommen bei UDXLog"), text);
		assertFalse(text.contains("Gipfelliste"), text);
		App.pressWhenShown("Gelesen");
		App.waitUntil(() -> Files.readString(seen).trim().equals("2"));
		// the next start shows nothing
		startNews();
		// Gives a dialog time to appear. The press then returns false because no "Gelesen" button
		// is showing, and the file still reads 2.
		Thread.sleep(1500);
		assertFalse(App.press("Gelesen"));
		assertEquals("2", Files.readString(seen).trim());
	}

	@Test
	void newsClosedWithOkComeAgain() throws Exception {
		Files.writeString(seen, "0");
		startNews();
		assertTrue(shownText().contains("Gipfelliste"));
		App.pressWhenShown("o.K.");
		Thread.sleep(500);
		assertEquals("0", Files.readString(seen).trim());
		App.closeDialogs();
	}
}
