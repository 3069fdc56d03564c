/*
 * Drives the OSM map page with synthetic input. click() fires press, release and click on the
 * map's canvas, converting view coordinates to scene coordinates. wheel() scrolls on the page's
 * root, and dialog() waits for the newest modal stage. Tests set options in the menu dialog and
 * find them again on a newly created page. They also centre the map on typed coordinates, cancel a
 * second entry, and read the info box of the worked summit's pin and of the line from home, which
 * MapProfileTest.type puts on the map.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Browse the map page: wheel, go to lat/lng, the settings dialog, the info text of a clicked pin or line. */
class MapBrowseTest {

	@BeforeAll
	static void start() throws Exception {
		App.start();
		// Shows the map page once, so every test finds its view created.
		App.run(() -> b4xpages._showpage("OSM Karte"));
	}

	static cvmap map() {
		return main._page_osm_karte._fcvmap;
	}

	/** A mouse click at (x, y) of the map view. */
	static void click(double x, double y) throws Exception {
		App.run(() -> {
			// Child 0 of the map's base pane is the canvas that receives the events.
			Canvas c = (Canvas) map()._mbase.getChildren().get(0);
			// The event needs scene coordinates, so the view point is converted first.
			Point2D s = c.localToScene(x, y);
			for (EventType<MouseEvent> t : java.util.List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED)) {
				// Only the press has the primary button down, and all three events are marked
				// still-since-press, so the sequence reads as a click without a drag.
				Event.fireEvent(c, new MouseEvent(t, s.getX(), s.getY(), s.getX(), s.getY(), MouseButton.PRIMARY, 1,
						false, false, false, false, t == MouseEvent.MOUSE_PRESSED, false, false, false, false, true, null));
			}
		});
	}

	/** The mouse wheel over the map page; a negative delta zooms out. */
	static void wheel(double dy) throws Exception {
		// Fired at (300, 300) on the page's root, with both the delta and the total delta set to
		// dy.
		App.run(() -> Event.fireEvent(b4xpages._getnativeparent(main._page_osm_karte).stage.getScene().getRoot(),
				new ScrollEvent(ScrollEvent.SCROLL, 300, 300, 300, 300, false, false, false, false, false, false, 0, dy, 0, dy,
						ScrollEvent.HorizontalTextScrollUnits.NONE, 0, ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null)));
	}

	/** The open modal window, waited for. */
	static Stage dialog() throws Exception {
		// Waits for any modal; the last one in App.modals() is then returned.
		App.waitUntil(() -> !App.modals().isEmpty());
		return App.ui(() -> {
			java.util.List<Stage> m = App.modals();
			return m.get(m.size() - 1);
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	void settingsKeptWhenThePageIsCreatedAgain() throws Exception {
		// Closes windows left by other tests, so dialog() finds the menu.
		App.closeDialogs();
		click(20, 20); // the menu button
		Stage d = dialog();
		App.run(() -> {
			((CheckBox) d.getScene().lookup("#showGrid")).setSelected(true);
			((CheckBox) d.getScene().lookup("#showScale")).setSelected(true);
			((ComboBox<String>) d.getScene().lookup("#OnlineOffline")).getSelectionModel().select("3 Cache, dann Online");
		});
		App.pressWhenShown("OK");
		// The map reports mode 3 for the "3 Cache, dann Online" entry chosen above.
		App.waitUntil(() -> map()._getofflinemode_multi() == 3 && map()._getshowgrid());
		// what a new start does: read the settings again, create the page
		osm_karte again = App.ui(() -> {
			// The stored settings are reloaded before a second page is created, as on a new start.
			// That page is registered under its own name, so the shown page stays in place.
			main._setuppage._kvs._loadall();
			osm_karte p = new osm_karte();
			p._initialize(main.ba);
			b4xpages._addpageandcreate(main.ba, "OSM Karte Test", p);
			return p;
		});
		App.waitUntil(() -> again._fcvmap._getshowgrid() && again._fcvmap._getshowscale());
		assertEquals(3, App.ui(() -> (int) again._fcvmap._getofflinemode_multi()));
		assertFalse(App.ui(() -> again._fcvmap._getshowcenter()));
	}

	@Test
	void goToLatLngAndCancel() throws Exception {
		App.closeDialogs();
		click(20, 20); // the menu: show the centre's lat/lng
		Stage m = dialog();
		App.run(() -> ((CheckBox) m.getScene().lookup("#showCenterLatLng")).setSelected(true));
		App.pressWhenShown("OK");
		App.waitUntil(() -> map()._getshowcenterlatlng() && !m.isShowing());
		// 20 px above the bottom edge, where the centre's lat/lng is drawn once it is enabled.
		click(300, map()._mbase.getHeight() - 20); // the centre's lat/lng at the bottom
		Stage d = dialog();
		App.run(() -> {
			((TextField) d.getScene().lookup("#lat")).setText("47.42");
			((TextField) d.getScene().lookup("#lng")).setText("10.98");
		});
		App.pressWhenShown("OK");
		// The point 47.42/10.98 must lie within one pixel of the view centre on both axes.
		App.waitUntil(() -> Math.abs(map().toView(comaputilities._initlatlng(47.42, 10.98))[0] - map()._mbase.getWidth() / 2) < 1
				&& Math.abs(map().toView(comaputilities._initlatlng(47.42, 10.98))[1] - map()._mbase.getHeight() / 2) < 1);
		click(300, map()._mbase.getHeight() - 20);
		Stage d2 = dialog();
		App.run(() -> ((TextField) d2.getScene().lookup("#lat")).setText("10"));
		App.pressWhenShown("CANCEL");
		App.waitUntil(() -> !d2.isShowing());
		double[] v = App.ui(() -> map().toView(comaputilities._initlatlng(47.42, 10.98)));
		// Cancel keeps the centre: although 10 was typed as the latitude, the point is still at
		// half the height.
		assertEquals(App.ui(() -> map()._mbase.getHeight() / 2), v[1], 1);
	}

	/** Clicks (x, y) and returns "title: text" of the info box, closed again. */
	static String infoAt(double x, double y) throws Exception {
		click(x, y);
		Stage d = dialog();
		String s = App.ui(() -> d.getTitle() + ": " + ((DialogPane) d.getScene().getRoot()).getContentText());
		App.closeDialogs();
		return s;
	}

	@Test
	void infoTextOfThePinAndTheLine() throws Exception {
		MapProfileTest.type(false, "", "DM/SX-001", "");
		App.waitUntil(() -> MapProfileTest.lineIs(51.05, 13.74, 50.4286, 12.9542));
		wheel(-40); // one level out, both ends in view
		// A short pause so the zoom takes effect before positions are read; no condition is waited
		// for.
		Thread.sleep(300);
		double[] zum = App.ui(() -> map().toView(comaputilities._initlatlng(50.4286, 12.9542)));
		// Clicks 10 px above the summit's position to hit its pin.
		assertEquals("Berg: DM/SX-001\n", infoAt(zum[0], zum[1] - 10));
		double[] mid = App.ui(() -> map().toView(comaputilities._initlatlng((51.05 + 50.4286) / 2, (13.74 + 12.9542) / 2)));
		// The midpoint of both ends lies on the straight line, so the click hits the line and
		// shows the route and its distance.
		assertEquals("Info: Home nach DM/SX-001, 88.6km\n", infoAt(mid[0], mid[1]));
	}
}
