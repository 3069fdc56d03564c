/*
 * Exercises editing QSOs of today's log through the log view and the Log Edit page. start() adds
 * QSOs DL9EDA to DL9EDD through EqslUploadTest.qso, gives DL9EDA a received-QSL date, reloads the
 * log view and waits for the rows. removeQsos deletes them again afterwards. openEdit selects rows
 * by call and presses Bearbeiten, save() fires the page's save button, and q() reads single SQL
 * results through the app's own connection. Tests check the saved columns, the ChangedIDs entries,
 * a bulk QSL-sent edit, call input, a discarded QRG and a refused date.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.keywords.Common;

/** Editing one QSO or the selected QSOs of today's log through the log view and the "Log Edit" page. */
class LogEditTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
		for (String c : new String[] {"DL9EDA", "DL9EDB", "DL9EDC", "DL9EDD"}) {
			// The time is "10:1" plus the distance of the call's last letter from 'A': DL9EDA gets
			// 10:10 and DL9EDC gets 10:12.
			EqslUploadTest.qso(c, "10:1" + (c.charAt(5) - 'A'), "DL/AM-001", "");
		}
		// This date must survive the later edit of DL9EDA, as
		// singleEditChangesRowNotesIdAndStoresName checks.
		App.run(() -> starter._sql_t.ExecNonQuery("UPDATE log SET QSL_RCV = '03/15/2024' WHERE Call = 'DL9EDA'"));
		App.pressWhenShown("Log ansehen");
		App.pressWhenShown("Neu laden");
		// Waiting for the last of the four calls means every test finds its rows listed.
		App.waitUntil(() -> rowIndex("DL9EDD") >= 0);
	}

	@AfterAll
	static void removeQsos() throws Exception {
		// The LIKE pattern also removes DL9EDE, the call that the single edit renames DL9EDA to.
		App.run(() -> starter._sql_t.ExecNonQuery("DELETE FROM log WHERE Call LIKE 'DL9ED%'"));
	}

	static TableView<Object> table() {
		return main._page_logview.tv();
	}

	static int rowIndex(String call) {
		java.util.List<Object> items = table().getItems();
		// Index 2 of each row array holds the call; the method returns -1 when no row matches.
		for (int i = 0; i < items.size(); i++) if (((String[]) items.get(i))[2].equals(call)) return i;
		return -1;
	}

	static String q(String sql, Object... args) throws Exception {
		// On the UI thread it queries directly; on any other thread it calls itself again through
		// App.ui. This lets callers use it from both sides, including inside waitUntil conditions.
		if (Platform.isFxApplicationThread()) return starter._sql_t.ExecQuerySingleResult2(sql, Common.ArrayToList(args));
		return App.ui(() -> q(sql, args));
	}

	/** Selects the rows of these calls in the log view and presses "Bearbeiten". */
	static void openEdit(String... calls) throws Exception {
		App.run(() -> {
			// Clearing first leaves only the given calls selected; the multi-edit test expects
			// exactly two selected rows.
			table().getSelectionModel().clearSelection();
			for (String c : calls) table().getSelectionModel().select(rowIndex(c));
		});
		assertTrue(App.press("Bearbeiten"));
	}

	static void save() throws Exception {
		App.run(() -> main._page_tablogedit._btn_save.getObject().fire());
	}

	static void type(TextField t, String s) {
		t.requestFocus();
		// Text is inserted one character at a time at the end, so the field's handling sees each
		// step as typing would produce it.
		for (char ch : s.toCharArray()) t.insertText(t.getLength(), String.valueOf(ch));
	}

	@Test
	void singleEditChangesRowNotesIdAndStoresName() throws Exception {
		// The id stays the same when the call is renamed, so the later checks look the row up by
		// it.
		String id = q("SELECT id FROM log WHERE Call = 'DL9EDA'");
		openEdit("DL9EDA");
		tablogedit le = main._page_tablogedit;
		App.run(() -> {
			// The form shows the date as MM/DD/YYYY, while the row stores 20240501.
			assertEquals("05/01/2024", le._lbl_datum.getText());
			assertEquals("FM", le._spinner2_e.getValue());
			TextField call = le._lbl_call_e.getObject();
			call.clear();
			type(call, "DL9EDE");
			le._lbl_recive.setText("55");
			// Typing DM/B into the worked-summit field fills the summit list that is checked next.
			type(le._lbl_zumberg.getObject(), "DM/B");
			le._box_name.setText("Edwin");
		});
		// the summit list offers the matching line of bergliste.txt; a click takes it
		App.run(() -> {
			ListView<?> lv = le._listview_zberg.getObject();
			assertTrue(lv.isVisible());
			assertEquals("DM/BW-001;Feldberg", lv.getItems().get(0));
			lv.getSelectionModel().select(0);
			lv.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
		});
		save();
		App.waitUntil(() -> rowIndex("DL9EDE") >= 0);
		// The date is unchanged, Kommentar now carries the name tag, and QSL_RCV still holds the
		// date set in start().
		assertEquals("DL9EDE|55|DM/BW-001;Feldberg|20240501|<name:5>Edwin|03/15/2024",
				q("SELECT Call || '|' || Recive || '|' || zumBerg || '|' || Datum || '|' || Kommentar || '|' || QSL_RCV FROM log WHERE id = ?", id));
		// One ChangedIDs row per save of this id; the second save below raises the count to two.
		assertEquals("1", q("SELECT count(*) FROM ChangedIDs WHERE ChangedID = ?", id));
		// The name is also stored in the call-name map under the new call.
		App.waitUntil(() -> "Edwin".equals(starter._callname.GetDefault("DL9EDE", "")));
		// a second save of the same QSO
		openEdit("DL9EDE");
		App.run(() -> le._lbl_bemerkung.setText("zweimal"));
		save();
		App.waitUntil(() -> "2".equals(q("SELECT count(*) FROM ChangedIDs WHERE ChangedID = ?", id)));
		// The comment tag is written before the existing name tag.
		assertEquals("<comment:7>zweimal<name:5>Edwin", q("SELECT Kommentar FROM log WHERE id = ?", id));
	}

	@Test
	void multiEditSetsQslSentOfAllSelectedRows() throws Exception {
		openEdit("DL9EDB", "DL9EDC");
		assertEquals(2, App.ui(() -> main._page_logview._selectedrows.getSize()));
		App.run(() -> main._page_tablogedit._spn_qsl_s.setSelectedIndex(1)); // "Y ; Gesendet"
		save();
		// Both rows get QSL_SND 'Y' (compared trimmed) and a non-empty send date.
		App.waitUntil(() -> "2".equals(q("SELECT count(*) FROM log WHERE Call IN ('DL9EDB','DL9EDC') AND trim(QSL_SND) = 'Y' AND QSL_SND_Date <> ''")));
		assertEquals("2", q("SELECT count(*) FROM ChangedIDs WHERE ChangedID IN (SELECT id FROM log WHERE Call IN ('DL9EDB','DL9EDC'))"));
		// the worked summit stays as it was ("-----" in the form)
		assertEquals("0", q("SELECT count(*) FROM log WHERE zumBerg <> '' AND Call IN ('DL9EDB','DL9EDC')"));
		// The list of multi-selected ids is empty again after the save.
		assertEquals("", App.ui(() -> main._page_logview._varmultiselect_ids));
		// the blank that the bulk edit writes into QSL_RCV is no QSL received
		openEdit("DL9EDB");
		assertFalse(App.ui(() -> main._page_tablogedit._chk_qsl_rcvd.getChecked()));
		// Clear leaves the form without saving, so DL9EDB stays as the bulk edit left it.
		App.run(() -> main._page_tablogedit._btn_clear.getObject().fire());
	}

	@Test
	void pastedPortableCallKeepsTheCallsBefore() throws Exception {
		openEdit("DL9EDD");
		App.run(() -> {
			TextField call = main._page_tablogedit._lbl_call_e.getObject();
			// The ';' is typed, then a lower-case call is inserted in one piece. The form
			// upper-cases the call but keeps "/p" and the call before the semicolon.
			type(call, ";");
			call.insertText(call.getLength(), "dl1abc/p");
			assertEquals("DL9EDD;DL1ABC/p", call.getText());
			main._page_tablogedit._btn_clear.getObject().fire();
		});
	}

	@Test
	void qrgTypedAndDiscardedIsNotSavedWithTheNextEdit() throws Exception {
		openEdit("DL9EDD");
		tablogedit le = main._page_tablogedit;
		// a double click on "Band" offers "QRG" first: a frequency instead of the band
		Platform.runLater(() -> le._label8.getObject().fireEvent(
				new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 2, false, false, false, false, true, false, false, true, false, false, null)));
		// Waits for the modal window that contains a list view, which is the choice the double
		// click opens.
		App.waitUntil(() -> App.modals().stream().anyMatch(st -> st.getScene().getRoot().lookup(".list-view") != null));
		App.run(() -> {
			DialogPane d = (DialogPane) App.modals().get(0).getScene().getRoot();
			((ListView<?>) d.lookup(".list-view")).getSelectionModel().select(0);
			((Button) d.lookupButton(ButtonType.OK)).fire();
		});
		// The QRG field is shown once QRG was chosen.
		App.waitUntil(() -> le._lbl_qrg.getVisible());
		App.run(() -> {
			le._lbl_qrg.setText("144300");
			// The typed frequency is dropped with Clear; the next edit and save of DL9EDD must
			// still store Band 2m.
			le._btn_clear.getObject().fire();
		});
		openEdit("DL9EDD");
		save();
		// One ChangedIDs row shows the save went through, so the Band check below reads the saved
		// row.
		App.waitUntil(() -> "1".equals(q("SELECT count(*) FROM ChangedIDs WHERE ChangedID = (SELECT id FROM log WHERE Call = 'DL9EDD')")));
		assertEquals("2m", q("SELECT Band FROM log WHERE Call = 'DL9EDD'"));
	}

	@Test
	void dateThatDoesNotExistIsRefused() throws Exception {
		openEdit("DL9EDD");
		// February 30 does not exist.
		App.run(() -> main._page_tablogedit._lbl_datum.setText("02/30/2024"));
		save();
		// Answering Nein leaves the stored date unchanged and the edit page still open.
		App.pressWhenShown("Nein");
		assertEquals("20240501", q("SELECT Datum FROM log WHERE Call = 'DL9EDD'"));
		assertTrue(App.ui(() -> b4xpages._getnativeparent(main._page_tablogedit).stage.isShowing()));
		App.run(() -> main._page_tablogedit._btn_clear.getObject().fire());
	}
}
