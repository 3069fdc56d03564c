package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/** A page window is saved in WindowPos.udx when closed and comes back there, kept on a screen. */
class WindowPosTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@Test
	void mapWindowComesBackWhereItWasClosed() throws Exception {
		// The page's stage exists before it is shown and the same stage is reused when the page
		// opens again.
		Stage st = App.ui(() -> b4xpages._getnativeparent(main._page_osm_karte).stage);
		assertTrue(App.press("Karte"));
		App.waitUntil(st::isShowing);
		// the user moves and resizes the window: the window system does it, as a window manager does on a drag, and the
		// page holds the place once the window system has reported it. (The stage's setters on a shown window would
		// let GTK send the move at once and the resize at its next frame, reporting the new place with the old size.)
		Process xdo = new ProcessBuilder("xdotool", "search", "--name", "Kartendaten", "windowsize", "%@", "640", "480", "windowmove", "%@", "123", "87").inheritIO().start();
		// Needs xdotool and an X display. A non-zero exit fails here instead of timing out below.
		assertEquals(0, xdo.waitFor());
		// Waits for all four values, since position and size can be reported separately.
		App.waitUntil(() -> st.getX() == 123 && st.getY() == 87 && st.getWidth() == 640 && st.getHeight() == 480);
		// the user closes the window
		App.run(() -> st.fireEvent(new WindowEvent(st, WindowEvent.WINDOW_CLOSE_REQUEST)));
		App.waitUntil(() -> !st.isShowing());
		Properties p = new Properties();
		try (var in = Files.newInputStream(App.home.resolve("UDXLog_Win/Service/WindowPos.udx"))) {
			p.load(in);
		}
		assertEquals(123.0, Double.parseDouble(p.getProperty("osm_karte_left")));
		assertEquals(87.0, Double.parseDouble(p.getProperty("osm_karte_top")));
		assertEquals(640.0, Double.parseDouble(p.getProperty("osm_karte_width")));
		assertEquals(480.0, Double.parseDouble(p.getProperty("osm_karte_height")));
		assertEquals("false", p.getProperty("osm_karte_iconified"));
		// opened again
		assertTrue(App.press("Karte"));
		App.waitUntil(st::isShowing);
		assertEquals(123.0, App.ui(st::getX));
		assertEquals(640.0, App.ui(st::getWidth));
		App.run(() -> {
			// as at the next start: the page is created elsewhere, the saved map restores it
			st.hide();
			st.setX(400);
			st.setY(300);
			st.setWidth(300);
			// Re-read from the file, as at start, not taken from memory.
			starter._windowposm = File.ReadMap(starter._pfad_service, "WindowPos.udx");
			main._restorepos(main._page_osm_karte);
			assertEquals(123.0, st.getX());
			assertEquals(87.0, st.getY());
			assertEquals(640.0, st.getWidth());
			assertEquals(480.0, st.getHeight());
			// a position off every screen comes back at 0
			Map off = File.ReadMap(starter._pfad_service, "WindowPos.udx");
			off.Put("osm_karte_left", "-5000.0");
			off.Put("osm_karte_top", "90000.0");
			starter._setformfrommap(off, b4xpages._getnativeparent(main._page_osm_karte), "osm_karte");
			// An off-screen position is moved to 0, 0; the size is kept.
			assertEquals(0.0, st.getX());
			assertEquals(0.0, st.getY());
			assertEquals(640.0, st.getWidth());
		});
	}
}
