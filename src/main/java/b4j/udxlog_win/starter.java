/*
 * Holds the process-wide state of the log program and the startup routines that fill it. The
 * static block sets every field to null or an empty string, and _process_globals then creates the
 * collections, the two SQL handles, the log table query and the three HTML pieces for the map
 * page. _modemaps_init and _start_genlisten fill the lookup tables from asset files and the setup
 * page, and _start_genlisten runs _callliste by name to maintain the calls database and choose the
 * call list. The window helpers store form geometry in WindowPos.udx in _pfad_service and restore
 * it limited to the visible screens. Other modules read these public static fields directly, so
 * _process_globals must run before any other routine here.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.util.Arrays;

import javafx.stage.Screen;

/**
 * All members are static, so every module works on the same single copy of this state.
 */
public class starter {
	public static starter mostCurrent = new starter();
	/**
	 * Context through which this module raises events, records exceptions with setLastException
	 * and runs its own subs by name in _start_genlisten.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.starter", null);
	
	public static Common __c;
	public static JFX _fx;
	public static bctoast _toast;
	/**
	 * Geometry store written to WindowPos.udx, keyed by window name with spaces turned into
	 * underscores plus a suffix such as "_left" or "_iconified".
	 */
	public static Map _windowposm;
	public static Map _windowposd;
	public static String _tablegenquery;
	public static List _varprefixlist;
	public static List _varrefprefix_1;
	public static List _varrefprefix_2;
	public static List _varrefprefix_3;
	public static List _varrefprefix_2_a;
	public static List _varrefprefix_2_b;
	public static List _varrefprefix_3_a;
	public static List _varrefprefix_3_b;
	public static Map _liste_gma;
	public static String _liste_gma_pos;
	public static List _liste_gma_ar;
	public static String _liste_gma_ar_trenner;
	public static Map _sota_assoz;
	public static List _liste_berge;
	/**
	 * The call list picked by _callliste, taken from the external file, the calls database or the
	 * asset file.
	 */
	public static List _liste2;
	public static String _vers_bergliste;
	public static List _varcotadllist;
	public static List _variotalist;
	public static List _variotalist_2;
	public static List _vartplist;
	public static Map _varcountryassoz;
	public static Map _callname;
	public static Map _callloc;
	public static Map _callqsl;
	public static String _varfilter;
	public static String _varfilterold;
	public static SQL _sql_t;
	public static String _sql_t_datei;
	public static String _pfad_syslog;
	public static String _pfad_service;
	public static String _pfad_karten;
	public static boolean _progdialogspin_run;
	public static boolean _progdialogalt_run;
	public static boolean _progdialogbar_run;
	public static String _vardatumtrenn;
	public static byte _vardatumposd;
	public static byte _vardatumposm;
	public static byte _vardatumposy;
	/**
	 * Localized column headers; _start_genlisten fills them from the "txt_LogHead" text, split at
	 * ";".
	 */
	public static String[] _colnamealias;
	public static String[] _colname;
	/**
	 * Character replacement table built in _start_genlisten; keys are single characters, values
	 * are their ASCII spellings.
	 */
	public static Map _mreplace;
	/**
	 * The map page is put together as _karte_html_grund, then the markers, then
	 * _karte_html_ende_1, then code that defines center, then _karte_html_ende_2.
	 */
	public static String _karte_html_grund;
	public static String _karte_html_ende_1;
	public static String _karte_html_ende_2;
	/**
	 * Handle for calls.db; _callliste opens it on each call and closes it before returning.
	 */
	public static SQL _sql_calls;
	/**
	 * Filled by _modemaps_init, keyed by mode names such as "SSB" or "CW".
	 */
	public static Map _mode_map;
	public static Map _mode_cbr;
	public static Map _mode_edi;
	public static Map _data_edi;
	public static Map _data_cbr;
	public static cssutils _cssutils;
	public static dateutils _dateutils;
	public static main _main;
	public static servicemodul _servicemodul;
	public static dbutils _dbutils;
	public static service_zusatz_info _service_zusatz_info;
	public static comaputilities _comaputilities;
	public static dxcc_modul _dxcc_modul;
	public static eqsl_upload _eqsl_upload;
	public static get_gma_refs _get_gma_refs;
	public static gpx_modul _gpx_modul;
	public static gpx_service _gpx_service;
	public static karte _karte;
	public static loc_service _loc_service;
	public static logcheck _logcheck;
	public static merge_service _merge_service;
	public static setup _setup;
	public static b4xcollections _b4xcollections;
	public static b4xpages _b4xpages;
	public static httputils2service _httputils2service;
	public static xuiviewsutils _xuiviewsutils;

