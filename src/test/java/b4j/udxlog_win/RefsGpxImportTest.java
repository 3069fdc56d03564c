/*
 * Imports GPX waypoints into the Berge table, from a file picked through the setup page's chooser
 * and from a URL field, then reads the rows back. A waypoint's locator comes from its comment when
 * one is there, else from its coordinates. The comment keeps the rest of its text.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.FileChooserWrapper;

/** GPX waypoints into BergePos.db, from a file chosen on the setup page and from a URL. */
class RefsGpxImportTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	@AfterEach
	void close() throws Exception {
		App.closeDialogs();
	}

	static void clearStatus() throws Exception {
		App.press("Setup");
		App.run(() -> main._setuppage._lbl_status.setText(""));
	}

	/** Presses "GPX-Datei importieren" with the file chooser answering this path. */
	static void importFile(Path f) throws Exception {
		clearStatus();
		// The chooser returns this file when asked, so no dialog needs an answer.
		FileChooserWrapper.nextAnswer = java.util.List.of(f.toFile());
		App.pressWhenShown("GPX-Datei importieren");
		// Success and failure both end the wait; the caller then checks which one came.
		App.waitUntil(() -> main._setuppage._lbl_status.getText().matches("Referenzen gespeichert|Fehler.*"));
	}

	@Test
	void fileImportGivesRowsAndLocators_notGpxShowsError() throws Exception {
		Path dir = Files.createTempDirectory("refs-gpx");
		Path gpx = dir.resolve("refs_file.gpx");
		Files.writeString(gpx, "<?xml version=\"1.0\"?><gpx version=\"1.1\">"
				+ "<wpt lat=\"51.3\" lon=\"12.3\"><ele>210</ele><name>UDXT/GF-001</name><cmt>Eins JO61BH</cmt></wpt>"
				+ "<wpt lat=\"51.4\" lon=\"12.5\"><ele>305.5</ele><name>UDXT/GF-002</name><cmt>Zwei JO61AA, Loc JO61EJ</cmt></wpt>"
				+ "<wpt lat=\"51.05\" lon=\"13.74\"><ele>1</ele><name>UDXT/GF-003</name><cmt>Drei</cmt></wpt></gpx>");
		importFile(gpx);
		assertEquals("Referenzen gespeichert", App.ui(() -> main._setuppage._lbl_status.getText()));
		// The last locator in a comment is taken and cut out (JO61EJ), while the earlier JO61AA
		// stays. GF-003 has none, so its locator comes from 51.05/13.74. Longitude 193.74 gives J,
		// 6, U and latitude 141.05 gives O, 1, B, so JO61UB, which also goes into gma_locator.txt.
		// Its Ele is expected empty.
		assertEquals(java.util.List.of(
				"UDXT/GF-001|51.3|12.3|Eins |JO61BH|210",
				"UDXT/GF-002|51.4|12.5|Zwei JO61AA, Loc |JO61EJ|305.5",
				"UDXT/GF-003|51.05|13.74|Drei|JO61UB|"), RefsDownloadTest.rows("UDXT/GF-%"));
		assertTrue(Files.readAllLines(App.home.resolve("UDXLog_Win/Service/gma_locator.txt")).contains("UDXT/GF-003=JO61UB"));

		Path bad = dir.resolve("refs_bad.gpx");
		Files.writeString(bad, "UDXT/GF-009;kein GPX\n");
		int before = RefsDownloadTest.rows("%").size();
		importFile(bad);
		// A non-XML file fails in the SAX parser, whose exception text follows the status message;
		// the row count stays as before.
		assertTrue(App.ui(() -> main._setuppage._lbl_status.getText()).startsWith("Fehler beim Laden der Referenzen org.xml.sax"));
		assertEquals(before, RefsDownloadTest.rows("%").size());
	}

	@Test
	void urlImportGivesRowsAndNoProgressDialogStays() throws Exception {
		clearStatus();
		App.run(() -> main._setuppage._box_gpx_url.setText("https://gpx.example/gpx/refs_url_test.gpx"));
		App.pressWhenShown("Laden");
		App.waitUntil(() -> "Referenzen gespeichert".equals(main._setuppage._lbl_status.getText()));
		assertEquals(java.util.List.of(
				"UDXT/GU-001|51.2|12.4|Url Eins |JO61CE|120",
				"UDXT/GU-002|51.05|13.74|Url Zwei|JO61UB|"), RefsDownloadTest.rows("UDXT/GU-%"));
		// the download's timer goes on ticking after the import: the progress dialog must stay closed
		Thread.sleep(2500);
		assertTrue(App.ui(App::modals).isEmpty());
	}
}
