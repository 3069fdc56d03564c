package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.zip.InflaterInputStream;

import javafx.scene.chart.XYChart;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Distance and bearing to the worked station, its line on the map page, the elevation profile. */
class MapProfileTest {

	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	/** Home typed on the setup page, "map" (and "profile") ticked, then the station fields typed as the user does. */
	static void type(boolean profil, String vom, String zum, String loc) throws Exception {
		App.closeDialogs();
		App.run(() -> {
			main._setuppage._box_setup_lat.setText("51.05");
			main._setuppage._box_setup_lon.setText("13.74");
			b4xmainpage mp = b4xpages._mainpage();
			mp._view_karte.setChecked(false); // ticked anew, as a user does after closing the map window
			mp._view_karte.setChecked(true);
			mp._view_profil.setChecked(profil);
			mp._lbl_vomberg.setText(vom);
			mp._lbl_zumberg.setText(zum);
			mp._lbl_locator_in.setText(loc);
		});
	}

	static boolean near(comaputilities._tmaplatlng p, double lat, double lon) {
		// 1e-3 degrees is about 111 m of latitude.
		return Math.abs(p.fLat - lat) < 1e-3 && Math.abs(p.fLng - lon) < 1e-3;
	}

	/** The line on the map page runs from (lat1, lon1) to (lat2, lon2). */
	static boolean lineIs(double lat1, double lon1, double lat2, double lon2) {
		anywheresoftware.b4a.objects.collections.List s = main._page_osm_karte._fmap.fShapes;
		// A drawn route has exactly four shapes: the line first, the worked station's pin last.
		if (s == null || s.getSize() != 4 || !(s.Get(0) instanceof clmapshapeline l)) return false;
		return near(l._fshape.fLatLng1, lat1, lon1) && near(l._fshape.fLatLng2, lat2, lon2)
				&& near(((clmapshapeimage) s.Get(3))._fshape.fLatLng, lat2, lon2);
	}

	@Test
	void distanceBearingAndLineToWorkedLocator() throws Exception {
		type(false, "", "", "JO62QM");
		App.waitUntil(() -> "165.6km, 351°".equals(b4xpages._mainpage()._lbl_dist.getText()));
		App.waitUntil(() -> lineIs(51.05, 13.74, 52.5208, 13.375));
		assertTrue(App.ui(() -> b4xpages._getnativeparent(main._page_osm_karte).stage.isShowing()), "map page shown");
	}

	/** Open descriptors of this process on a file of this name (Linux). */
	static long openFiles(String name) throws Exception {
		// Works only where /proc/self/fd exists, that is, on Linux.
		try (java.util.stream.Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			return fds.filter(fd -> {
				// A descriptor can close between listing and reading; it is then not counted.
				try { return Files.readSymbolicLink(fd).toString().endsWith(name); } catch (Exception e) { return false; }
			}).count();
		}
	}

	/** The text of the worked station's pin (UI thread). */
	static Object pinText() {
		anywheresoftware.b4a.objects.collections.List s = main._page_osm_karte._fmap.fShapes;
		return s == null || s.getSize() != 4 ? null : ((clmapshapeimage) s.Get(3))._fshape.fData;
	}