	static {
		// Registers the subs of this class so they can be called by name, as CallSubNew does with
		// "CallListe".
		ba.loadHtSubs(starter.class);
		// Only under a ShellBA context are the SHELL and CREATE events raised for this module.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.starter", ba);
		}
		// These defaults leave the object fields null; _process_globals creates the real
		// instances.
		__c = null;
		_fx = null;
		_toast = null;
		_windowposm = null;
		_windowposd = null;
		_tablegenquery = "";
		_varprefixlist = null;
		_varrefprefix_1 = null;
		_varrefprefix_2 = null;
		_varrefprefix_3 = null;
		_varrefprefix_2_a = null;
		_varrefprefix_2_b = null;
		_varrefprefix_3_a = null;
		_varrefprefix_3_b = null;
		_liste_gma = null;
		_liste_gma_pos = "";
		_liste_gma_ar = null;
		_liste_gma_ar_trenner = "";
		_sota_assoz = null;
		_liste_berge = null;
		_liste2 = null;
		_vers_bergliste = "";
		_varcotadllist = null;
		_variotalist = null;
		_variotalist_2 = null;
		_vartplist = null;
		_varcountryassoz = null;
		_callname = null;
		_callloc = null;
		_callqsl = null;
		_varfilter = "";
		_varfilterold = "";
		_sql_t = null;
		_sql_t_datei = "";
		_pfad_syslog = "";
		_pfad_service = "";
		_pfad_karten = "";
		_progdialogspin_run = false;
		_progdialogalt_run = false;
		_progdialogbar_run = false;
		_vardatumtrenn = "";
		_vardatumposd = 0;
		_vardatumposm = 0;
		_vardatumposy = 0;
		_colnamealias = null;
		_colname = null;
		_mreplace = null;
		_karte_html_grund = "";
		_karte_html_ende_1 = "";
		_karte_html_ende_2 = "";
		_sql_calls = null;
		_mode_map = null;
		_mode_cbr = null;
		_mode_edi = null;
		_data_edi = null;
		_data_cbr = null;
		_cssutils = null;
		_dateutils = null;
		_main = null;
		_servicemodul = null;
		_dbutils = null;
		_service_zusatz_info = null;
		_comaputilities = null;
		_dxcc_modul = null;
		_eqsl_upload = null;
		_get_gma_refs = null;
		_gpx_modul = null;
		_gpx_service = null;
		_karte = null;
		_loc_service = null;
		_logcheck = null;
		_merge_service = null;
		_setup = null;
		_b4xcollections = null;
		_b4xpages = null;
		_httputils2service = null;
		_xuiviewsutils = null;
	}

	/**
	 * Returns the class that BA uses as the target when subs of this module are called by name.
	 */
	public static Class<?> getObject() {
		return starter.class;
	}

	/**
	 * Opens or creates calls.db in _pfad_service, ages the stored calls, then loads _liste2
	 * according to the "Setup_Pos_CallListe" setup key. Needs _sql_calls from _process_globals and
	 * main._setuppage with its key store. Errors while opening or changing the database are not
	 * caught here and reach the caller. Only the list selection is guarded, and only the automatic
	 * mode gets the internal list as a fallback.
	 */
	public static String _callliste() throws Exception {
		int _wahl = 0;
		Common.LogImpl("1117571585", "=== Lade Call Liste ===", 0);
		// A missing database is created and seeded from the asset file, so the automatic mode
		// finds entries on its first run.
		if (File.Exists(_pfad_service, "calls.db") == Common.False) {
			Common.LogImpl("1117571593", "=C== Wird angelegt", 0);
			_sql_calls.InitializeSQLite(_pfad_service, "calls.db", Common.True);
			// Call is the primary key, so each call appears only once.
			_sql_calls.ExecNonQuery("CREATE TABLE IF NOT EXISTS Calls (Call TEXT PRIMARY KEY,LastHeard INTEGER, Counter INTEGER, DontDelete INTEGER)");
			List _datatabs = File.ReadList(File.getDirAssets(), "callliste.txt");
			// Every seeded row receives this same timestamp, in milliseconds.
			long _temp = DateTime.getNow();
			Common.LogImpl("1117571599", BA.NumberToString(_temp), 0);
			final int groupLen = _datatabs.getSize();
			for (int index = 0; index < groupLen; index++) {
				String _t = BA.ObjectToString(_datatabs.Get(index));
				// Blank lines are skipped; because the insert is INSERT OR REPLACE, a call listed
				// twice in the asset file ends up as one row.
				if (_t.trim().length() > 0) {
					// Seeded calls start with Counter 5, so they reach the threshold of the
					// automatic list at once.
					_sql_calls.ExecNonQuery2("INSERT OR REPLACE INTO Calls VALUES (?, ?, 5, 0)", Common.ArrayToList(new Object[]{_t.trim(), Long.valueOf(_temp)}));
				}
			}
		} else {
			Common.LogImpl("1117571588", "=C== Existiert, Counter begrenzen und alte Löschen", 0);
			// The last argument false opens the existing file without creating it.
			_sql_calls.InitializeSQLite(_pfad_service, "calls.db", Common.False);
			// Capping the counter at 10 limits how long an often-heard call can stay above the
			// threshold of 5.
			_sql_calls.ExecNonQuery("UPDATE Calls SET Counter = 10 WHERE Counter > 10");
			// calls not heard within the last 380 days are removed
			long _secsvaliddate = DateTime.getNow() - 86400000L * 380L;
			// DateTime.getNow is in milliseconds, so the cutoff lies 86400000 × 380 =
			// 32,832,000,000 ms back; rows with DontDelete = 1 are kept regardless of age.
			_sql_calls.ExecNonQuery("DELETE FROM Calls WHERE LastHeard < " + Common.SmartStringFormatter("", Long.valueOf(_secsvaliddate)) + " AND DontDelete <> 1");
		}
		// An empty list is what remains if a file read below fails, for example in the external
		// mode.
		_liste2.Initialize();
		try {
			_wahl = 0;
			// "Extern" gives case 0 and "Auto" gives case 1; "Intern", the default, and any other
			// value fall to the default branch with the asset list.
			switch (BA.switchObjectToInt(main._setuppage._kvs._setupkey.GetDefault("Setup_Pos_CallListe", "Intern"), "Extern", "Auto")) {
				case 0: {
					Common.LogImpl("1117571617", "=C== Lade exteren Call Liste", 0);
					// The external list is read from the "Listen" subfolder of the log folder set
					// on the setup page.
					_liste2 = File.ReadList(main._setuppage._varlogpfad + main._systrenner + "Listen", "callliste.txt");
					break;
				}
				case 1: {
					Common.LogImpl("1117571620", "=C== Auto Liste laden....", 0);
					_wahl = 1;
					// Only calls whose Counter is 5 or more go into the automatic list.
					SQL.ResultSetWrapper _resa1 = _sql_calls.ExecQuery("SELECT Call FROM Calls WHERE Counter >=5");
					while (_resa1.NextRow()) {
						_liste2.Add(_resa1.GetString2(0));
					}
					Common.LogImpl("1117571627", "=C== Anzahl: " + BA.NumberToString(_liste2.getSize()), 0);
					break;
				}
				default: {
					Common.LogImpl("1117571629", "=C== Lade Interne Call Liste", 0);
					_liste2 = File.ReadList(File.getDirAssets(), "callliste.txt");
					break;
				}
			}
		} catch (Exception e) {
			// In external mode a failed read leaves _liste2 empty; in automatic mode _wahl is 1
			// and the asset list replaces whatever was collected.
			ba.setLastException(e);
			Common.LogImpl("1117571633", "Fehler beim Einlesen der Call Liste_Berge, File.Exists erkennt es nicht, daher SOTA_assoz", 0);
			// the automatic list failed, fall back to the internal list
			if (_wahl == 1) {
				Common.LogImpl("1117571635", "Lade Interne Call Liste", 0);
				_liste2 = File.ReadList(File.getDirAssets(), "callliste.txt");
			}
		}
		// Runs after both the normal path and the handled failure, so the handle is free for the
		// next call.
		_sql_calls.Close();
		return "";
	}

	/**
	 * Saves the window state of a form under _fensternname, with spaces replaced by underscores.
	 * Example: "Main Window" gives keys such as "Main_Window_left". The iconified flag is always
	 * written. The position and size are written only when the window is not minimized, so a
	 * minimized window keeps the geometry from its last save.
	 */
	public static String _formtomap_save(Form _frm, String _fensternname) throws Exception {
		Common.LogImpl("1117374978", "Write Window Pos nach: " + _pfad_service, 0);
		Common.LogImpl("1117374979", "Target: : " + _fensternname, 0);
		// The Form wrapper gives no access to the minimized state, so its JavaFX stage field is
		// reached through JavaObject and isIconified is called on it.
		JavaObject _mycoord = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _frm);
		boolean _iconified = BA.ObjectToBoolean(_mycoord.GetFieldJO("stage").RunMethod("isIconified", (Object[]) null));
		_windowposm.Put(_fensternname.replace(" ", "_") + "_iconified", _iconified);
		if (_iconified == Common.False) {
			_windowposm.Put(_fensternname.replace(" ", "_") + "_left", _frm.getWindowLeft());
			_windowposm.Put(_fensternname.replace(" ", "_") + "_top", _frm.getWindowTop());
			_windowposm.Put(_fensternname.replace(" ", "_") + "_width", _frm.getWindowWidth());
			_windowposm.Put(_fensternname.replace(" ", "_") + "_height", _frm.getWindowHeight());
		}
		Common.LogImpl("1117374997", BA.ObjectToString(_windowposm), 0);
		// The whole map is written each time, so keys saved earlier for other windows stay in the
		// file.
		File.WriteMap(_pfad_service, "WindowPos.udx", _windowposm);
		return "";
	}

	/**
	 * Stores given geometry in the same keys as _formtomap_save and always marks the window as not
	 * iconified. The argument order is left, top, height, width, so height comes before width.
	 */
	public static String _formtomap_save2(double _winl, double _wint, double _winh, double _winb, String _fensternname) throws Exception {
		Common.LogImpl("1117440514", "Write Window Pos 2 nach: " + _pfad_service, 0);
		_windowposm.Put(_fensternname.replace(" ", "_") + "_iconified", Common.False);
		_windowposm.Put(_fensternname.replace(" ", "_") + "_left", _winl);
		_windowposm.Put(_fensternname.replace(" ", "_") + "_top", _wint);
		_windowposm.Put(_fensternname.replace(" ", "_") + "_width", _winb);
		_windowposm.Put(_fensternname.replace(" ", "_") + "_height", _winh);
		Common.LogImpl("1117440528", BA.ObjectToString(_windowposm), 0);
		File.WriteMap(_pfad_service, "WindowPos.udx", _windowposm);
		return "";
	}

	/**
	 * Puts the form's JavaFX stage into full-screen mode through setFullScreen(true).
	 */
	public static String _maximizeform(Form _f) throws Exception {
		JavaObject _s = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _f);
		((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _s.GetField("stage")))
				.RunMethod("setFullScreen", new Object[]{Common.True});
		return "";
	}

	/**
	 * Fills the three mode maps created by _process_globals, so it must run after it. ATV has an
	 * entry only in _mode_edi; looking it up in the other two maps finds nothing.
	 */
	public static String _modemaps_init() throws Exception {
		_mode_map.Initialize();
		// Groups the modes: AM, FM and SSB get 1; CW, RTTY and SSTV get 2.
		_mode_map.Put((Object)("AM"), (Object)(1));
		_mode_map.Put((Object)("FM"), (Object)(1));
		_mode_map.Put((Object)("SSB"), (Object)(1));
		_mode_map.Put((Object)("CW"), (Object)(2));
		_mode_map.Put((Object)("RTTY"), (Object)(2));
		_mode_map.Put((Object)("SSTV"), (Object)(2));
		_mode_cbr.Initialize();
		// Two-letter codes; AM and SSB share "PH".
		_mode_cbr.Put((Object)("AM"), (Object)("PH"));
		_mode_cbr.Put((Object)("FM"), (Object)("FM"));
		_mode_cbr.Put((Object)("SSB"), (Object)("PH"));
		_mode_cbr.Put((Object)("CW"), (Object)("CW"));
		_mode_cbr.Put((Object)("RTTY"), (Object)("RY"));
		_mode_cbr.Put((Object)("SSTV"), (Object)("DG"));
		_mode_edi.Initialize();
		// Numeric codes per mode for EDI, with ATV as an extra entry.
		_mode_edi.Put((Object)("SSB"), (Object)(1));
		_mode_edi.Put((Object)("CW"), (Object)(2));
		_mode_edi.Put((Object)("AM"), (Object)(5));
		_mode_edi.Put((Object)("FM"), (Object)(6));
		_mode_edi.Put((Object)("RTTY"), (Object)(7));
		_mode_edi.Put((Object)("SSTV"), (Object)(8));
		_mode_edi.Put((Object)("ATV"), (Object)(9));
		return "";
	}

	/**
	 * Creates every collection and SQL object and sets the fixed texts. Every routine of this
	 * module depends on these instances, because the static block leaves them null. The path
	 * fields stay empty here and must be set elsewhere before _callliste or the window save
	 * helpers write files.
	 */
	public static String _process_globals() throws Exception {
		_fx = new JFX();
		_toast = new bctoast();
		_windowposm = new Map();
		_windowposd = new Map();
		// Schema of the log table: an autoincrement id and 14 text columns, the same names as in
		// _colname.
		_tablegenquery = "CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, Send TEXT, Recive TEXT,Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT,GMA_Upload TEXT, QSL_SND TEXT, QSL_SND_Date TEXT, QSL_RCV TEXT)";
		_varprefixlist = new List();
		_varrefprefix_1 = new List();
		_varrefprefix_2 = new List();
		_varrefprefix_3 = new List();
		_varrefprefix_2_a = new List();
		_varrefprefix_2_b = new List();
		_varrefprefix_3_a = new List();
		_varrefprefix_3_b = new List();
		_liste_gma = new Map();
		_liste_gma_pos = "";
		_liste_gma_ar = new List();
		_liste_gma_ar_trenner = "";
		_sota_assoz = new Map();
		_liste_berge = new List();
		_liste2 = new List();
		_vers_bergliste = "";
		_varcotadllist = new List();
		_variotalist = new List();
		_variotalist_2 = new List();
		_vartplist = new List();
		_varcountryassoz = new Map();
		_callname = new Map();
		_callloc = new Map();
		_callqsl = new Map();
		_varfilter = "";
		_varfilterold = "";
		_sql_t = new SQL();
		_sql_t_datei = "";
		_pfad_syslog = "";
		_pfad_service = "";
		_pfad_karten = "";
		_progdialogspin_run = false;
		_progdialogalt_run = false;
		_progdialogbar_run = false;
		_vardatumtrenn = "";
		_vardatumposd = 0;
		_vardatumposm = 0;
		_vardatumposy = 0;
		// column names as shown in the table header
		_colnamealias = new String[(int) (11)];
		// Eleven slots; _start_genlisten writes one slot for each part of the localized header, so
		// that header may contain at most 11 parts separated by ";".
		Arrays.fill(_colnamealias, "");
		// column names of the log table
		_colname = new String[(int) (15)];
		// Fifteen slots for the column names in table order, without the id column.
		Arrays.fill(_colname, "");
		_colname[(int) (0)] = "Datum";
		_colname[(int) (1)] = "Zeit";
		_colname[(int) (2)] = "Call";
		_colname[(int) (3)] = "Send";
		_colname[(int) (4)] = "Recive";
		_colname[(int) (5)] = "Band";
		_colname[(int) (6)] = "Mode";
		_colname[(int) (7)] = "vomBerg";
		_colname[(int) (8)] = "zumBerg";
		_colname[(int) (9)] = "Kommentar";
		_colname[(int) (11)] = "GMA_Upload";
		_colname[(int) (12)] = "QSL_SND";
		_colname[(int) (13)] = "QSL_SND_Date";
		_colname[(int) (14)] = "QSL_RCV";
		// transliteration table for special characters
		_mreplace = new Map();
		// Page head and the start of init(): it builds the map with an OSM layer and the vector
		// layer "Berge", and defines the marker styles used by the inserted marker code.
		_karte_html_grund = "\n<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>Erstellt mit UDXLog</title>\n\n<script type=\"text/javascript\"\n   src=\"https://maps-host.example/OpenLayers/OpenLayers.js\"></script>\n\n<script type=\"text/javascript\">\n  PROJECTION_4326 = new OpenLayers.Projection(\"EPSG:4326\");\n  PROJECTION_MERC = new OpenLayers.Projection(\"EPSG:900913\");\n\n  function init() {\n     map = new OpenLayers.Map(\"map\", {\n      controls : [ new OpenLayers.Control.PanZoomBar(),\n        new OpenLayers.Control.Navigation(),\n        new OpenLayers.Control.LayerSwitcher(),\n        new OpenLayers.Control.MousePosition(),\n        new OpenLayers.Control.Attribution()],\n      maxExtent : new OpenLayers.Bounds(-20037508.34, -20037508.34, 20037508.34, 20037508.34),\n      numZoomLevels : 18,\n      maxResolution : 156543,\n      units : 'm',\n      projection : PROJECTION_MERC,\n      displayProjection : PROJECTION_4326\n    });\n\n    // OSM Layer\n    var osmLayer = new OpenLayers.Layer.OSM(\"OpenStreetMap\");\n    map.addLayer(osmLayer);\n\n    \n    // Vector Layer\n    var VectorLayer = new OpenLayers.Layer.Vector(\"Berge\");\n    map.addLayer(VectorLayer);\n\n\tvar b_b = {externalGraphic: 'https://www.cqgma.org/pins/b_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_b = {externalGraphic: 'https://www.cqgma.org/pins/y_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_b = {externalGraphic: 'https://www.cqgma.org/pins/r_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_b = {externalGraphic: 'https://www.cqgma.org/pins/g_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar b_y = {externalGraphic: 'https://www.cqgma.org/pins/b_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_y = {externalGraphic: 'https://www.cqgma.org/pins/y_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_y = {externalGraphic: 'https://www.cqgma.org/pins/r_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_y = {externalGraphic: 'https://www.cqgma.org/pins/g_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar b_r = {externalGraphic: 'https://www.cqgma.org/pins/b_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_r = {externalGraphic: 'https://www.cqgma.org/pins/y_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_r = {externalGraphic: 'https://www.cqgma.org/pins/r_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_r = {externalGraphic: 'https://www.cqgma.org/pins/g_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar b_g = {externalGraphic: 'https://www.cqgma.org/pins/b_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar y_g = {externalGraphic: 'https://www.cqgma.org/pins/y_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar r_g = {externalGraphic: 'https://www.cqgma.org/pins/r_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar g_g = {externalGraphic: 'https://www.cqgma.org/pins/g_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\n\tvar icon0 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/green-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon1 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/red-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon2 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/yellow-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon3 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/blue-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\tvar icon4 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/purple-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n\n";
		// Adds feature selection to VectorLayer, which is declared in _karte_html_grund, so this
		// piece has to follow the head and the marker code.
		_karte_html_ende_1 = "\n\t\t\n    // Interaction; not needed for initial display.\n    selectControl = new OpenLayers.Control.SelectFeature(VectorLayer);\n    map.addControl(selectControl);\n    selectControl.activate();\n\n    VectorLayer.events.on({\n\t'featureselected' : onFeatureSelect,\n\t'featureunselected' : onFeatureUnselect\n    });\n";
		// Uses a variable named center that none of the three pieces defines, so the code inserted
		// before this piece must create it as a point in EPSG:4326; the page then centers on it at
		// zoom 8.
		_karte_html_ende_2 = "\n    var centerAsMerc = center.transform(PROJECTION_4326, PROJECTION_MERC);\n    map.setCenter(centerAsMerc, 8);\n  }\n\n  // code of: http://docs.openlayers.org/library/overlays.html#displaying-popups\n\n  function onPopupClose(evt) {\n\t// 'this' is the popup.\n    selectControl.unselect(this.feature);\n  }\n\n  function onFeatureSelect(evt) {\n    feature = evt.feature;\n    popup = new OpenLayers.Popup.FramedCloud(\"featurePopup\",\n      feature.geometry.getBounds().getCenterLonLat(),\n        new OpenLayers.Size(5, 5), \"<br>\"\n          + feature.attributes.title + \"<br>\"\n          + feature.attributes.description, null, true,\n        onPopupClose);\n    feature.popup = popup;\n    popup.feature = feature;\n    map.addPopup(popup);\n  }\n\n  function onFeatureUnselect(evt) {\n    feature = evt.feature;\n    if (feature.popup) {\n      popup.feature = null;\n      map.removePopup(feature.popup);\n      feature.popup.destroy();\n      feature.popup = null;\n    }\n  }\n</script>\n\n<style type=\"text/css\">\nhtml,body,#map {\n  width: 100%;\n  height: 100%;\n  margin: 0;\n}\n</style>\n\n</head>\n<body onload=\"init()\">\n  <div id=\"map\"></div>\n</body>\n</html>\n";
		// Only created here; _callliste opens it against calls.db.
		_sql_calls = new SQL();
		_mode_map = new Map();
		_mode_cbr = new Map();
		_mode_edi = new Map();
		_data_edi = new Map();
		_data_cbr = new Map();
		return "";
	}

	/**
	 * Restores a form from the keys "<name>_left", "_top", "_width" and "_height". The name is
	 * used exactly as given, while the save routines replace spaces with underscores, so the
	 * caller must pass the underscored name. If reading or converting a value fails, the exception
	 * is logged, the remaining steps including the screen check are skipped, and the values set so
	 * far stay on the form.
	 */
	public static String _setformfrommap(Map _m, Form _f, String _formname) throws Exception {
		boolean _left = false;
		boolean _top = false;
		Common.LogImpl("1117309444", "+++++++++++++++++++++++++++++++++++++++" + "\n" + "SetFrom Map: " + Common.SmartStringFormatter("", (Object)(_formname)) + "\n" + Common.SmartStringFormatter("", _m.getObject()) + "", 0);
		try {
			// The stored values are applied first; the screen check below then works on the form's
			// actual position and size.
			_f.setWindowLeft(BA.ObjectToNumber(_m.Get((Object)(_formname + "_left"))));
			_f.setWindowTop(BA.ObjectToNumber(_m.Get((Object)(_formname + "_top"))));
			_f.setWindowWidth(BA.ObjectToNumber(_m.Get((Object)(_formname + "_width"))));
			_f.setWindowHeight(BA.ObjectToNumber(_m.Get((Object)(_formname + "_height"))));
			// check that the window lies on one of the screens
			final BA.IterableList group9 = JFX.getScreens();
			final int groupLen9 = group9.getSize();
			// The left and top edges are checked independently, so each may fall inside the range
			// of a different screen.
			for (int index9 = 0; index9 < groupLen9; index9++) {
				JFX.ScreenWrapper _screen = (JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.ScreenWrapper(), (Screen) group9.Get(index9));
				// Both ends of the range count as inside.
				if (_f.getWindowLeft() >= _screen.getMinX() && _f.getWindowLeft() <= _screen.getMaxX()) {
					_left = Common.True;
					Common.LogImpl("1117309465", "Left", 0);
					Common.LogImpl("1117309466", "Screen min " + Common.SmartStringFormatter("", (Object)(_screen.getMinX())) + ", " + Common.SmartStringFormatter("", (Object)(_screen.getMaxX())) + "", 0);
				}
				if (_f.getWindowTop() >= _screen.getMinY() && _f.getWindowTop() <= _screen.getMaxY()) {
					_top = Common.True;
					Common.LogImpl("1117309471", "Top", 0);
					Common.LogImpl("1117309472", "Screen min " + Common.SmartStringFormatter("", (Object)(_screen.getMinY())) + ", " + Common.SmartStringFormatter("", (Object)(_screen.getMaxY())) + "", 0);
				}
				// A height greater than a screen's MaxY is cut to MaxY - 50. Example: height 1200
				// on a screen with MaxY 1080 gives 1030. With several screens, each smaller screen
				// can cut the value again.
				if (_f.getWindowHeight() > _screen.getMaxY()) {
					_f.setWindowHeight(_screen.getMaxY() - 50);
					Common.LogImpl("1117309477", "Hight", 0);
				}
				// The same clamp for width, with a margin of 20.
				if (_f.getWindowWidth() > _screen.getMaxX()) {
					_f.setWindowWidth(_screen.getMaxX() - 20);
					Common.LogImpl("1117309482", "Width", 0);
				}
			}
			// An edge outside every screen moves the window to 0 on that axis only.
			if (_left == Common.False) {
				_f.setWindowLeft(0);
				Common.LogImpl("1117309487", "Left 1", 0);
			}
			if (_top == Common.False) {
				_f.setWindowTop(0);
				Common.LogImpl("1117309491", "Top 1", 0);
			}
		} catch (Exception e41) {
			ba.setLastException(e41);
			Common.LogImpl("1117309494", "Fehler beim einlesen von " + _formname, 0);
			Common.LogImpl("1117309495", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		// For the setup page the final height is logged in addition.
		if (_formname.equals("setup_page")) {
			Common.LogImpl("1117309500", "Info: " + BA.NumberToString(_f.getWindowHeight()), 0);
		}
		Common.LogImpl("1117309503", "-------------------------------------------------------", 0);
		return "";
	}

	/**
	 * Builds all lookup lists and maps at startup. It reads asset files, the setup page choice and
	 * the localized header, runs _callliste, and finally builds the character replacement table.
	 * Needs _process_globals to have run and main._setuppage and main._loc to exist. Missing
	 * country, SOTA and locator files leave their maps empty and only log a message.
	 */
	public static String _start_genlisten() throws Exception {
		List _firstlist = null;
		String[] _templist = null;
		String[] _ins = null;
		String _temp2 = "";
		String _tt = "";
		// Fixed prefix lists and reference codes, built in code rather than read from files.
		_varprefixlist.Initialize();
		_varprefixlist.AddAll(Common.ArrayToList(new String[]{"da","db","dc","dd","de","df","dg","dh","dj","dk","dl","dm","dn","do","dq","dr","ok","ol","om","sp","sq","sn","so","hf","hg","oe","hb","pa","pe","pg","pi","pf","ph","pc","oz","sm","sk","sa","se","sc","si","sg","sj","sf"}));
		_varcotadllist.Initialize();
		_varcotadllist.AddAll(Common.ArrayToList(new String[]{"BBN","BLB","BOB","BRB","FBN","HBN","HHB","KAB","MVB","NBN","NRB","NSB","OBB","RBN","RPB","SAB","SAR","SAX","SHB","SWB","THB","WBB","WNB","WSB"}));
		// Initialize2 fills the list from the given array in one step.
		_vartplist.Initialize2(Common.ArrayToList(new String[]{"TPBM","TPDO","TPKA","TPLI","TPSA","TPSX","TPTH","TPUS"}));
		_variotalist.Initialize();
		_variotalist.AddAll(Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
		_variotalist.Initialize2(Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
		_variotalist_2.Initialize2(Common.ArrayToList(new String[]{"EU-","AS-","AF-","NA-","SA-","OC-","AN-"}));
		// If the read below fails, this empty map remains the result.
		_varcountryassoz.Initialize();
		// the file is not checked for existence beforehand
		try {
			Common.LogImpl("1117243926", "Lese ContryAssoz File", 0);
			_varcountryassoz = File.ReadMap(File.getDirAssets(), "countryassoz.txt");
		} catch (Exception e16) {
			ba.setLastException(e16);
			Common.LogImpl("1117243929", "ContryAssoz File exestiert nicht", 0);
		}
		_sota_assoz.Initialize();
		// the file is not checked for existence beforehand
		try {
			_sota_assoz = File.ReadMap(File.getDirAssets(), "assoz_sota.txt");
		} catch (Exception e21) {
			ba.setLastException(e21);
			Common.LogImpl("1117243939", "File assoz_SOTA existiert nicht", 0);
		}
		_callname.Initialize();
		// Each call replaces the freshly initialized map with the one returned for the given field
		// name.
		_callname = service_zusatz_info._readmapnamen("Name");
		_callloc.Initialize();
		_callloc = service_zusatz_info._readmapnamen("Locator");
		_callqsl.Initialize();
		_callqsl = service_zusatz_info._readmapnamen("QSL");
		_varrefprefix_1.Initialize();
		_varrefprefix_2.Initialize();
		_varrefprefix_3.Initialize();
		_varrefprefix_2_a.Initialize();
		_varrefprefix_2_b.Initialize();
		_varrefprefix_3_a.Initialize();
		_varrefprefix_3_b.Initialize();
		// Seven prefix lists, grouped by the text after ":" in each line of the reference file.
		try {
			Common.LogImpl("1117243965", "Referenzliste wird geladen, File: gma_references.txt", 0);
			_firstlist = File.ReadList(File.getDirAssets(), "gma_references.txt");
			final int limit57 = _firstlist.getSize() - 1;
			for (int _counter2 = 0; _counter2 <= limit57; _counter2++) {
				// each line has the form prefix:group
				_templist = Regex.Split(":", BA.ObjectToString(_firstlist.Get(_counter2)));
				// Lines without ":" give one part and are skipped; parts after the second are
				// ignored.
				if (_templist.length > 1) {
					// Example: the line "DL:2" adds "DL" to _varrefprefix_2, and "HB9:3_a" adds
					// "HB9" to _varrefprefix_3_a. An unknown group text matches no case and the
					// line is dropped.
					switch (BA.switchObjectToInt(_templist[1], "1", "2", "3", "2_a", "2_b", "3_a", "3_b")) {
						case 0: {
							_varrefprefix_1.Add(_templist[0]);
							break; }
						case 1: {
							_varrefprefix_2.Add(_templist[0]);
							break; }
						case 2: {
							_varrefprefix_3.Add(_templist[0]);
							break; }
						case 3: {
							_varrefprefix_2_a.Add(_templist[0]);
							break; }
						case 4: {
							_varrefprefix_2_b.Add(_templist[0]);
							break; }
						case 5: {
							_varrefprefix_3_a.Add(_templist[0]);
							break; }
						case 6: {
							_varrefprefix_3_b.Add(_templist[0]);
							break; }
						default:
							break;
					}
				}
			}
		} catch (Exception e41) {
			// The backup values are appended to whatever the loop had added before the failure.
			ba.setLastException(e41);
			Common.LogImpl("1117243982", "Achtung, Referenzliste konnte nicht geladen werden!!!, Backup wird eingespielt", 0);
			_varrefprefix_1.AddAll(Common.ArrayToList(new String[]{"F","W","I","M","G"}));
			_varrefprefix_2.AddAll(Common.ArrayToList(new String[]{"6K","9A","9H","9V","CT","CU","DA","DL","DM","EC","EI","ES","FA","FC","FK","FR","GD","GI","GM","GW","HA","HB","HG","HL","IT","JA","JW","LA","LB","LX","LZ","MM","MW","OD","OE","OF","OH","OK","OL","OM","ON","OV","OX","OY","OZ","PA","PB","SA","SM","SO","SP","SV","TF","TK","UT","XG","YO","YP","YU","ZS","ZT"}));
			_varrefprefix_2_a.AddAll(Common.ArrayToList(new String[]{"E2","E5","E7","K1","K6","R1","R2","R3","R4","R5","R6","R7","R8","S5","V5","W1","W2","W3","W6","W9","Z3"}));
			_varrefprefix_2_b.AddAll(Common.ArrayToList(new String[]{"6K","9A","9H","9V"}));
			_varrefprefix_3.AddAll(Common.ArrayToList(new String[]{"KLA","KLF","KLS"}));
			_varrefprefix_3_a.AddAll(Common.ArrayToList(new String[]{"AX2","AX3","AX4","CT3","EA1","EA2","EA3","EA4","EA5","EA6","EA7","EA8","EC1","EC2","EC3","EC4","EC6","EC7","EC8","EC9","HB0","HB9","IS0","JA5","JA6","JA8","KH6","KP4","OM0","OE0","OF0","S50","PJ2","PJ4","PJ5","PJ6","PJ7","VA7","VE1","VE2","VE6","VE7","VE9","VK1","VK2","VK3","VK4","VK5","VK6","VK7","VK8","VK9","VP8","ZL1","ZL3","ZL7","ZL8","ZL9"}));
			_varrefprefix_3_b.AddAll(Common.ArrayToList(new String[]{"K0M","K4T","K5N","K5T","K4C","R9U","W4A","W4C","W4G","W4K","W4T","W4V","W5A","W5M","W5N","W5O","W5T","W0C","W0D","W0M","W0N","W7A","W7I","W7M","W7N","W7O","W7U","W7W","W7Y","W8M","W8O","W8V"}));
		}
		_liste_berge.Initialize();
		// A selected external option on the setup page reads the list from the "Listen" subfolder
		// of the log folder; otherwise the asset copy is used.
		if (main._setuppage._rb_listen_extern.getSelected() == Common.True) {
			Common.LogImpl("1117244005", "Lade Interne Berg Liste", 0);
			_liste_berge = File.ReadList(main._setuppage._varlogpfad + main._systrenner + "Listen", "bergliste.txt");
		} else {
			Common.LogImpl("1117244008", "Lade exteren Berg Liste", 0);
			_liste_berge = File.ReadList(File.getDirAssets(), "bergliste.txt");
		}
		// a first line containing "#" holds the version of the list
		if (_liste_berge.getSize() > 0) {
			// A "#" anywhere in the first line marks it as the version line.
			_temp2 = BA.ObjectToString(_liste_berge.Get((int) (0)));
			if (_temp2.contains("#")) {
				// The text from the third character onward becomes the version. Example: "# abc"
				// gives "Bergliste, Vers. abc". A line shorter than two characters would make
				// substring throw.
				_vers_bergliste = "Bergliste, Vers. " + _temp2.substring((int) (2));
				// The version line is removed, so only mountain entries stay in the list.
				_liste_berge.RemoveAt((int) (0));
			} else {
				// If the list is empty, this branch is not reached and _vers_bergliste keeps its
				// earlier value.
				_vers_bergliste = " ";
			}
		}
		// Runs _callliste through BA's sub dispatch by name; it uses the setup page like the rest
		// of this routine.
		Common.CallSubNew(ba, getObject(), "CallListe");
		_liste_gma.Initialize();
		try {
			_liste_gma = File.ReadMap(File.getDirAssets(), "gma_locator.txt");
		} catch (Exception e102) {
			ba.setLastException(e102);
			Common.LogImpl("1117244039", "Err mit Liste gma_locator", 0);
		}
		// Each part of the header fills one slot in _colnamealias, starting at index 0.
		_ins = Regex.Split(";", main._loc._localize("txt_LogHead"));
		final int limit107 = _ins.length - 1;
		for (int _counter2 = 0; _counter2 <= limit107; _counter2++) {
			_colnamealias[_counter2] = _ins[_counter2];
		}
		servicemodul._datumformatservice();
		_mreplace.Initialize();
		_mreplace = Common.createMap(new Object[]{"\u00c0", "A", "\u00c1", "A", "\u00c2", "A", "\u00c3", "A", "\u00c4",
				"AE", "\u00c5", "A", "\u0100", "A", "\u0102", "A", "\u0104", "A", "\u01cd", "A", "\u01fa", "A",
				"\u00c6", "AE", "\u01fc", "AE", "\u00c7", "C", "\u0106", "C", "\u0108", "C", "\u010a", "C", "\u010c",
				"C", "\u00d0", "D", "\u010e", "D", "\u0110", "D", "\u00c8", "E", "\u00c9", "E", "\u00ca", "E", "\u00cb",
				"E", "\u0112", "E", "\u0114", "E", "\u0116", "E", "\u0118", "E", "\u011a", "E", "\u011c", "G", "\u0120",
				"G", "\u0122", "G", "\u011e", "G", "\u0124", "H", "\u0126", "H", "\u00cc", "I", "\u00cd", "I", "\u00ce",
				"I", "\u00cf", "I", "\u0128", "I", "\u012a", "I", "\u012c", "I", "\u012e", "I", "\u0130", "I", "\u01cf",
				"I", "\u0132", "J", "\u0134", "J", "\u0136", "K", "\u0139", "L", "\u013b", "L", "\u013d", "L", "\u013f",
				"L", "\u0141", "L", "\u0143", "N", "\u0145", "N", "\u0147", "N", "\u00d1", "N", "\u00d2", "O", "\u00d3",
				"O", "\u00d4", "O", "\u00d5", "O", "\u00d6", "OE", "\u00d8", "O", "\u014c", "O", "\u014e", "O",
				"\u0150", "O", "\u01a0", "O", "\u01d1", "O", "\u01fe", "O", "\u0154", "R", "\u0156", "R", "\u0158", "R",
				"\u015a", "S", "\u015c", "S", "\u015e", "S", "\u0160", "S", "\u0162", "T", "\u0164", "T", "\u0166", "T",
				"\u0168", "U", "\u016a", "U", "\u016c", "U", "\u016e", "U", "\u0170", "U", "\u0172", "U", "\u00d9", "U",
				"\u00da", "U", "\u00db", "U", "\u00dc", "UE", "\u01af", "U", "\u01d3", "U", "\u01d5", "U", "\u01d7",
				"U", "\u01d9", "U", "\u01db", "U", "\u00df", "ss", "\u0174", "W", "\u00dd", "Y", "\u0176", "Y",
				"\u0178", "Y", "\u0179", "Z", "\u017b", "Z", "\u017d", "Z", "\u00e0", "a", "\u00e1", "a", "\u00e2", "a",
				"\u00e3", "a", "\u00e4", "ae", "\u00e5", "a", "\u0101", "a", "\u0103", "a", "\u0105", "a", "\u01ce",
				"a", "\u01fb", "a", "\u00e6", "ae", "\u0153", "oe", "\u01fd", "ae", "\u0107", "c", "\u0109", "c",
				"\u010b", "c", "\u010d", "c", "\u00e7", "c", "\u010f", "d", "\u0111", "d", "\u00e8", "e", "\u00e9", "e",
				"\u00ea", "e", "\u00eb", "e", "\u0113", "e", "\u0115", "e", "\u0117", "e", "\u0119", "e", "\u011b", "e",
				"\u017f", "s", "\u0192", "f", "\u011d", "g", "\u011f", "g", "\u0121", "g", "\u0123", "g", "\u0125", "h",
				"\u0127", "h", "\u00ec", "i", "\u00ed", "i", "\u00ee", "i", "\u00ef", "i", "\u0131", "i", "\u012f", "i",
				"\u012d", "i", "\u012b", "i", "\u0129", "i", "\u01d0", "i", "\u0133", "j", "\u0135", "j", "\u0137", "k",
				"\u0140", "l", "\u013e", "l", "\u013c", "l", "\u013a", "l", "\u0142", "l", "\u00f1", "n", "\u0148", "n",
				"\u0146", "n", "\u0144", "n", "\u0149", "n", "\u00f2", "o", "\u00f3", "o", "\u00f4", "o", "\u00f5", "o",
				"\u00f6", "oe", "\u00f8", "o", "\u01ff", "o", "\u014d", "o", "\u014f", "o", "\u0151", "o", "\u01a1",
				"o", "\u01d2", "o", "\u0155", "r", "\u0157", "r", "\u0159", "r", "\u015b", "s", "\u015d", "s", "\u015f",
				"s", "\u0161", "s", "\u0163", "t", "\u0165", "t", "\u0167", "t", "\u00f9", "u", "\u00fa", "u", "\u00fb",
				"u", "\u00fc", "ue", "\u016b", "u", "\u0169", "u", "\u016d", "u", "\u016f", "u", "\u0171", "u",
				"\u0173", "u", "\u01dc", "u", "\u01da", "u", "\u01d8", "u", "\u01d6", "u", "\u01d4", "u", "\u01b0", "u",
				"\u0175", "w", "\u0177", "y", "\u00fd", "y", "\u00ff", "y", "\u017a", "z", "\u017c", "z", "\u017e", "z",
				"\u0152", "OE"});
		// printable ASCII characters map to themselves
		for (int _counter2 = 32; _counter2 <= 126; _counter2++) {
			// Codes 32 to 126 run from the space to "~"; with these identity entries every
			// printable ASCII character has an entry, for example "A" gives "A". Any other
			// character has no key in the map.
			_tt = BA.ObjectToString(Common.Chr(_counter2));
			_mreplace.Put((Object)(_tt), (Object)(_tt));
		}
		// Marks the end of startup in the log; everything above runs in order before this line.
		Common.LogImpl("1117244085", "Ende starter", 0);
		return "";
	}
}
