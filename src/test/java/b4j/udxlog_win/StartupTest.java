/*
 * Checks what program start leaves behind: calls.db filled from the bundled call list, and the
 * summit list's version and entries. It also checks the pruning of calls.db and the automatic call
 * list on a repeated start-up run. Test rows use the XX9 prefix so the finally block can delete
 * them and rebuild the list with the earlier setting.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start-up data that the program loads when it starts. */
class StartupTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@Test
	void startLoadsListsAndCreatesCallsDb() throws Exception {
		Path calls = App.home.resolve("UDXLog_Win/Service/calls.db");
		// Start-up creates calls.db, so its existence is awaited before reading.
		App.waitUntil(() -> Files.exists(calls));
		java.util.List<String> expected = Files.readAllLines(Path.of("src/main/resources/Files/callliste.txt"));
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + calls);
				ResultSet rs = c.createStatement().executeQuery("SELECT Call FROM Calls")) {
			java.util.Set<String> got = new java.util.HashSet<>();
			while (rs.next()) got.add(rs.getString(1));
			// Every non-blank line of the resource file, trimmed, must be a call in the table;
			// extra calls are allowed.
			for (String call : expected) if (!call.isBlank()) assertTrue(got.contains(call.trim()), call);
		}
		assertEquals("Bergliste, Vers. 2024-05", starter._vers_bergliste);
		assertTrue(App.ui(() -> starter._liste_berge.getSize()) > 0);
	}

	/** A later start: calls not heard for 380 days go (unless kept), Counter is capped at 10; "Auto" lists Counter 5 and up. */
	@Test
	void laterStartPrunesCallsDb() throws Exception {
		Path calls = App.home.resolve("UDXLog_Win/Service/calls.db");
		App.waitUntil(() -> Files.exists(calls));
		// 381 days lies one day past the 380-day limit.
		long now = System.currentTimeMillis(), old = now - 381L * 86400000L;
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + calls)) {
			var st = c.prepareStatement("INSERT OR REPLACE INTO Calls VALUES (?, ?, ?, ?)");
			// Values by position: call, last-heard time, counter, keep flag. XX9OLD should be
			// dropped, XX9KEEP survives its age through the flag, XX9HOT's 25 drops to 10, and
			// XX9LOW stays with 2.
			Object[][] rows = {{"XX9OLD", old, 5, 0}, {"XX9KEEP", old, 5, 1}, {"XX9HOT", now, 25, 0}, {"XX9LOW", now, 2, 0}};
			for (Object[] r : rows) {
				for (int i = 0; i < 4; i++) st.setObject(i + 1, r[i]);
				st.executeUpdate();
			}
		}
		Object before = App.ui(() -> main._setuppage._kvs._setupkey.GetDefault("Setup_Pos_CallListe", "Intern"));
		try {
			App.run(() -> {
				main._setuppage._kvs._setupkey.Put("Setup_Pos_CallListe", "Auto");
				starter._start_genlisten();
			});
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + calls);
					ResultSet rs = c.createStatement().executeQuery("SELECT Call, Counter FROM Calls WHERE Call LIKE 'XX9%'")) {
				java.util.Map<String, Integer> got = new java.util.HashMap<>();
				while (rs.next()) got.put(rs.getString(1), rs.getInt(2));
				assertEquals(java.util.Map.of("XX9KEEP", 5, "XX9HOT", 10, "XX9LOW", 2), got);
			}
			java.util.List<Object> auto = App.ui(() -> new java.util.ArrayList<>(starter._liste2.getObject()));
			// A counter of 5 and up puts XX9HOT and XX9KEEP in the Auto list; XX9LOW at 2 stays
			// out.
			assertTrue(auto.contains("XX9HOT") && auto.contains("XX9KEEP"), auto.toString());
			assertFalse(auto.contains("XX9LOW"));
			assertEquals("Rufzeichen", starter._colnamealias[2]);
		} finally {
			App.run(() -> {
				main._setuppage._kvs._setupkey.Put("Setup_Pos_CallListe", before);
				starter._callliste();
			});
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + calls)) {
				c.createStatement().executeUpdate("DELETE FROM Calls WHERE Call LIKE 'XX9%'");
			}
		}
	}
}
