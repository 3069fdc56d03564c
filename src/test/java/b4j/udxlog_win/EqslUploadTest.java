/*
 * Tests the eQSL upload end to end. Two accounts are saved on the setup page, QSOs are written
 * straight into starter's log table, the main page's upload button is pressed, and the report is
 * read from _lbl_info. A second upload of the same rows must count every row as a duplicate. A
 * wrong password must process nothing and end with the localized login error.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.keywords.Common;

/** Today's QSOs go to the eQSL stand-in through the main page's button, credentials from the setup page. */
class EqslUploadTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	/**
	 * Only the first password changes between the tests. Pressing Speichern stores the values
	 * through _btn_save_click.
	 */
	static void logins(String pw1) throws Exception {
		assertTrue(App.press("Setup"));
		App.run(() -> {
			main._setuppage._box_eqsl_user1.setText("DL1TEST");
			main._setuppage._box_eqsl_pw1.setText(pw1);
			main._setuppage._box_eqsl_user2.setText("DL1TEST/P");
			main._setuppage._box_eqsl_pw2.setText("portabel");
		});
		assertTrue(App.press("Speichern"));
	}

	/** Puts a QSO into today's log; vomBerg empty = home account. */
	static void qso(String call, String zeit, String vomBerg, String kommentar) throws Exception {
		App.run(() -> {
			// Deleting the call first keeps a rerun from adding a second row for the same call.
			starter._sql_t.ExecNonQuery2("DELETE FROM log WHERE Call = ?", Common.ArrayToList(new Object[] {call}));
			starter._sql_t.ExecNonQuery2("INSERT INTO log (Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar) VALUES (?,?,?,?,?,?,?,?,?,?)",
					Common.ArrayToList(new Object[] {"20240501", zeit, call, "59", "57", "2m", "FM", vomBerg, "", kommentar}));
		});
	}

	/** Presses the button and waits for the report on the main page. */
	static String upload() throws Exception {
		App.run(() -> b4xpages._mainpage()._lbl_info.setText(""));
		assertTrue(App.press("eQSL Upload"));
		// Waits for the report, then closes the dialogs the upload leaves open so that later
		// presses find their buttons.
		App.waitUntil(() -> b4xpages._mainpage()._lbl_info.getText().contains("Verarbeitet"));
		App.closeDialogs();
		return App.ui(() -> b4xpages._mainpage()._lbl_info.getText());
	}

	static int logSize() throws Exception {
		return App.ui(() -> Integer.parseInt(starter._sql_t.ExecQuerySingleResult("SELECT count(*) FROM log")));
	}

	@Test
	void uploadsHomeAndPortableQsosThenReportsDuplicates() throws Exception {
		logins("geheim");
		qso("DL9EQA", "10:00", "", "");
		qso("DL9EQB", "10:01", "", "plain text");
		qso("DL9EQC", "10:02", "", "");
		qso("DL9EQD", "10:03", "DM/NS-001", "<comment:5>hallo<gridsquare:6>JO61AB");
		qso("DL9EQE", "10:04", "DM/NS-001", "");
		// n counts all rows in the log, including rows left by the other test, and the report must
		// name that number both as done and as total.
		int n = logSize();

		String first = upload();
		assertTrue(first.contains("Verarbeitet: " + n + " von " + n), first);
		// the portable account's file went last: header, then one record per QSO
		String adi = Files.readString(Path.of(System.getProperty("java.io.tmpdir"), "UDXLog_eQSL_Upload_tmp.adi"));
		assertTrue(adi.contains("<EOH>"), adi);
		assertTrue(adi.contains("<CALL:6>DL9EQD<QSO_DATE:8>20240501<TIME_ON:4>1003<BAND:2>2m<MODE:2>FM<RST_SENT:2>59<RST_RCVD:2>57<comment:5>hallo<gridsquare:6>JO61AB<EOR>"), adi);
		assertTrue(adi.contains("DL9EQE") && !adi.contains("DL9EQA"), adi);

		String again = upload();
		// On the repeated upload every row counts as a duplicate and none as added.
		assertTrue(again.startsWith("Add Success: 0\nDups: " + n + "\n"), again);
	}

	@Test
	void wrongPasswordShowsTheLoginError() throws Exception {
		logins("falsch");
		qso("DL9EQW", "11:00", "", "");
		String report = upload();
		// With the wrong password nothing is processed, yet the total still counts every log row.
		assertTrue(report.startsWith("Add Success: 0\nDups: 0\nVerarbeitet: 0 von " + logSize()), report);
		assertTrue(report.endsWith(App.ui(() -> main._loc._localize("txt_UserPass_err"))), report);
	}
}
