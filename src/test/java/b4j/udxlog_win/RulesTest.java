/*
 * Calls the program's helpers for references, bands, dates, file names, ADIF comments and
 * Maidenhead locators on the JavaFX thread and checks their answers against known values. Tests
 * that need page state set the controls, assert, and restore the previous values in a finally
 * block.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import b4j.example.dateutils;

/** The rules for references, bands, dates and file names, comments and locators, as the pages use them. */
class RulesTest {
	@BeforeAll
	static void start() throws Exception {
		App.start();
	}

	/** What a reference field of the main page shows after the user typed a space behind old. */
	private static String typed(TextInputControlWrapper.TextFieldWrapper field, String old) throws Exception {
		// Runs on the JavaFX thread. Appending the space lets the field react as it does to
		// typing, and the result is read before the field is cleared again.
		return App.ui(() -> {
			javafx.scene.control.TextField f = field.getObject();
			f.setText(old);
			f.appendText(" ");
			String shown = f.getText();
			f.clear();
			return shown;
		});
	}

	@Test
	void references() throws Exception {
		App.run(() -> {
			assertEquals("SOTA", servicemodul._chk_ref("DL/AM-001"));
			assertEquals("SOTA", servicemodul._chk_ref("dl/am-001"));
			assertEquals("GMA", servicemodul._chk_ref("DA/SX-001"));
			assertEquals("WWFF", servicemodul._chk_ref("DLFF-0123"));
			assertEquals("IOTA", servicemodul._chk_ref("EU-128"));
			assertEquals("", servicemodul._chk_ref("Zugspitze"));
			assertEquals("DM/SX-001", servicemodul._ext_ref("QRV von DM/SX-001 heute"));
			assertEquals("DA/SX-002", servicemodul._ext_gma_ref("Gipfel DA/SX-002;DLFF-0001"));
			// Each reference in the string is stored under its kind, three entries here.
			Map m = servicemodul._ext_ref_map("DL/AM-001;DLFF-0123 EU-128");
			assertEquals("DL/AM-001", m.Get("SOTA"));
			assertEquals("DLFF-0123", m.Get("WWFF"));
			assertEquals("EU-128", m.Get("IOTA"));
			assertEquals(3, m.getSize());
		});
		// a prefix and a space are completed, also behind a first reference; anything else stays as typed
		b4xmainpage p = b4xpages._mainpage();
		assertEquals("DL/", typed(p._lbl_vomberg, "dl"));
		assertEquals("DL/AM-", typed(p._lbl_vomberg, "DL/AM"));
		assertEquals("EU-", typed(p._lbl_zumberg, "EU"));
		assertEquals("DLFF-", typed(p._lbl_zumberg, "DLFF"));
		assertEquals("DL/AM-001;OE/", typed(p._lbl_zumberg, "DL/AM-001;OE"));
		assertEquals("XY ", typed(p._lbl_vomberg, "XY"));
	}

	@Test
	void bands() throws Exception {
		App.run(() -> {
			// The expected bands treat a value with a decimal point as MHz (14.074, 144.300) and
			// one without as kHz (7030, 1850). Text that is no number gives an empty band.
			assertEquals("20m", servicemodul._qrg_band("14.074"));
			assertEquals("2m", servicemodul._qrg_band("144.300"));
			assertEquals("40m", servicemodul._qrg_band("7030"));
			assertEquals("", servicemodul._qrg_band("abc"));
			assertEquals("160m", servicemodul._qrg_to_band("1850"));
			// The mode letters pick the input. "qb" takes a frequency (144300 lies in
			// 144000–146000) and "b" takes a band name; an unknown band gives three empty strings.
			assertArrayEquals(new String[] {"144000", "146000", "2m"}, servicemodul._qrg_to_range("qb", "144300"));
			assertArrayEquals(new String[] {"430000", "440000", "70cm"}, servicemodul._qrg_to_range("b", "70cm"));
			assertArrayEquals(new String[] {"", "", ""}, servicemodul._qrg_to_range("b", "99m"));
			assertEquals("14000", servicemodul._qrg_cbr("14.074"));
			assertEquals("  144", servicemodul._qrg_cbr("2m"));
			assertEquals("432MHz", servicemodul._qrg_edi("432.200"));
			assertEquals("", servicemodul._qrg_edi("20m"));
			// the main page's band: the band list while it is shown, else the band of the QRG field
			b4xmainpage p = b4xpages._mainpage();
			String qrg = p._lbl_qrg.getText();
			Object band = p._spinner1.getValue();
			try {
				// While the band list is visible its value wins over the QRG field. Hidden, the
				// band comes from 14.074.
				p._spinner1.getObject().setValue("70cm");
				p._lbl_qrg.setText("14.074");
				assertEquals("70cm", servicemodul._qrg_band_to_band());
				p._spinner1.setVisible(false);
				assertEquals("20m", servicemodul._qrg_band_to_band());
			} finally {
				p._spinner1.setVisible(true);
				p._spinner1.getObject().setValue(band);
				p._lbl_qrg.setText(qrg);
			}
		});
	}

