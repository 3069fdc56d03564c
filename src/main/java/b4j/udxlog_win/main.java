/*
 * Program entry and shared static state. main starts JavaFX and, on its thread, first sets every
 * module's process globals and then runs _appstart. _appstart prepares the data folders, loads
 * saved window positions and opens today's log database in starter._sql_t. It then creates the
 * pages in a fixed order and puts their windows back where they were. Pages and services reach
 * each other through the static fields here. The static callback methods at the end are where
 * background services report back, and they forward to the main page or the setup page.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

import javafx.application.Platform;

public class main {
	public static main mostCurrent = new main();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.main", null);

	public static Common __c;
	public static Form _mainform;
	public static localizator _loc;
	/**
	 * Platform file separator, set in _appstart and used to join folder paths.
	 */
	public static String _systrenner;
	/**
	 * Base address for map tiles, set in _appstart.
	 */
	public static String _ftilteserver;
	public static b4xpagesmanager _pagesmanager;
	public static setuppage _setuppage;
	public static page_logview _page_logview;
	public static page_export _page_export;
	public static osm_karte _page_osm_karte;
	public static streckenprofil _page_streckenprofil;
	public static tablogedit _page_tablogedit;
	public static cssutils _cssutils;
	public static dateutils _dateutils;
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
	public static starter _starter;
	public static b4xcollections _b4xcollections;
	public static b4xpages _b4xpages;
	public static httputils2service _httputils2service;
	public static xuiviewsutils _xuiviewsutils;

	static {
		ba.loadHtSubs(main.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.main", ba);
		}
		__c = null;
		_mainform = null;
		_loc = null;
		_systrenner = "";
		_ftilteserver = "";
		_pagesmanager = null;
		_setuppage = null;
		_page_logview = null;
		_page_export = null;
		_page_osm_karte = null;
		_page_streckenprofil = null;
		_page_tablogedit = null;
	}

	// message sent by the log edit page (B4XSerializator)
	public static class _mymessage {
		public boolean IsInitialized;
		public String Befehl;
		public Map DatenM;
	}

	public static Class<?> getObject() {
		return main.class;
	}

	// B4J start: JavaFX is started, then AppStart runs on its thread
	public static void main(String[] args) {
		// With implicit exit on, JavaFX ends once the last window is closed.
		Platform.setImplicitExit(true);
		// Platform.startup can run only once per JVM. The lambda runs on the JavaFX application
		// thread, where the page code touches its controls.
		Platform.startup(() -> {
			try {
				initializeProcessGlobals();
				_appstart(new Form(), args);
			} catch (Exception e) {
				ba.setLastException(e);
				Common.LogImpl("1000001", "AppStart error: " + e, 0);
				e.printStackTrace();
			}
		});
	}

	/**
	 * Must finish before _appstart, which uses the objects these create. main's own globals come
	 * first and dxcc_modul's come last.
	 */
	public static void initializeProcessGlobals() throws Exception {
		_process_globals();
		starter._process_globals();
		servicemodul._process_globals();
		dbutils._process_globals();
		service_zusatz_info._process_globals();
		eqsl_upload._process_globals();
		get_gma_refs._process_globals();
		gpx_service._process_globals();
		karte._process_globals();
		loc_service._process_globals();
		logcheck._process_globals();
		setup._process_globals();
		merge_service._process_globals();
		gpx_modul._process_globals();
		dxcc_modul._process_globals();
	}

	/**
	 * Only constructs the pages; each one gets its BA through _initialize in _appstart.
	 */
	public static String _process_globals() throws Exception {
		_mainform = new Form();
		_loc = new localizator();
		_systrenner = "";
		_ftilteserver = "";
		_pagesmanager = new b4xpagesmanager();
		_setuppage = new setuppage();
		_page_logview = new page_logview();
		_page_export = new page_export();
		_page_osm_karte = new osm_karte();
		_page_streckenprofil = new streckenprofil();
		_page_tablogedit = new tablogedit();
		return "";
	}

	public static String _appstart(Form _form1, String[] _args) throws Exception {
		Common.LogImpl("1000010", "=== UDXLog Start ===", 0);
		_mainform = _form1;
		// 900 by 620 is the size used when no position was saved; a saved position is applied
		// further down.
		_mainform.Initialize(ba, "MainForm", 900, 620);
		_mainform.setTitle("UDXLog");
		_systrenner = java.io.File.separator;
		_ftilteserver = "https://tile.openstreetmap.org/";
		// folders of the program's own data
		String _dirdata = File.DirData("UDXLog_Win");
		// Each folder is made only when it is missing, so existing data survives a restart.
		if (File.Exists(_dirdata, "Service") == false) {
			File.MakeDir(_dirdata, "Service");
		}
		if (File.Exists(_dirdata, "SysLog") == false) {
			File.MakeDir(_dirdata, "SysLog");
		}
		if (File.Exists(_dirdata, "Karten") == false) {
			File.MakeDir(_dirdata, "Karten");
		}
		// On Windows, for example, the service path is the data folder, a backslash and Service.
		starter._pfad_service = _dirdata + _systrenner + "Service";
		starter._pfad_syslog = _dirdata + _systrenner + "SysLog";
		starter._pfad_karten = _dirdata + _systrenner + "Karten";
		// gma_locator.txt updates are written to the service folder (the assets are read-only)
		starter._liste_gma_pos = starter._pfad_service;
		starter._liste_gma_ar_trenner = ";";
		starter._liste_gma_ar.Initialize();
		// window positions
		if (File.Exists(starter._pfad_service, "WindowPos.udx")) {
			// On first start the file does not exist, so the map starts empty and no saved
			// position is applied.
			starter._windowposm = File.ReadMap(starter._pfad_service, "WindowPos.udx");
		} else {
			starter._windowposm.Initialize();
		}
		starter._windowposd.Initialize();
		starter._data_edi.Initialize();
		starter._data_cbr.Initialize();
		starter._modemaps_init();
		_loc._initialize(ba, File.getDirAssets(), "strings.txt");
		// The "mainpage_left" key is written when the main page closes, since its close request
		// saves under "mainpage".
		if (starter._windowposm.ContainsKey("mainpage_left")) {
			starter._setformfrommap(starter._windowposm, _mainform, "mainpage");
		}
		// Must come before the page registrations, because b4xpages._mainpage() is read right
		// after the setup page is added.
		_pagesmanager._initialize(ba, _mainform);
		// the setup page first: the log file name and the lists depend on it
		_setuppage._initialize(ba);
		b4xpages._addpageandcreate(ba, "Setup Page", _setuppage);
		// Copied onto the main page; a missing key gives "0".
		b4xpages._mainpage()._setup_smalllayout = BA.ObjectToString(_setuppage._kvs._setupkey.GetDefault("Setup_SmallLayout", "0"));
		// Needs _setuppage._varlogpfad, so it runs after the setup page. It also runs before the
		// log view page, which reads starter._sql_t and _sql_t_datei.
		_opentodayslog();
		_page_logview._initialize(ba);
		b4xpages._addpageandcreate(ba, "Logview Page", _page_logview);
		_page_export._initialize(ba);
		b4xpages._addpageandcreate(ba, "Export Page", _page_export);
		_page_osm_karte._initialize(ba);
		b4xpages._addpageandcreate(ba, "OSM Karte", _page_osm_karte);
		_page_streckenprofil._initialize(ba);
		b4xpages._addpageandcreate(ba, "StreckenProfil", _page_streckenprofil);
		// the edit page is opened from the log view
		_page_tablogedit._initialize(ba);
		// Only registered, unlike the pages above; page_logview shows it by the id "Log Edit".
		b4xpages._addpage(ba, "Log Edit", _page_tablogedit);
		// Saved positions are applied once every page exists.
		_restorepos(_setuppage);
		_restorepos(_page_logview);
		_restorepos(_page_export);
		_restorepos(_page_osm_karte);
		_restorepos(_page_streckenprofil);
		_restorepos(_page_tablogedit);
		starter._start_genlisten();
		servicemodul._shownews(b4xpages._mainpage()._root);
		Common.LogImpl("1000011", "=== UDXLog bereit ===", 0);
		return "";
	}

	// a page window goes back where it was closed
	public static String _restorepos(Object _page) throws Exception {
		// Spaces become underscores, so "OSM Karte" is looked up as "OSM_Karte_left". Without that
		// key the window keeps its default place.
		String _name = b4xpages._getpageid(_page).replace(" ", "_");
		if (starter._windowposm.ContainsKey(_name + "_left")) {
			starter._setformfrommap(starter._windowposm, b4xpages._getnativeparent(_page), _name);
		}
		return "";
	}

	// opens (or creates) today's log file in the log folder of the setup page
	public static String _opentodayslog() throws Exception {
		String _pfad = _setuppage._varlogpfad;
		String _datei = servicemodul._gendateiname();
		// Passing "" checks the folder itself. Only the last level is created, from parent and
		// name: Logs/UDX makes UDX inside Logs.
		if (File.Exists(_pfad, "") == false) {
			File.MakeDir(File.GetFileParent(_pfad), File.GetName(_pfad));
		}
		Common.LogImpl("1000020", "Log Datei: " + _pfad + _systrenner + _datei, 0);
		// Any previous connection is closed first, so a repeated call leaves only the new file
		// open.
		if (starter._sql_t.IsInitialized()) {
			starter._sql_t.Close();
		}
		// The true argument lets SQLite create the file when it does not exist yet.
		starter._sql_t.InitializeSQLite(_pfad, _datei, true);
		// A new file has no log table, so the count is "0" and the table is made with
		// starter._tablegenquery. An existing table is left as it is.
		String _anz = starter._sql_t.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'log'");
		if (_anz == null || _anz.equals("0")) {
			Common.LogImpl("1000021", "Tabelle log wird angelegt", 0);
			starter._sql_t.ExecNonQuery(starter._tablegenquery);
		}
		// Kept for page_logview, which shows this name together with the row count.
		starter._sql_t_datei = _datei;
		return "";
	}

	// eqsl_upload: the upload has finished
	public static void _uploadtoeqsl_fin(String _text) throws Exception {
		Common.LogImpl("1000030", "eQSL: " + _text, 0);
		// The log keeps the raw text; the info label gets it without <BR> markers and trimmed.
		b4xpages._mainpage()._showinfo(_text.replace("<BR>", "").trim());
	}

	// eqsl_upload: progress text
	public static void _progdiagalt_change(String _text) throws Exception {
		// The text goes to the dialog that b4xmainpage._btn_eqsl_click opened over the main page
		// root.
		servicemodul._progdiagalt_change(_text, b4xpages._mainpage()._root);
	}

	// gpx_service: GPX download or import has finished; the setup page shows it
	public static void _gpx_service_fin(boolean _success, String _err) throws Exception {
		Common.LogImpl("1000040", "GPX_Service_Fin: " + _success + " " + _err, 0);
		// Forwarded by name, with both values, to the setup page's GPX_Service_Fin.
		Common.CallSubNew3(ba, _setuppage, "GPX_Service_Fin", _success, _err);
	}

	// service_zusatz_info: info to the call typed on the main page
	public static void _get_z_info_fin(String _info) throws Exception {
		Common.LogImpl("1000050", "Z_Info: " + _info, 0);
		// Answer to the lookup started in b4xmainpage._lbl_call_textchanged; the text is shown as
		// received.
		b4xpages._mainpage()._lbl_z_info.setText(_info);
	}
}