	@Test
	void farStationGetsProfileAndSummitStatistics() throws Exception {
		// Statistik.db is created only for this method and deleted in the finally block, so other
		// methods never see it.
		Path stat = Files.createDirectories(Path.of(starter._pfad_karten)).resolve("Statistik.db");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + stat)) {
			c.createStatement().execute("CREATE TABLE TimeStamp (ID INTEGER, datum TEXT, zeit TEXT)");
			c.createStatement().execute("CREATE TABLE StatistikZum (Berg TEXT, m2 TEXT, m2_calls TEXT, cm70 TEXT, cm70_calls TEXT, cm23 TEXT, cm23_calls TEXT, cm13 TEXT, cm13_calls TEXT)");
			c.createStatement().execute("INSERT INTO TimeStamp VALUES (1, '20240601', '1200'), (2, '20240601', '1300')");
			c.createStatement().execute("INSERT INTO StatistikZum VALUES ('DM/SX-003', 'X', '3', '-', '0', '-', '0', '-', '0')");
		}
		try {
			// IN80DK lies about 1,800 km away: the distance is written with a grouping comma
			type(true, "", "", "IN80DK");
			// Around 1,800 km the distance starts with "1,".
			App.waitUntil(() -> b4xpages._mainpage()._lbl_dist.getText().startsWith("1,"));
			App.waitUntil(() -> lineIs(51.05, 13.74, 40.4375, -3.7083) && profileDrawn(40.4375, -3.7083, new int[1]));
			assertEquals("", App.ui(MapProfileTest::pinText), "a station without summit gets no summit's statistics");
			// a worked summit: its statistics on the pin; Statistik.db and BergePos.db are closed again
			long bergePos = openFiles("BergePos.db");
			type(false, "", "DM/SX-003", "");
			App.waitUntil(() -> String.valueOf(pinText()).startsWith("DM/SX-003, Statistikwerte von: 20240601, 1200"));
			assertEquals(0, openFiles("Statistik.db"));
			assertEquals(bergePos, openFiles("BergePos.db"));
		} finally {
			Files.delete(stat);
		}
	}

	@Test
	void ownSummitAndTypo() throws Exception {
		// own summit from the GMA locator list (DM/BW-001 = JN47AU) instead of home
		type(false, "DM/BW-001", "", "JO62QM");
		// JN47AU's centre, 47.8542/8.0417, replaces home as the start of the line.
		App.waitUntil(() -> lineIs(47.8542, 8.0417, 52.5208, 13.375));
		assertEquals("643.3km, 34°", App.ui(() -> b4xpages._mainpage()._lbl_dist.getText()));
		// a locator with a typo: no distance, map and profile cleared
		type(true, "", "", "JO62Q1");
		// A typo clears the distance and every shape, and the profile page shows its label instead
		// of the chart.
		App.waitUntil(() -> b4xpages._mainpage()._lbl_dist.getText().isEmpty() && main._page_osm_karte._fmap.fShapes.getSize() == 0
				&& main._page_streckenprofil._lbl_chart.getVisible() && main._page_streckenprofil._lbl_chart.getText().startsWith("Streckenprofil"));
	}

	/** The chart shows the cached profile home → (lat, lon), and it has more than one point. */
	static boolean profileDrawn(double lat, double lon, int[] rows) throws Exception {
		int n = cachedPoints(lat, lon, rows);
		// A single point is no profile. The chart must show exactly the cached points.
		return n > 1 && chartPoints() == n;
	}

	/** Points of the cached profile home → (lat, lon), -1 while there is none; the row count in rows[0]. */
	static int cachedPoints(double lat, double lon, int[] rows) throws Exception {
		// -1 lets waitUntil keep polling until the cache file exists.
		if (!new java.io.File(starter._pfad_service, "Elevation.db").exists()) return -1;
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + starter._pfad_service + "/Elevation.db");
				PreparedStatement ps = c.prepareStatement("SELECT Daten, (SELECT count(*) FROM Elevation) FROM Elevation WHERE LatVon = '51.05' AND LonVon = '13.74'"
						+ " AND abs(LatZum - ?) < 1e-3 AND abs(LonZum - ?) < 1e-3")) {
			ps.setDouble(1, lat);
			ps.setDouble(2, lon);
			try (ResultSet r = ps.executeQuery()) {
				if (!r.next()) return -1;
				rows[0] = r.getInt(2);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Daten holds a zlib-compressed JSON array with one element per profile point.
				new InflaterInputStream(new java.io.ByteArrayInputStream(r.getBytes(1))).transferTo(out);
				return new JSONArray(out.toString("UTF-8")).length();
			}
		} catch (java.sql.SQLException e) {
			// The database can be incomplete while it is still being written. That counts as "no
			// profile yet".
			return -1;
		}
	}

	/** Points of the "Höhe" line on the profile page, -1 while the chart is hidden (UI thread). */
	static int chartPoints() {
		streckenprofil p = main._page_streckenprofil;
		// While the label is visible or the chart is hidden, no profile is drawn.
		if (p._lbl_chart.getVisible() || !p._xchart1._mbase.isVisible()) return -1;
		XYChart<?, ?> ch = (XYChart<?, ?>) p._xchart1._mbase.lookup(".chart");
		return ch.getData().isEmpty() ? -1 : ch.getData().get(0).getData().size();
	}

	@Test
	void profileFollowsTheStationAndComesFromTheCache() throws Exception {
		int[] rows = new int[1];
		// JO61XC = 51.104166.../13.958333..., JO61WB = 51.0625/13.875
		type(true, "", "", "JO61XC");
		App.waitUntil(() -> profileDrawn(51.1042, 13.9583, rows));
		int first = App.ui(MapProfileTest::chartPoints);
		// a second station after a successful draw gets its own profile
		type(true, "", "", "JO61WB");
		App.waitUntil(() -> profileDrawn(51.0625, 13.875, rows));
		// The two routes must give different point counts, so the chart is known to have changed.
		assertNotEquals(first, App.ui(MapProfileTest::chartPoints));
		// Row count after both routes are cached. Redrawing the first route must not add a row.
		int before = rows[0];
		// the first route again comes from Elevation.db: drawn, no new row
		type(true, "", "", "JO61XC");
		// The first route's point count again shows the cached profile has been drawn.
		App.waitUntil(() -> chartPoints() == first);
		cachedPoints(51.1042, 13.9583, rows);
		assertEquals(before, rows[0]);
	}
}