	/** The program's date format (MM/dd/yyyy): display and check of a date and a time, the week of a day. */
	@Test
	void datesAndTimes() throws Exception {
		App.run(() -> {
			assertEquals("03/05/2024", servicemodul._datumformatieren("20240305"));
			assertTrue(servicemodul._testdate("03/05/2024"));
			// Rejected inputs: a day that does not exist, a single-digit month or day, a date
			// three days ahead, and the year 1949.
			assertFalse(servicemodul._testdate("02/30/2023"));
			assertFalse(servicemodul._testdate("3/5/2024"));
			assertFalse(servicemodul._testdate(DateTime.Date(DateTime.getNow() + 3L * 86400000L)));
			assertFalse(servicemodul._testdate("03/05/1949"));
			assertTrue(servicemodul._testtime("23:59"));
			assertFalse(servicemodul._testtime("24:00"));
			// The Date entry holds eight digits, and All equals Date, a space and Time, with a
			// space passed in.
			Map ymd = servicemodul._datum_ymd(" ");
			assertTrue(String.valueOf(ymd.Get("Date")).matches("\\d{8}"));
			assertEquals(ymd.Get("Date") + " " + ymd.Get("Time"), ymd.Get("All"));
			// 6 and 7 January 2024 are a Saturday and a Sunday, so the week number changes on
			// Sunday.
			assertEquals(1, servicemodul._getweekofyear(dateutils._setdate(2024, 1, 6)));
			assertEquals(2, servicemodul._getweekofyear(dateutils._setdate(2024, 1, 7)));
		});
	}

	/** The log file's name for each save mode chosen on the setup page. */
	@Test
	void logFileNames() throws Exception {
		App.run(() -> {
			setuppage s = main._setuppage;
			int mode = s._spinnersavemode._getselectedindex();
			int format = s._spn_dateiformat._getselectedindex();
			String name = s._lbl_dateinamein.getText();
			// Noon of 5 March 2024. With weeks changing on Sunday, 3 March starts week 10 (7
			// January starts week 2, eight weeks earlier), so the weekly names carry 10.
			long day = dateutils._setdate(2024, 3, 5) + 12 * 3600000L;
			try {
				// mode (as the user picks it), file pattern, name
				Object[][] cases = {
						{3, 0, "UDXLog_05_03_2024.db"}, {3, 1, "UDXLog_2024_03_05.db"},
						{2, 0, "UDXLog_2024_10.db"}, {2, 1, "UDXLog_10_2024.db"},
						{1, 0, "UDXLog_2024_03.db"}, {1, 1, "UDXLog_03_2024.db"},
						{0, 0, "UDXLog_2024.db"}};
				for (Object[] c : cases) {
					s._spinnersavemode._cmbbox.getSelectionModel().select((int) c[0]);
					s._spn_dateiformat._cmbbox.getSelectionModel().select((int) c[1]);
					assertEquals(c[2], servicemodul._gendateiname2(day), s._spn_dateiformat._getselecteditem());
				}
				// Mode 4 takes the name field. .db is added unless the name already ends in it in
				// any case, and an empty field gives the default name.
				s._spinnersavemode._cmbbox.getSelectionModel().select(4);
				s._lbl_dateinamein.setText("Contest");
				assertEquals("Contest.db", servicemodul._gendateiname2(day));
				s._lbl_dateinamein.setText("Contest.DB");
				assertEquals("Contest.DB", servicemodul._gendateiname2(day));
				s._lbl_dateinamein.setText("");
				assertEquals("UDXLog_Logfile.db", servicemodul._gendateiname2(day));
			} finally {
				s._spinnersavemode._cmbbox.getSelectionModel().select(mode);
				s._spn_dateiformat._setselectedindex(format);
				s._lbl_dateinamein.setText(name);
			}
		});
	}

