/*
 * Drives the export page end to end. The setup puts four test summits into BergePos.db and writes
 * two log files. export() picks both files through the file chooser's preset answer, fills the
 * page's fields, starts the run and waits for it to end. points() reads each written HTML page
 * back as "title @ coordinates" pairs. The tests check the result label's counts and the points of
 * both maps, and that a filter matching no row writes neither page.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.FileChooserWrapper;

/** The export page writes the maps of activated and worked summits from the chosen log files. */
class ExportKarteTest {
	/**
	 * Folder holding both logs and the exported pages; set once in start() and used by every test.
	 */
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		App.start();
		dir = Files.createDirectories(App.home.resolve("export"));
		Path service = Files.createDirectories(App.home.resolve("UDXLog_Win/Service"));
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + service.resolve("BergePos.db")); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE IF NOT EXISTS Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
			// The table is only created when missing, so deleting the DX/EX-9 rows first keeps a
			// database left from an earlier run from getting the four summits twice.
			s.execute("DELETE FROM Berge WHERE Berg LIKE 'DX/EX-9%'");
			s.execute("INSERT INTO Berge (Berg, Lat, Lon, Cmt) VALUES ('DX/EX-901 Eins', '50.1', '11.1', 'Eins'),"
					+ " ('DX/EX-912 Zwei', '50.2', '11.2', 'Zwei'), ('DX/EX-923 Drei', '50.3', '11.3', 'Drei'), ('DX/EX-934 Vier', '50.4', '11.4', 'Vier')");
		}
		// activated DX/EX-901 and DX/EX-912, worked DX/EX-912, DX/EX-923, DX/EX-934; DX/EX-923 worked in both files
		log("log_a.db", "('20240501','1000','DL1AAA','2m','FM','DX/EX-901','DX/EX-912','<MYLAT:7>50.5000<MYLON:7>11.5000'),"
				+ " ('20240501','1010','DL1AAB','2m','FM','DX/EX-901','DX/EX-923','')");
		log("log_b.db", "('20240502','1000','DL1AAC','2m','FM','DX/EX-912','DX/EX-923',''),"
				+ " ('20240502','1010','DL1AAD','2m','FM','DX/EX-912','DX/EX-934','')");
	}

	static void log(String name, String values) throws Exception {
		App.logFile(dir.resolve(name), "Datum, Zeit, Call, Band, Mode, vomBerg, zumBerg, Kommentar", values);
	}

	/** Chooses both log files, sets folder, filter and suffix on the export page, starts it and returns the result label. */
	static String export(String filter, String suffix, boolean ownPos) throws Exception {
		App.pressWhenShown("Export");
		// Set before the button press, so the file dialog that the button opens gets both logs as
		// its answer.
		FileChooserWrapper.nextAnswer = java.util.List.of(dir.resolve("log_a.db").toFile(), dir.resolve("log_b.db").toFile());
		App.pressWhenShown("Log-Dateien wählen");
		page_export p = main._page_export;
		App.run(() -> {
			assertEquals("2 Datei(en)", p._lbl_dateien.getText());
			p._box_ordner.setText(dir.toString());
			p._box_filter.setText(filter);
			p._box_nameadd.setText(suffix);
			p._chk_latlon.setChecked(ownPos);
		});
		App.pressWhenShown("Karten erzeugen");
		// The label is read only after the export button is enabled again, so the result belongs
		// to this run.
		App.waitUntil(() -> p._btn_export.getEnabled());
		return App.ui(() -> p._lbl_ergebnis.getText());
	}

	static String points(String file) throws Exception {
		// The title must be on the line after the Point(...) call, since .* does not cross a
		// newline. For example, "Point(11.1, 50.1)" followed by title "DX/EX-901" becomes
		// "DX/EX-901 @ 11.1, 50.1".
		Matcher m = Pattern.compile("Point\\(([^)]*)\\).*\\n.*title: \"([^\"]*)\"").matcher(Files.readString(dir.resolve(file)));
		java.util.List<String> l = new java.util.ArrayList<>();
		while (m.find()) l.add(m.group(2) + " @ " + m.group(1));
		return String.join("; ", l);
	}

	@Test
	void exportWritesOnePointPerSummitAndShowsCounts() throws Exception {
		// The total of 6 matches the three points on the activated page plus the three on the
		// worked page.
		assertEquals("Aktiviert: 2, Gearbeitet: 3, Gesamt: 6", export("", "_test", true));
		// With ownPos set, the MYLAT/MYLON values in the first QSO's Kommentar become an extra
		// activated point titled with its coordinates. DX/EX-912 appears once per page although
		// both logs name it.
		assertEquals("DX/EX-901 @ 11.1, 50.1; DX/EX-912 @ 11.2, 50.2; 50.5000, 11.5000 @ 11.5000, 50.5000", points("Summits_Activated_test.htm"));
		assertEquals("DX/EX-912 @ 11.2, 50.2; DX/EX-923 @ 11.3, 50.3; DX/EX-934 @ 11.4, 50.4", points("Summits_Worked_test.htm"));
	}

	@Test
	void filterMatchingNothingWritesNoPage() throws Exception {
		// No row has band 'none', so all three counts are zero.
		assertEquals("Aktiviert: 0, Gearbeitet: 0, Gesamt: 0", export("Band = 'none'", "_none", false));
		assertFalse(Files.exists(dir.resolve("Summits_Activated_none.htm")));
		assertFalse(Files.exists(dir.resolve("Summits_Worked_none.htm")));
	}
}
