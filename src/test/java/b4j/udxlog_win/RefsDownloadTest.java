/*
 * Checks reference downloads into BergePos.db. It covers region lists loaded with the setup page's
 * button, a failing region that leaves the table as it was, and a single reference that is fetched
 * through a resumable sub, stored, and then resolved to its name. Results are read back straight
 * from the SQLite file by rows, so each assertion sees what the program wrote rather than its
 * lists in memory.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/** Reference lists from the setup page into BergePos.db; one reference looked up on cqgma and kept, and its name. */
class RefsDownloadTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@AfterEach
	void close() throws Exception {
		App.closeDialogs();
	}

	/** Rows of Berge whose Berg matches the LIKE pattern: Berg|Lat|Lon|Cmt|Loc|Ele, by Berg. */
	static java.util.List<String> rows(String like) throws Exception {
		Path db = App.home.resolve("UDXLog_Win/Service/BergePos.db");
		java.util.List<String> out = new ArrayList<>();
		// Before the first download the database may not exist; an empty list then stands for no
		// rows.
		if (!Files.exists(db)) return out;
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db);
				ResultSet rs = c.createStatement().executeQuery("SELECT Berg,Lat,Lon,Cmt,Loc,Ele FROM Berge WHERE Berg LIKE '" + like + "' ORDER BY Berg")) {
			while (rs.next()) out.add(String.join("|", rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6)));
		}
		return out;
	}

	/** "Gipfel laden" on the setup page for this region. */
	static void pressWithRegion(String region) throws Exception {
		App.run(() -> {
			main._setuppage._box_region.setText(region);
			// Clearing the status first keeps a message from an earlier test from satisfying the
			// wait that follows.
			main._setuppage._lbl_status.setText("");
		});
		App.press("Setup");
		App.pressWhenShown("Gipfel laden");
	}

	@Test
	void summitsOfRegionFromSetupButton() throws Exception {
		pressWithRegion("DM/TH");
		App.waitUntil(() -> "Referenzen gespeichert".equals(main._setuppage._lbl_status.getText()));
		assertEquals(java.util.List.of(
				"DM/TH-001|50.6597|10.7431|Grosser Beerberg|JO50IP|983",
				"DM/TH-002 ;DLFF-9005|50.6833|10.7|Schneekopf|JO50IQ|978"), rows("DM/TH-%"));
	}

	@Test
	void unknownRegionShowsFailureAndWritesNothing() throws Exception {
		// Row count over the whole table, taken before the failing load.
		int before = rows("%").size();
		pressWithRegion("DM/QQ");
		App.waitUntil(() -> main._setuppage._lbl_status.getText().startsWith("Fehler beim Laden der Referenzen"));
		// Gives a late write time to land before the row count is compared.
		Thread.sleep(300);
		assertEquals(before, rows("%").size());
	}

	@Test
	void refInfoOfNewReferenceIsFetchedKeptAndReturned() throws Exception {
		assertTrue(rows("%DM/HE-001%").isEmpty());
		Object[] got = new Object[1];
		App.run(() -> {
			Common.ResumableSubWrapper w = get_gma_refs._refinfo_abfragen("DM/HE-001");
			// Registers a callback for the sub's "complete" event. r[0] is the sub's return value,
			// a Map of the stored fields.
			Common.WaitFor("complete", get_gma_refs.ba, new BA.ResumableSub() {
				@Override
				public void resume(BA ba, Object[] r) {
					got[0] = r[0];
				}
			}, w);
		});
		App.waitUntil(() -> got[0] != null);
		anywheresoftware.b4a.objects.collections.Map m = (anywheresoftware.b4a.objects.collections.Map) got[0];
		// The stored Berg joins the GMA reference with its WWFF reference, separated by " ;".
		assertEquals("DM/HE-001 ;DLFF-9004", m.Get("berg"));
		assertEquals("Wasserkuppe", m.Get("cmt"));
		assertEquals("JO40XL", m.Get("loc"));
		assertEquals("950", String.valueOf(m.Get("ele")));
		assertEquals(java.util.List.of("DM/HE-001 ;DLFF-9004|50.4983|9.9375|Wasserkuppe|JO40XL|950"), rows("%DM/HE-001%"));
		// the summit's name, now from the database
		assertEquals("DM/HE-001: Wasserkuppe\n", App.ui(() -> servicemodul._reftoname_2("dm/he-001")));
	}
}