	/** ADIF fields kept in the comment column, and names made plain ASCII for exports. */
	@Test
	void commentsAndNames() throws Exception {
		App.run(() -> {
			// Three ADIF fields, each length-prefixed: <comment:5> is followed by the five
			// characters of hallo.
			String c = "<comment:5>hallo<gridsquare:6>JO62QM<name:3>Udo";
			assertTrue(servicemodul._chkcommentcontadif(c));
			assertFalse(servicemodul._chkcommentcontadif("nur Text <b>"));
			Map m = servicemodul._trennadif(c);
			assertEquals("hallo", m.Get("comment"));
			assertEquals("JO62QM", m.Get("gridsquare"));
			// The byte picks the layout. 2 labels only the fields beyond comment and locator, 1
			// labels those as well, and 3 drops every label.
			assertEquals("hallo, JO62QM,name: Udo", servicemodul._trenncomment(c, (byte) 2));
			assertEquals("Kommentar: hallo, Loc: JO62QM,name: Udo", servicemodul._trenncomment(c, (byte) 1));
			assertEquals("hallo, JO62QM,Udo", servicemodul._trenncomment(c, (byte) 3));
			// German umlauts and ß, ligatures and long s become ASCII letters. A sign with no such
			// spelling, here the euro, becomes an underscore.
			assertEquals("Mueller Strasse-1", servicemodul._replace_umlaut("M\u00fcller Stra\u00dfe-1"));
			assertEquals("oeuvre OE s", servicemodul._replace_umlaut("\u0153uvre \u0152 \u017f"));
			assertEquals("a_b", servicemodul._replace_umlaut("a\u20acb"));
		});
	}

	@Test
	void locators() throws Exception {
		App.run(() -> {
			assertTrue(loc_service._chkloc("JO62QM"));
			assertTrue(loc_service._chkloc("jo62qm"));
			assertFalse(loc_service._chkloc("JZ62QM"));
			assertFalse(loc_service._chkloc(""));
			Map p = loc_service._loc2latlon("JO62QM");
			// For JO62QM, J and O give 0 and 50 degrees, 6 and 2 add 12 and 2, Q adds 16/12
			// degrees of longitude and M adds 12/24 of latitude. The middle of the square adds
			// 1/24 and 1/48, giving 13.375 and 52.5208.
			assertEquals(13.375, (double) p.Get("l"), 1e-9);
			assertEquals(52.5 + 1.0 / 48, (double) p.Get("b"), 1e-9);
			Map q = loc_service._loc2latlon("JO62");
			// A four-character locator gives longitude 0 here.
			assertEquals(0.0, ((Number) q.Get("l")).doubleValue());
			Map back = loc_service._latlon2loc(52.5208, 13.375);
			assertEquals("JO62QM", back.Get("norm"));
			assertTrue(String.valueOf(back.Get("fine")).matches("JO62QM\\d\\d[A-X]{2}"), String.valueOf(back.Get("fine")));
			// JO62QM to JN47AU: spherical distance, rounded; or cut and one added
			double b1 = 52.5 + 1.0 / 48, l1 = 13.375, b2 = 47.0 + 20.0 / 24 + 1.0 / 48, l2 = 8.0 + 0.0 / 12 + 1.0 / 24;
			// The same construction for JN47AU gives about 47.8542/8.0417. The distance is the
			// great-circle formula on a sphere of radius 6378.137 km.
			double km = 6378.137 * Math.acos(Math.sin(Math.toRadians(b1)) * Math.sin(Math.toRadians(b2))
					+ Math.cos(Math.toRadians(b1)) * Math.cos(Math.toRadians(b2)) * Math.cos(Math.toRadians(l1 - l2)));
			assertEquals(Math.round(km), loc_service._getdistloc("JO62QM", "JN47AU", false));
			assertEquals(Math.floor(km) + 1, loc_service._getdistloc("JO62QM", "JN47AU", true));
		});
	}
}
