/*
 * Drives the main page's log check through its button. The file chooser's preset answer supplies
 * the logs. check() answers each finding with Weiter or Abbruch in the log view, recording the
 * view's filter and row count before each answer, and finally the summary box's text. A new
 * finding is detected through the dups_weiter registration that waiter() reads by reflection.
 * atFinding lets a test act on the shown rows before the answer is given. Tests cover the reported
 * findings, the LogCheck table left in a checked file, an empty choice and an abort.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.FileChooserWrapper;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/** The main page's log check, answered in the log view with "Weiter"/"Abbruch". */
class LogCheckTest {
	/**
	 * Folder for the test logs, created in start().
	 */
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		App.start();
		dir = Files.createDirectories(App.home.resolve("logcheck"));
	}

	/**
	 * Column list used by the INSERT of every test log in this class.
	 */
	static final String COLUMNS = "Datum, Zeit, Call, Band, Mode, vomBerg, zumBerg";
	/**
	 * Two QSOs without summit references; on their own they make a log in which the check finds
	 * nothing, as check_clean.db shows.
	 */
	static final String NO_REFS = "('20240601','1030','DK1HOM','2m','FM','',''), ('20240601','1031','DK2HOM','2m','FM','','')";

	/** A log with two pairs of equal QSOs, two without mode, one from and to the same summit and two without references. */
	static Path log(String name) throws Exception {
		// Each group here yields its own finding in the expected list of
		// checkShowsEachFindingAndSummary: the DL1JAA and DL1JAE pairs, DL1JAB and DL1JAF without
		// mode, and DL1JAC to its own summit.
		return App.logFile(dir.resolve(name), COLUMNS,
				"('20240601','1000','DL1JAA','2m','FM','DX/EX-801','DX/EX-812'), ('20240601','1001','DL1JAA','2m','FM','DX/EX-801','DX/EX-812'),"
				+ " ('20240601','1100','DL1JAE','2m','FM','DX/EX-801','DX/EX-812'), ('20240601','1101','DL1JAE','2m','FM','DX/EX-801','DX/EX-812'),"
				+ " ('20240601','1010','DL1JAB','2m','','DX/EX-801',''), ('20240601','1011','DL1JAF','2m','','DX/EX-801',''),"
				+ " ('20240601','1020','DL1JAC','2m','FM','DX/EX-801','DX/EX-801'), " + NO_REFS);
	}

	/** Presses a button of the open message box whose text contains part; returns the box's text. */
	static String answerMsgbox(String part, String button) throws Exception {
		// One-element array so the lambda can hand out the text; it is set only when a matching
		// button was fired.
		String[] text = {null};
		App.waitUntil(() -> {
			// Iterates over a copy, so windows opening or closing meanwhile do not disturb the
			// loop.
			for (Window w : new ArrayList<>(Window.getWindows()))
				if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane d && d.getContentText().contains(part))
					for (ButtonType t : d.getButtonTypes())
						if (t.getText().equals(button)) {
							text[0] = d.getContentText();
							((Button) d.lookupButton(t)).fire();
							// True ends the wait; while no showing box has both the text and the
							// button, the wait goes on.
							return true;
						}
			return false;
		});
		return text[0];
	}

	/** The registration of the check's Wait For Dups_Weiter (a new one for each finding), or null. */
	static Object waiter() throws Exception {
		// The private map of pending Wait For registrations on logcheck's BA, read by reflection
		// and looked up under the key "dups_weiter".
		java.lang.reflect.Field f = anywheresoftware.b4a.BA.class.getDeclaredField("waitForEvents");
		f.setAccessible(true);
		List<?> l = (List<?>) ((java.util.Map<?, ?>) f.get(logcheck.ba)).get("dups_weiter");
		// Both a missing list and an empty list count as no pending wait.
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	/** Run at each finding before it is answered, when set. */
	static App.Step atFinding;

	/** Starts the check of the files through the button, answers each finding with the answers in turn; returns the findings (filter: rows) and the summary. */
	static List<String> check(List<Path> files, boolean... answers) throws Exception {
		List<String> shown = new ArrayList<>();
		// Holds the registration present before the check, so one left from an earlier run is not
		// taken as the first finding.
		Object[] last = {App.ui(LogCheckTest::waiter)};
		App.pressWhenShown("Log prüfen");
		// An empty list, as in noFileChosenIsReported, means no file is chosen.
		FileChooserWrapper.nextAnswer = files.stream().map(Path::toFile).toList();
		// The box whose text contains "Log-Dateien" is answered with Abbrechen before any finding
		// is awaited.
		answerMsgbox("Log-Dateien", "Abbrechen");
		for (boolean a : answers) {
			// Each finding registers a new wait, so a registration different from the last one
			// marks the next finding.
			App.waitUntil(() -> waiter() != null && waiter() != last[0]);
			last[0] = App.ui(LogCheckTest::waiter);
			// For example "Datum = '20240601' AND Call LIKE 'DL1JAA' ...: 2", which is the filter
			// the check set and the rows the view shows for it.
			shown.add(App.ui(() -> starter._varfilter + ": " + main._page_logview.tv().getItems().size()));
			if (atFinding != null) atFinding.run();
			App.pressWhenShown(a ? "Weiter" : "Abbruch");
		}
		// The summary box is matched by any text (empty part) and closed with OK; its text is the
		// last entry.
		shown.add(answerMsgbox("", "OK"));
		// Waits for the check's running flag to drop, so the next test cannot start while this
		// check is still ending.
		App.waitUntil(() -> !logcheck._varchecklogrun);
		return shown;
	}

	@Test
	void checkShowsEachFindingAndSummary() throws Exception {
		Path f = log("check_a.db"), clean = App.logFile(dir.resolve("check_clean.db"), COLUMNS, NO_REFS);
		// the same QSO twice, once with a blank after the summit: a reference conflict alone
		Path conflict = App.logFile(dir.resolve("check_conflict.db"), COLUMNS,
				"('20240601','1000','DL1JAG','2m','FM','DX/EX-801','DX/EX-812'), ('20240601','1001','DL1JAG','2m','FM','DX/EX-801 ','DX/EX-812')");
		// Eight answers for eight findings. check_a.db yields seven: five exact ones, then the two
		// pairs again with %-patterns. check_conflict.db yields only the DL1JAG one, and
		// check_clean.db yields none.
		List<String> shown = check(List.of(f, clean, conflict), true, true, true, true, true, true, true, true);
		assertEquals(List.of(
				"Datum = '20240601' AND Call LIKE 'DL1JAA' AND vomBerg  LIKE 'DX/EX-801' AND ZumBerg LIKE 'DX/EX-812': 2",
				"Datum = '20240601' AND Call LIKE 'DL1JAE' AND vomBerg  LIKE 'DX/EX-801' AND ZumBerg LIKE 'DX/EX-812': 2",
				"Datum = '20240601' AND Zeit = '1010' AND Call LIKE 'DL1JAB' AND vomBerg  LIKE 'DX/EX-801' AND ZumBerg LIKE '': 1",
				"Datum = '20240601' AND Zeit = '1011' AND Call LIKE 'DL1JAF' AND vomBerg  LIKE 'DX/EX-801' AND ZumBerg LIKE '': 1",
				"Datum = '20240601' AND Zeit = '1020' AND Call LIKE 'DL1JAC' AND vomBerg  LIKE 'DX/EX-801' AND ZumBerg LIKE 'DX/EX-801': 1",
				"Datum = '20240601' AND Call LIKE 'DL1JAA' AND vomBerg  LIKE '%DX/EX-801%' AND zumBerg LIKE '%DX/EX-812%': 2",
				"Datum = '20240601' AND Call LIKE 'DL1JAE' AND vomBerg  LIKE '%DX/EX-801%' AND zumBerg LIKE '%DX/EX-812%': 2",
				"Datum = '20240601' AND Call LIKE 'DL1JAG' AND vomBerg  LIKE '%DX/EX-801%' AND zumBerg LIKE '%DX/EX-812%': 2",
				"Keine Fehler gefunden in:\n\n" + dir + "; check_clean.db\n\nGeprüft und korrigiert:\n" + dir + "; check_a.db, check_conflict.db"), shown);
		// The checked file keeps a LogCheck table with the seven rows behind its findings; the
		// NO_REFS rows are not in it.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f);
				ResultSet rs = c.createStatement().executeQuery("SELECT Call, V_GMA, Z_GMA FROM LogCheck ORDER BY ID")) {
			List<String> rows = new ArrayList<>();
			while (rs.next()) rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			assertEquals(List.of("DL1JAA DX/EX-801 DX/EX-812", "DL1JAA DX/EX-801 DX/EX-812", "DL1JAE DX/EX-801 DX/EX-812", "DL1JAE DX/EX-801 DX/EX-812",
					"DL1JAB DX/EX-801 ", "DL1JAF DX/EX-801 ", "DL1JAC DX/EX-801 DX/EX-801"), rows);
		}
	}

	@Test
	void bulkEditOfAFindingInAnOlderLog() throws Exception {
		// a log written before the QSL columns existed
		Path f = dir.resolve("check_old.db");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f)) {
			// Times are stored as 10:00 and 10:01, unlike the HHMM form of the other logs; the two
			// rows are otherwise equal and form a duplicate finding.
			c.createStatement().execute("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, Send TEXT, Recive TEXT, Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT)");
			c.createStatement().execute("INSERT INTO log (" + COLUMNS + ") VALUES ('20240601','10:00','DL1JAH','2m','FM','',''), ('20240601','10:01','DL1JAH','2m','FM','','')");
		}
		// both rows of the duplicate chosen in the log view and edited together
		atFinding = () -> {
			// The log has only these two rows, so selecting all in the view selects both rows of
			// the duplicate.
			App.run(() -> main._page_logview.tv().getSelectionModel().selectAll());
			assertTrue(App.press("Bearbeiten"));
			App.run(() -> {
				main._page_tablogedit._lbl_recive.setText("55");
				main._page_tablogedit._btn_save.getObject().fire();
			});
			// The finding is answered only after the file itself shows Recive = 55 on both rows.
			App.waitUntil(() -> {
				try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f);
						ResultSet rs = c.createStatement().executeQuery("SELECT count(*) FROM log WHERE Recive = '55'")) {
					return rs.getInt(1) == 2;
				}
			});
		};
		// The finally block resets the hook even when the wait fails, since check() runs atFinding
		// at every finding while it is set.
		try {
			check(List.of(f), true);
		} finally {
			atFinding = null;
		}
	}

	@Test
	void noFileChosenIsReported() throws Exception {
		// No answers are given because no finding comes; the closing box's text is the only entry.
		assertEquals(List.of("Es wurde keine Log-Datei zum Prüfen ausgewählt."), check(List.of()));
	}

	@Test
	void abortEndsTheCheckWithTheAbortLine() throws Exception {
		// Abbruch on the first finding ends the whole run: entry 0 is that finding and entry 1 the
		// closing box.
		List<String> shown = check(List.of(log("check_b.db"), log("check_c.db")), false);
		assertEquals("Prüfung abgeschlossen.", shown.get(1));
		assertFalse(App.ui(() -> logcheck._sql_check.IsInitialized()), "the check of the aborted file has ended");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve("check_c.db"));
				ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM sqlite_master WHERE name = 'LogCheck'")) {
			assertEquals(0, rs.getInt(1), "the second file is not checked");
		}
		// fifty findings in one file are no "nothing found"
		String rows = String.join(", ", java.util.stream.IntStream.range(0, 50).mapToObj(i -> "('20240601','" + (1200 + i) + "','DL1JA" + i + "','2m','','','')").toList());
		assertEquals("Prüfung abgeschlossen.", check(List.of(App.logFile(dir.resolve("check_50.db"), COLUMNS, rows)), false).get(1));
	}
}
