/*
 * Checks SQLite log databases for suspect entries and walks the user through each hit on the log
 * view page. LogCheck_start asks whether to check the current log file or several chosen files,
 * fills the shared state and starts runLogCheck, which sets the folder and file fields and runs
 * CheckLog once per file, waiting for each CheckLog_Fin result code before sorting the file into
 * the no-hit, error or success list. CheckLog opens the file on the shared connection and builds
 * four lists of rows: repeated entries, entries with empty fields, the _listetief rows and
 * repeated reference sets. For each row that still matches in Log, it has the log view page build
 * a filtered table and waits for a signal to go on or stop. The three resumable subs share the
 * static connection, the position counters and the run flag, and reach each other only through
 * delayed sub calls that WaitFor picks up.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import javafx.scene.image.Image;

/**
 * All state lives in static fields, so two runs at once would share one connection, one set of
 * counters and one set of outcome lists; _varchecklogrun marks whether a run is active.
 */
public class logcheck {
	public static logcheck mostCurrent = new logcheck();
	/**
	 * Runtime context passed to every Sleep, WaitFor and CallSubDelayed2 call here, so the
	 * resumable subs resume on it and delayed events are delivered through it.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logcheck", null);

	static {
		// Registers this class's subs with the runtime; when the context is a ShellBA, the SHELL
		// and CREATE events are also raised as soon as the class loads.
		ba.loadHtSubs(logcheck.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.logcheck", ba);
		}
	}

	public static Common __c = null;
	public static JFX _fx = null;
	public static B4XViewWrapper.XUI _xui = null;
	/**
	 * Single connection shared by all three resumable subs. CheckLog opens it on the current file,
	 * and it is closed before a new selection, at the end of each CheckLog pass and when the user
	 * stops a review.
	 */
	public static SQL _sql_check = null;
	/**
	 * Folder and file name of the database CheckLog works on; runLogCheck sets both from the
	 * selection map before each call, and CheckLog hands them on to the log view page.
	 */
	public static String _mypfad = "";
	public static String _myfile = "";
	/**
	 * Outcome lists of "folder; file" strings that runLogCheck fills: files without any hit (code
	 * 0), files where an error occurred (code 1), and files finished after review (codes 2 and 4).
	 * LogCheck_start initializes them before a run and builds the summary from them.
	 */
	public static List _l_0 = null;
	public static List _l_err = null;
	public static List _l_suc = null;
	/**
	 * True while a LogCheck_start run is active; runLogCheck checks a file only while it is set,
	 * and the last step of LogCheck_start clears it.
	 */
	public static boolean _varchecklogrun = false;
	/**
	 * Row position inside the list CheckLog is currently walking. Each review loop starts from
	 * this value and writes its current index back; it is reset to 0 before each pass and between
	 * files.
	 */
	public static int _poslogcheck = 0;
	/**
	 * Selection map of the current run, keyed by a number with a {folder, file} array as value;
	 * runLogCheck reads it by position only.
	 */
	public static Map _listelogcheck = null;
	/**
	 * Position in the selection map of the file being checked; runLogCheck starts its loop here
	 * and updates it for each file.
	 */
	public static int _poslogcheckfile = 0;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static servicemodul _servicemodul = null;
	public static dbutils _dbutils = null;
	public static service_zusatz_info _service_zusatz_info = null;
	public static comaputilities _comaputilities = null;
	public static dxcc_modul _dxcc_modul = null;
	public static eqsl_upload _eqsl_upload = null;
	public static get_gma_refs _get_gma_refs = null;
	public static gpx_modul _gpx_modul = null;
	public static gpx_service _gpx_service = null;
	public static karte _karte = null;
	public static loc_service _loc_service = null;
	public static merge_service _merge_service = null;
	public static setup _setup = null;
	public static starter _starter = null;
	public static b4xcollections _b4xcollections = null;
	public static b4xpages _b4xpages = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

	/**
	 * Target of every CallSubDelayed2 here, so CheckLog_Fin and RunLogCheck_fin are raised on this
	 * module, where the waiting WaitFor calls receive their argument as result[0].
	 */
	public static Class<?> getObject() {
		return logcheck.class;
	}

	/**
	 * Turns a value into text and doubles each single quote, so the value can sit inside a quoted
	 * SQL literal of a filter string; for example A'B becomes A''B, which SQLite reads back as
	 * A'B.
	 */
	private static String sqlText(Object value) {
		return Common.SmartStringFormatter("", value).replace("'", "''");
	}

	/**
	 * The first resume call runs CheckLog synchronously up to its first Sleep or WaitFor, and then
	 * the wrapper is returned; runLogCheck ignores the wrapper and waits for CheckLog_Fin instead.
	 */
	public static Common.ResumableSubWrapper _checklog() throws Exception {
		ResumableSub_CheckLog rsub = new ResumableSub_CheckLog(null);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	// Checks the currently selected log file for duplicates, missing fields and reference conflicts.
	// Finishes by raising CheckLog_Fin with a result code.
	public static class ResumableSub_CheckLog extends BA.ResumableSub {
		public ResumableSub_CheckLog(logcheck parent) {
			this.parent = parent;
		}

		logcheck parent;
		/**
		 * Result lists of the four checks, each holding String[] rows in the column order of the
		 * query that filled them.
		 */
		List _listedups = null;
		List _listefehlt = null;
		List _listetief = null;
		List _listegt = null;
		List _listetmp = null;
		/**
		 * Error flag of the current step: several catch states set it, the review passes test it,
		 * and the _listefehlt and _listetief passes reset it before they start.
		 */
		boolean _varerr = false;
		/**
		 * Gate for building the LogCheck table and the repeated-reference list; it is set true
		 * just before it is tested.
		 */
		boolean _tiefepruefung = false;
		/**
		 * Rows of trimmed vomBerg, trimmed zumBerg, ID, Datum, Call, Band and Mode for every log
		 * entry that has either reference.
		 */
		List _listevon = null;
		/**
		 * _index drives the outer loops over a list, while _runindex drives the inner review loops
		 * that resume from _poslogcheck.
		 */
		int _index = 0;
		String[] _vonrow = null;
		Map _vonmap = null;
		Map _zummap = null;
		String _vongma = "";
		String _zumgma = "";
		int _runindex = 0;
		String[] _row = null;
		boolean _tbl_res = false;
		boolean _success = false;
		/**
		 * First non-empty from and to reference of a repeated reference set, used inside LIKE
		 * patterns of the filter.
		 */
		String _vberg = "";
		String _zberg = "";
		int _colindex = 0;
		/**
		 * Step and limit pairs of the for loops; every step is set to 1, so each loop counts up to
		 * size - 1, and an empty list (limit -1) skips the body.
		 */
		int step3;
		int limit3;
		int step74;
		int limit74;
		int step106;
		int limit106;
		int step111;
		int limit111;
		int step127;
		int limit127;
		int step146;
		int limit146;
		int step128;
		int limit128;
		int step134;
		int limit134;
		int step137;
		int limit137;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// Each case runs one step and sets the next state. Sleep and WaitFor store a resume
			// state and return, and the runtime calls resume again with the awaited values in
			// result. catchState names the state an exception jumps to, with 0 meaning none.
			while (true) {
				try {
					switch (state) {
						// Finished: completes the resumable sub's wrapper and leaves.
						case -1:
							Common.ReturnFromResumableSub(this, null);
							return;

						// These wrappers are initialized in state 6, which is reached whether or
						// not opening the database succeeds.
						case 0:
							state = 1;
							// Both fields must already be set by runLogCheck, since CheckLog takes
							// no parameters.
							Common.LogImpl("1112656385", "CheckLog: " + logcheck._mypfad + "; " + logcheck._myfile, 0);
							_listedups = new List();
							_listefehlt = new List();
							_listetief = new List();
							_listegt = new List();
							_listetmp = new List();
							_varerr = false;
							continue;

						case 1:
							state = 6;
							// Opens a try block around opening the database: an exception jumps to
							// state 5 instead of leaving the sub.
							catchState = 5;
							state = 3;
							continue;

						case 3:
							state = 6;
							catchState = 5;
							Common.LogImpl("1112656397", "Init...", 0);
							// Opens the file in the given folder without creating it, so a file
							// that does not exist throws and ends in state 5.
							logcheck._sql_check.InitializeSQLite(logcheck._mypfad, logcheck._myfile, false);
							Common.LogImpl("1112656399", "...erfolgt", 0);
							continue;

						case 5:
							state = 6;
							catchState = 0;
							// LastException returns the exception that the catch block at the end
							// of resume stored.
							Common.LogImpl("1112656401", BA.ObjectToString(Common.LastException(ba)), 0);
							_varerr = true;
							continue;

						case 6:
							state = 7;
							catchState = 0;
							// Initializing all four lists here, which also empties them, keeps
							// their sizes readable later even when a step failed.
							_listefehlt.Initialize();
							_listedups.Initialize();
							_listetief.Initialize();
							_listegt.Initialize();
							_listetmp.Initialize();
							continue;

						case 7:
							state = 61;
							// A failed open skips every query and review and jumps to the counts,
							// where all four lists are still empty, so the sub ends with code 0.
							if (!_varerr) {
								state = 9;
							}
							continue;

						case 9:
							state = 10;
							continue;

						case 10:
							state = 15;
							catchState = 14;
							state = 12;
							continue;

						case 12:
							state = 15;
							catchState = 14;
							Common.LogImpl("1112656413", "F\u00fclle Liste Dups", 0);
							// One row per group of entries sharing Datum, Call, Band, Mode,
							// vomBerg and zumBerg that occurs more than once; Zeit, Send, Recive
							// and Kommentar come from one row of the group, so the duplicate
							// filter built later leaves Zeit out.
							_listedups.Initialize2(dbutils._executememorytable(logcheck._sql_check,
									"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log GROUP BY Datum, Call, Band, Mode, vomBerg, zumBerg HAVING COUNT(*) > 1",
									(String[]) Common.Null, 0));
							continue;

						case 14:
							state = 15;
							catchState = 0;
							// A failed duplicate query sets the error flag, which later skips the
							// duplicate review and reports code 1; a failed query for any of the
							// other three lists is only logged.
							Common.LogImpl("1112656416", BA.ObjectToString(Common.LastException(ba)), 0);
							_varerr = true;
							continue;

						case 15:
							state = 20;
							catchState = 0;
							catchState = 19;
							state = 17;
							continue;

						case 17:
							state = 20;
							catchState = 19;
							Common.LogImpl("1112656421", "F\u00fclle Liste Fehlt", 0);
							// Selects entries whose Mode, Band or Call equals the empty string;
							// NULL values do not satisfy these comparisons.
							_listefehlt.Initialize2(dbutils._executememorytable(logcheck._sql_check,
									"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Mode='' OR Band ='' OR Call =''",
									(String[]) Common.Null, 0));
							continue;

						case 19:
							state = 20;
							catchState = 0;
							Common.LogImpl("1112656424", BA.ObjectToString(Common.LastException(ba)), 0);
							continue;

						case 20:
							state = 25;
							catchState = 0;
							catchState = 24;
							state = 22;
							continue;

						case 22:
							state = 25;
							catchState = 24;
							Common.LogImpl("1112656428", "F\u00fclle Liste Tiefenpr\u00fcfung ", 0);
							// Entries whose from and to references are equal ignoring case, with
							// an empty vomBerg excluded; for example vomBerg "Xy" and zumBerg "xY"
							// match.
							_listetief.Initialize2(dbutils._executememorytable(logcheck._sql_check,
									"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar  FROM Log WHERE LOWER(vomBerg) = LOWER(zumBerg) AND vomBerg <> ''",
									(String[]) Common.Null, 0));
							continue;

						case 24:
							state = 25;
							catchState = 0;
							Common.LogImpl("1112656431", BA.ObjectToString(Common.LastException(ba)), 0);
							continue;

						case 25:
							state = 30;
							catchState = 0;
							catchState = 29;
							state = 27;
							continue;

						case 27:
							state = 30;
							catchState = 29;
							Common.LogImpl("1112656435", "Erg\u00e4nze Liste Tiefenpr\u00fcfung ", 0);
							// Appends to the same list the entries whose Call ends or begins with
							// a slash, such as "ABC/" or "/P"; an entry that also met the previous
							// rule appears twice.
							dbutils._executememorytable_add(logcheck._sql_check,
									"Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Call LIKE '%/' OR Call LIKE '/%'",
									(String[]) Common.Null, 0, _listetief);
							continue;

						case 29:
							state = 30;
							catchState = 0;
							Common.LogImpl("1112656441", BA.ObjectToString(Common.LastException(ba)), 0);
							continue;

						case 30:
							state = 31;
							catchState = 0;
							_tiefepruefung = true;
							continue;

						case 31:
							state = 60;
							if (_tiefepruefung) {
								state = 33;
							}
							continue;

						case 33:
							state = 34;
							continue;

						case 34:
							state = 59;
							catchState = 58;
							state = 36;
							continue;

						case 36:
							state = 37;
							catchState = 58;
							_listevon = new List();
							_listevon.Initialize2(dbutils._executememorytable(logcheck._sql_check,
									"SELECT trim(vomBerg), trim(zumBerg), ID, Datum, Call, Band, Mode FROM Log WHERE vomBerg <>'' or zumBerg <>''",
									(String[]) Common.Null, 0));
							// The helper table is dropped and rebuilt on every pass, so it holds
							// rows of the current file only.
							logcheck._sql_check.ExecNonQuery("DROP TABLE IF EXISTS [LogCheck]");
							// Waits 100 ms and lets queued events run before the table is created
							// in state 226.
							Common.Sleep(ba, this, 100);
							state = 226;
							return;

						case 226:
							// helper table holding the split references of every QSO
							state = 37;
							dbutils._createtable(logcheck._sql_check, "LogCheck", Common.createMap(new Object[] {
									"ID", dbutils._db_integer,
									"Datum", dbutils._db_text,
									"Call", dbutils._db_text,
									"Band", dbutils._db_text,
									"Mode", dbutils._db_text,
									"V_IOTA", dbutils._db_text,
									"V_WCA", dbutils._db_text,
									"V_WLOTA", dbutils._db_text,
									"V_ILLW", dbutils._db_text,
									"V_WWFF", dbutils._db_text,
									"V_COTA", dbutils._db_text,
									"V_ARLHS", dbutils._db_text,
									"V_STPW", dbutils._db_text,
									"V_GMA", dbutils._db_text,
									"Z_IOTA", dbutils._db_text,
									"Z_WCA", dbutils._db_text,
									"Z_WLOTA", dbutils._db_text,
									"Z_ILLW", dbutils._db_text,
									"Z_WWFF", dbutils._db_text,
									"Z_COTA", dbutils._db_text,
									"Z_ARLHS", dbutils._db_text,
									"Z_STPW", dbutils._db_text,
									"Z_GMA", dbutils._db_text}), "ID");
							continue;

						case 37:
							state = 56;
							step3 = 1;
							// Walks every entry that has references; limit is size - 1, so an
							// empty list goes straight to state 56.
							limit3 = _listevon.getSize() - 1;
							_index = 0;
							state = 227;
							continue;

						case 227:
							state = 56;
							// This test covers both step signs; with step 1 it reduces to index <=
							// limit, and state 228 adds the step and tests again.
							if ((step3 > 0 && _index <= limit3) || (step3 < 0 && _index >= limit3)) {
								state = 39;
							}
							continue;

						case 228:
							state = 227;
							_index = 0 + _index + step3;
							continue;

						case 39:
							state = 40;
							_vonrow = (String[]) _listevon.Get(_index);
							_vonmap = new Map();
							// servicemodul turns each reference text into a map from kind (IOTA,
							// WCA, SOTA, GMA and so on) to value; these results replace the Map
							// objects created just before.
							_vonmap = servicemodul._ext_ref_map(_vonrow[0]);
							_zummap = new Map();
							_zummap = servicemodul._ext_ref_map(_vonrow[1]);
							continue;

						case 40:
							state = 55;
							// An entry whose references give an empty map on both sides gets no
							// helper row.
							if (_vonmap.getSize() > 0 || _zummap.getSize() > 0) {
								state = 42;
							}
							continue;

						case 42:
							state = 43;
							_vongma = "";
							continue;

						case 43:
							state = 48;
							// The GMA column takes the SOTA value when the map has one and
							// otherwise GMA or an empty string; a map holding both SOTA and GMA
							// therefore stores only the SOTA value.
							if (_vonmap.ContainsKey("SOTA")) {
								state = 45;
							} else {
								state = 47;
							}
							continue;

						case 45:
							state = 48;
							_vongma = BA.ObjectToString(_vonmap.Get("SOTA"));
							continue;

						case 47:
							state = 48;
							_vongma = BA.ObjectToString(_vonmap.GetDefault("GMA", ""));
							continue;

						case 48:
							state = 49;
							_zumgma = "";
							continue;

						case 49:
							state = 54;
							if (_zummap.ContainsKey("SOTA")) {
								state = 51;
							} else {
								state = 53;
							}
							continue;

						case 51:
							state = 54;
							_zumgma = BA.ObjectToString(_zummap.Get("SOTA"));
							continue;

						case 53:
							state = 54;
							_zumgma = BA.ObjectToString(_zummap.GetDefault("GMA", ""));
							continue;

						case 54:
							state = 55;
							// Parameters are bound by position: ID, Datum, Call, Band and Mode
							// from the row, then eight from-kinds and the from GMA value, then the
							// same nine for the to side; an absent kind becomes an empty string,
							// so the later GROUP BY compares equal values.
							logcheck._sql_check.ExecNonQuery2("Insert INTO LogCheck (ID, Datum, Call, Band, Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA)\n\tVALUES (?,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?\n\t\t\t\t\t\t,?,?,?,?,?)",
									Common.ArrayToList(new Object[] {
											Common.SmartStringFormatter("", _vonrow[2]),
											Common.SmartStringFormatter("", _vonrow[3]),
											Common.SmartStringFormatter("", _vonrow[4]),
											Common.SmartStringFormatter("", _vonrow[5]),
											Common.SmartStringFormatter("", _vonrow[6]),
											Common.SmartStringFormatter("", _vonmap.GetDefault("IOTA", "")),
											Common.SmartStringFormatter("", _vonmap.GetDefault("WCA", "")),
											Common.SmartStringFormatter("", _vonmap.GetDefault("WLOTA", "")),
											Common.SmartStringFormatter("", _vonmap.GetDefault("ILLW", "")),
											Common.SmartStringFormatter("", _vonmap.GetDefault("WWFF", "")),
											Common.SmartStringFormatter("", _vonmap.GetDefault("COTA", "")),
											Common.SmartStringFormatter("", _vonmap.GetDefault("ARLHS", "")),
											Common.SmartStringFormatter("", _vonmap.GetDefault("STPW", "")),
											Common.SmartStringFormatter("", _vongma),
											Common.SmartStringFormatter("", _zummap.GetDefault("IOTA", "")),
											Common.SmartStringFormatter("", _zummap.GetDefault("WCA", "")),
											Common.SmartStringFormatter("", _zummap.GetDefault("WLOTA", "")),
											Common.SmartStringFormatter("", _zummap.GetDefault("ILLW", "")),
											Common.SmartStringFormatter("", _zummap.GetDefault("WWFF", "")),
											Common.SmartStringFormatter("", _zummap.GetDefault("COTA", "")),
											Common.SmartStringFormatter("", _zummap.GetDefault("ARLHS", "")),
											Common.SmartStringFormatter("", _zummap.GetDefault("STPW", "")),
											Common.SmartStringFormatter("", _zumgma)}));
							continue;

						case 55:
							state = 228;
							continue;

						case 56:
							state = 59;
							continue;

						case 58:
							state = 59;
							catchState = 0;
							Common.LogImpl("1112656491", BA.ObjectToString(Common.LastException(ba)), 0);
							continue;

						case 59:
							state = 60;
							catchState = 0;
							// Groups the helper rows by Datum, Call, Band, Mode and all eighteen
							// reference columns; each group seen more than once becomes one row
							// laid out as Datum, Call, Band, Mode, V_ columns at 4 to 12 and Z_
							// columns at 13 to 21.
							_listegt.Initialize2(dbutils._executememorytable(logcheck._sql_check,
									"Select Datum, Call, Band, Mode, V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA FROM LogCheck GROUP BY  Datum,Call,Band,Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA HAVING COUNT(*) > 1",
									(String[]) Common.Null, 0));
							continue;

						case 60:
							state = 61;
							Common.LogImpl("1112656498", "+-+-++-+-+-++-+-+-+-+", 0);
							continue;

						case 61:
							state = 62;
							Common.LogImpl("1112656514", "Anzahl Dups: " + BA.NumberToString(_listedups.getSize()), 0);
							Common.LogImpl("1112656515", "Anzahl Fehlt Liste: " + BA.NumberToString(_listefehlt.getSize()), 0);
							Common.LogImpl("1112656516", "Anzahl Tiefenpr\u00fcfung: " + BA.NumberToString(_listetief.getSize()), 0);
							continue;

						case 62:
							state = 65;
							// No hit in any list: report code 0 and close the file without showing
							// the log view page.
							if (_listedups.getSize() + _listefehlt.getSize() + _listetief.getSize() + _listegt.getSize() == 0) {
								state = 64;
							}
							continue;

						case 64:
							state = -1;
							Common.LogImpl("1112656520", "Call CheckLogFin 0", 0);
							// A delayed call: the event is queued and reaches runLogCheck's
							// WaitFor only after this resume returns.
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 0);
							logcheck._sql_check.Close();
							continue;

						case 65:
							state = 66;
							// At least one hit: the log view page is shown in duplicate mode and
							// given this file's folder and name before the review loops set its
							// filter.
							b4xpages._showpage("Logview Page");
							main._page_logview._settodups();
							main._page_logview._alterlogfile = true;
							main._page_logview._alterphat = logcheck._mypfad;
							main._page_logview._alterfile = logcheck._myfile;
							main._page_logview._switch_filter._setvalue(true);
							continue;

						case 66:
							state = 101;
							if (_listedups.getSize() > 0) {
								state = 68;
							}
							continue;

						case 68:
							state = 69;
							continue;

						case 69:
							state = 96;
							// The duplicate review runs only if no earlier step set the error
							// flag; otherwise state 96 logs it and state 99 reports code 1.
							if (!_varerr) {
								state = 71;
							}
							continue;

						case 71:
							state = 72;
							continue;

						case 72:
							state = 95;
							catchState = 94;
							state = 74;
							continue;

						case 74:
							state = 75;
							catchState = 94;
							continue;

						case 75:
							state = 92;
							step74 = 1;
							limit74 = _listedups.getSize() - 1;
							// Starts at the stored position rather than at 0; because each round
							// writes its index back, the counter always holds the row under
							// review.
							_runindex = logcheck._poslogcheck;
							state = 229;
							continue;

						case 229:
							state = 92;
							if ((step74 > 0 && _runindex <= limit74) || (step74 < 0 && _runindex >= limit74)) {
								state = 77;
							}
							continue;

						case 230:
							state = 229;
							_runindex = 0 + _runindex + step74;
							continue;

						case 77:
							state = 78;
							logcheck._poslogcheck = _runindex;
							Common.LogImpl("1112656543", "Runde a: " + BA.NumberToString(_runindex), 0);
							_row = (String[]) _listedups.Get(_runindex);
							// Filter shared by the log view and _count_cl: the same date, and
							// Call, vomBerg and zumBerg matched with LIKE, so % or _ inside a
							// value act as wildcards; sqlText keeps a quote in a value from ending
							// the literal.
							starter._varfilter = "Datum = '" + sqlText(_row[0])
									+ "' AND Call LIKE '" + sqlText(_row[2])
									+ "' AND vomBerg  LIKE '" + sqlText(_row[7])
									+ "' AND ZumBerg LIKE '" + sqlText(_row[8]) + "'";
							main._page_logview._varsort = "Datum, Zeit";
							continue;

						case 78:
							state = 91;
							// A row whose filter matches nothing in Log, or whose count fails, is
							// skipped without building a table.
							if (logcheck._count_cl() > 0) {
								state = 80;
							}
							continue;

						case 80:
							state = 81;
							// Waits until the page's table generation completes; its Boolean
							// return arrives in result[0].
							Common.WaitFor("complete", ba, this, main._page_logview._generate_tbl());
							state = 231;
							return;

						case 231:
							state = 81;
							_tbl_res = (Boolean) result[0];
							// Closes the progress dialog after each table build, whether or not
							// the build succeeded.
							servicemodul._progdiagalt_off();
							continue;

						case 81:
							state = 90;
							if (_tbl_res) {
								state = 83;
							} else {
								state = 89;
							}
							continue;

						case 83:
							state = 84;
							Common.LogImpl("1112656554", "GenTable Sucess: " + BA.ObjectToString(_tbl_res), 0);
							// Waits for a dups_weiter event raised elsewhere with a Boolean: true
							// continues with the next row, while false stops the whole check with
							// code 3.
							Common.WaitFor("dups_weiter", ba, this, null);
							state = 232;
							return;

						case 232:
							state = 84;
							_success = (Boolean) result[0];
							Common.LogImpl("1112656557", "Dups Sucess: " + BA.ObjectToString(_success), 0);
							continue;

						case 84:
							state = 87;
							if (!_success) {
								state = 86;
							}
							continue;

						case 86:
							state = 87;
							// Stop requested: code 3 is queued, the file is closed and this sub
							// ends at once; runLogCheck treats code 3 as an abort of the whole
							// run.
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 3);
							logcheck._sql_check.Close();
							state = -1;
							continue;

						case 87:
							state = 90;
							continue;

						case 89:
							state = 90;
							// Table generation failed: code 1 is queued, but the loop still goes
							// on with the next row.
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 1);
							continue;

						case 90:
							state = 91;
							continue;

						case 91:
							state = 230;
							continue;

						case 92:
							state = 95;
							continue;

						case 94:
							state = 95;
							catchState = 0;
							Common.LogImpl("1112656569", BA.ObjectToString(Common.LastException(ba)), 0);
							_varerr = true;
							continue;

						case 95:
							state = 96;
							catchState = 0;
							continue;

						case 96:
							state = 97;
							Common.LogImpl("1112656573", "Ende Dups, Error aufgetreten?: " + BA.ObjectToString(_varerr), 0);
							continue;

						case 97:
							state = 100;
							// An error from the duplicate query or review reports code 1, and the
							// remaining passes still run afterwards.
							if (_varerr) {
								state = 99;
							}
							continue;

						case 99:
							state = 100;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 1);
							continue;

						case 100:
							state = 101;
							continue;

						case 101:
							state = 102;
							Common.LogImpl("1112656581", "Fehlt...", 0);
							continue;

						case 102:
							state = 137;
							if (_listefehlt.getSize() > 0) {
								state = 104;
							}
							continue;

						case 104:
							state = 105;
							Common.LogImpl("1112656583", "...ja 1", 0);
							// reset the error flag for this pass
							_varerr = false;
							// The review of this list starts from its first row.
							logcheck._poslogcheck = 0;
							continue;

						case 105:
							state = 136;
							step106 = 1;
							limit106 = _listefehlt.getSize() - 1;
							_index = 0;
							state = 233;
							continue;

						case 233:
							state = 136;
							if ((step106 > 0 && _index <= limit106) || (step106 < 0 && _index >= limit106)) {
								state = 107;
							}
							continue;

						case 234:
							state = 233;
							_index = 0 + _index + step106;
							continue;

						case 107:
							state = 108;
							Common.LogImpl("1112656586", BA.ObjectToString(_listefehlt.Get(_index)), 0);
							continue;

						case 108:
							state = 135;
							// The inner loop below walks the whole list from _poslogcheck, so it
							// is entered only in the first outer round and only without an error;
							// later outer rounds just log their row.
							if (!_varerr && _index == 0) {
								state = 110;
							}
							continue;

						case 110:
							state = 111;
							continue;

						case 111:
							state = 134;
							catchState = 133;
							state = 113;
							continue;

						case 113:
							state = 114;
							catchState = 133;
							continue;

						case 114:
							state = 131;
							step111 = 1;
							limit111 = _listefehlt.getSize() - 1;
							_runindex = logcheck._poslogcheck;
							state = 235;
							continue;

						case 235:
							state = 131;
							if ((step111 > 0 && _runindex <= limit111) || (step111 < 0 && _runindex >= limit111)) {
								state = 116;
							}
							continue;

						case 236:
							state = 235;
							_runindex = 0 + _runindex + step111;
							continue;

						case 116:
							state = 117;
							logcheck._poslogcheck = _runindex;
							Common.LogImpl("1112656592", "Runde b: " + BA.NumberToString(_runindex), 0);
							_row = (String[]) _listefehlt.Get(_runindex);
							// Unlike the duplicate filter, Zeit is matched as well, because each
							// row of this list stands for one log entry.
							starter._varfilter = "Datum = '" + sqlText(_row[0])
									+ "' AND Zeit = '" + sqlText(_row[1])
									+ "' AND Call LIKE '" + sqlText(_row[2])
									+ "' AND vomBerg  LIKE '" + sqlText(_row[7])
									+ "' AND ZumBerg LIKE '" + sqlText(_row[8]) + "'";
							main._page_logview._varsort = "Datum, Zeit";
							Common.LogImpl("1112656598", "aa", 0);
							continue;

						case 117:
							state = 130;
							if (logcheck._count_cl() > 0) {
								state = 119;
							}
							continue;

						case 119:
							state = 120;
							Common.LogImpl("1112656600", "bb", 0);
							Common.WaitFor("complete", ba, this, main._page_logview._generate_tbl());
							state = 237;
							return;

						case 237:
							state = 120;
							_tbl_res = (Boolean) result[0];
							servicemodul._progdiagalt_off();
							continue;

						case 120:
							state = 129;
							if (_tbl_res) {
								state = 122;
							} else {
								state = 128;
							}
							continue;

						case 122:
							state = 123;
							Common.LogImpl("1112656606", "GenTable Sucess: " + BA.ObjectToString(_tbl_res), 0);
							Common.WaitFor("dups_weiter", ba, this, null);
							state = 238;
							return;

						case 238:
							state = 123;
							_success = (Boolean) result[0];
							Common.LogImpl("1112656609", "Fehlt Sucess: " + BA.ObjectToString(_success), 0);
							continue;

						case 123:
							state = 126;
							if (!_success) {
								state = 125;
							}
							continue;

						case 125:
							state = 126;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 3);
							logcheck._sql_check.Close();
							state = -1;
							continue;

						case 126:
							state = 129;
							continue;

						case 128:
							state = 129;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 1);
							continue;

						case 129:
							state = 130;
							continue;

						case 130:
							state = 236;
							continue;

						case 131:
							state = 134;
							continue;

						case 133:
							state = 134;
							catchState = 0;
							Common.LogImpl("1112656621", BA.ObjectToString(Common.LastException(ba)), 0);
							_varerr = true;
							continue;

						case 134:
							state = 135;
							catchState = 0;
							continue;

						case 135:
							state = 234;
							continue;

						case 136:
							state = 137;
							Common.LogImpl("1112656626", "Fin Fehlt", 0);
							continue;

						case 137:
							state = 138;
							Common.LogImpl("1112656631", "Tiefenpr\u00fcfung...", 0);
							continue;

						case 138:
							state = 173;
							// The _listetief pass is built like the _listefehlt pass, with the
							// same codes on stop or failure.
							if (_listetief.getSize() > 0) {
								state = 140;
							}
							continue;

						case 140:
							state = 141;
							Common.LogImpl("1112656633", "...ja 2", 0);
							// reset the error flag for this pass
							_varerr = false;
							logcheck._poslogcheck = 0;
							continue;

						case 141:
							state = 172;
							step127 = 1;
							limit127 = _listetief.getSize() - 1;
							_index = 0;
							state = 239;
							continue;

						case 239:
							state = 172;
							if ((step127 > 0 && _index <= limit127) || (step127 < 0 && _index >= limit127)) {
								state = 143;
							}
							continue;

						case 240:
							state = 239;
							_index = 0 + _index + step127;
							continue;

						case 143:
							state = 144;
							Common.LogImpl("1112656636", BA.ObjectToString(_listetief.Get(_index)), 0);
							continue;

						case 144:
							state = 171;
							if (!_varerr && _index == 0) {
								state = 146;
							}
							continue;

						case 146:
							state = 147;
							continue;

						case 147:
							state = 170;
							catchState = 169;
							state = 149;
							continue;

						case 149:
							state = 150;
							catchState = 169;
							continue;

						case 150:
							state = 167;
							step146 = 1;
							limit146 = _listetief.getSize() - 1;
							_runindex = logcheck._poslogcheck;
							state = 241;
							continue;

						case 241:
							state = 167;
							if ((step146 > 0 && _runindex <= limit146) || (step146 < 0 && _runindex >= limit146)) {
								state = 152;
							}
							continue;

						case 242:
							state = 241;
							_runindex = 0 + _runindex + step146;
							continue;

						case 152:
							state = 153;
							logcheck._poslogcheck = _runindex;
							Common.LogImpl("1112656642", "Runde c: " + BA.NumberToString(_runindex), 0);
							_row = (String[]) _listetief.Get(_runindex);
							starter._varfilter = "Datum = '" + sqlText(_row[0])
									+ "' AND Zeit = '" + sqlText(_row[1])
									+ "' AND Call LIKE '" + sqlText(_row[2])
									+ "' AND vomBerg  LIKE '" + sqlText(_row[7])
									+ "' AND ZumBerg LIKE '" + sqlText(_row[8]) + "'";
							main._page_logview._varsort = "Datum, Zeit";
							continue;

						case 153:
							state = 166;
							if (logcheck._count_cl() > 0) {
								state = 155;
							}
							continue;

						case 155:
							state = 156;
							Common.WaitFor("complete", ba, this, main._page_logview._generate_tbl());
							state = 243;
							return;

						case 243:
							state = 156;
							_tbl_res = (Boolean) result[0];
							servicemodul._progdiagalt_off();
							continue;

						case 156:
							state = 165;
							if (_tbl_res) {
								state = 158;
							} else {
								state = 164;
							}
							continue;

						case 158:
							state = 159;
							Common.LogImpl("1112656654", "GenTable Sucess: " + BA.ObjectToString(_tbl_res), 0);
							Common.WaitFor("dups_weiter", ba, this, null);
							state = 244;
							return;

						case 244:
							state = 159;
							_success = (Boolean) result[0];
							Common.LogImpl("1112656657", "Fehlt Sucess: " + BA.ObjectToString(_success), 0);
							continue;

						case 159:
							state = 162;
							if (!_success) {
								state = 161;
							}
							continue;

						case 161:
							state = 162;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 3);
							logcheck._sql_check.Close();
							state = -1;
							continue;

						case 162:
							state = 165;
							continue;

						case 164:
							state = 165;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 1);
							continue;

						case 165:
							state = 166;
							continue;

						case 166:
							state = 242;
							continue;

						case 167:
							state = 170;
							continue;

						case 169:
							state = 170;
							catchState = 0;
							Common.LogImpl("1112656669", BA.ObjectToString(Common.LastException(ba)), 0);
							_varerr = true;
							continue;

						case 170:
							state = 171;
							catchState = 0;
							continue;

						case 171:
							state = 240;
							continue;

						case 172:
							state = 173;
							Common.LogImpl("1112656674", "Fin Tiefenpr\u00fcfung", 0);
							continue;

						case 173:
							state = 215;
							// The repeated-reference pass runs only if the _listetief pass set no
							// error.
							if (!_varerr && _listegt.getSize() > 0) {
								state = 175;
							}
							continue;

						case 175:
							state = 176;
							logcheck._poslogcheck = 0;
							continue;

						case 176:
							state = 214;
							catchState = 213;
							state = 178;
							continue;

						case 178:
							state = 179;
							catchState = 213;
							continue;

						case 179:
							state = 211;
							step128 = 1;
							limit128 = _listegt.getSize() - 1;
							_runindex = logcheck._poslogcheck;
							state = 245;
							continue;

						case 245:
							state = 211;
							if ((step128 > 0 && _runindex <= limit128) || (step128 < 0 && _runindex >= limit128)) {
								state = 181;
							}
							continue;

						case 246:
							state = 245;
							_runindex = 0 + _runindex + step128;
							continue;

						case 181:
							state = 182;
							logcheck._poslogcheck = _runindex;
							Common.LogImpl("1112656683", "Runde a: " + BA.NumberToString(_runindex), 0);
							_row = (String[]) _listegt.Get(_runindex);
							_vberg = "";
							_zberg = "";
							continue;

						case 182:
							// first non-empty "from" reference (columns V_IOTA .. V_GMA)
							state = 189;
							step134 = 1;
							// Scans V_IOTA to V_GMA (columns 4 to 12) in that order; for example a
							// row with only V_WWFF set gives that value.
							limit134 = 12;
							_colindex = 4;
							state = 247;
							continue;

						case 247:
							state = 189;
							if ((step134 > 0 && _colindex <= limit134) || (step134 < 0 && _colindex >= limit134)) {
								state = 184;
							}
							continue;

						case 248:
							state = 247;
							_colindex = 0 + _colindex + step134;
							continue;

						case 184:
							state = 185;
							continue;

						case 185:
							state = 188;
							if (!_row[_colindex].equals("")) {
								state = 187;
							}
							continue;

						case 187:
							state = 188;
							_vberg = _row[_colindex];
							// Jumping to state 189 leaves the loop at the first hit, so later
							// non-empty columns are ignored.
							state = 189;
							continue;

						case 188:
							state = 248;
							continue;

						case 189:
							// first non-empty "to" reference (columns Z_IOTA .. Z_GMA)
							state = 196;
							step137 = 1;
							// The same scan over Z_IOTA to Z_GMA (columns 13 to 21).
							limit137 = 21;
							_colindex = 13;
							state = 249;
							continue;

						case 249:
							state = 196;
							if ((step137 > 0 && _colindex <= limit137) || (step137 < 0 && _colindex >= limit137)) {
								state = 191;
							}
							continue;

						case 250:
							state = 249;
							_colindex = 0 + _colindex + step137;
							continue;

						case 191:
							state = 192;
							continue;

						case 192:
							state = 195;
							if (!_row[_colindex].equals("")) {
								state = 194;
							}
							continue;

						case 194:
							state = 195;
							_zberg = _row[_colindex];
							state = 196;
							continue;

						case 195:
							state = 250;
							continue;

						case 196:
							state = 197;
							// Call is column 1 in this layout, and the references are wrapped in %
							// because vomBerg and zumBerg hold the whole reference text while the
							// helper row holds one split value; an empty reference gives '%%',
							// which matches any non-NULL text.
							starter._varfilter = "Datum = '" + sqlText(_row[0])
									+ "' AND Call LIKE '" + sqlText(_row[1])
									+ "' AND vomBerg  LIKE '%" + sqlText(_vberg)
									+ "%' AND zumBerg LIKE '%" + sqlText(_zberg) + "%'";
							main._page_logview._varsort = "Datum, Zeit";
							continue;

						case 197:
							state = 210;
							if (logcheck._count_cl() > 0) {
								state = 199;
							}
							continue;

						case 199:
							state = 200;
							Common.WaitFor("complete", ba, this, main._page_logview._generate_tbl());
							state = 251;
							return;

						case 251:
							state = 200;
							_tbl_res = (Boolean) result[0];
							servicemodul._progdiagalt_off();
							continue;

						case 200:
							state = 209;
							if (_tbl_res) {
								state = 202;
							} else {
								state = 208;
							}
							continue;

						case 202:
							state = 203;
							Common.LogImpl("1112656706", "GenTable Sucess: " + BA.ObjectToString(_tbl_res), 0);
							Common.WaitFor("dups_weiter", ba, this, null);
							state = 252;
							return;

						case 252:
							state = 203;
							_success = (Boolean) result[0];
							Common.LogImpl("1112656709", "Dups Sucess: " + BA.ObjectToString(_success), 0);
							continue;

						case 203:
							state = 206;
							if (!_success) {
								state = 205;
							}
							continue;

						case 205:
							state = 206;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 3);
							logcheck._sql_check.Close();
							state = -1;
							continue;

						case 206:
							state = 209;
							continue;

						case 208:
							state = 209;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 1);
							continue;

						case 209:
							state = 210;
							continue;

						case 210:
							state = 246;
							continue;

						case 211:
							state = 214;
							continue;

						case 213:
							state = 214;
							catchState = 0;
							Common.LogImpl("1112656721", BA.ObjectToString(Common.LastException(ba)), 0);
							_varerr = true;
							continue;

						case 214:
							state = 215;
							catchState = 0;
							continue;

						case 215:
							state = 216;
							Common.LogImpl("1112656725", "Ende Dups, Error aufgetreten?: " + BA.ObjectToString(_varerr), 0);
							continue;

						case 216:
							state = 219;
							// A remaining error reports code 1 before the file is closed, and the
							// final code below is still queued after it.
							if (_varerr) {
								state = 218;
							}
							continue;

						case 218:
							state = 219;
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 1);
							continue;

						case 219:
							state = 220;
							// A short pause lets queued events run before the connection is
							// closed.
							Common.Sleep(ba, this, 100);
							state = 253;
							return;

						case 253:
							state = 220;
							logcheck._sql_check.Close();
							continue;

						case 220:
							state = 225;
							// Code 4 if any list had entries, otherwise 0; either reaches
							// runLogCheck only after this resume returns.
							if (_listetief.getSize() + _listedups.getSize() + _listefehlt.getSize() + _listegt.getSize() > 0) {
								state = 222;
							} else {
								state = 224;
							}
							continue;

						case 222:
							state = 225;
							Common.LogImpl("1112656736", "Call CheckLogFin 4", 0);
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 4);
							continue;

						case 224:
							state = 225;
							Common.LogImpl("1112656739", "Call CheckLogFin 0", 0);
							Common.CallSubDelayed2(ba, logcheck.getObject(), "CheckLog_Fin", 0);
							continue;

						case 225:
							state = -1;
							continue;

						default:
							continue;
					}
				} catch (Exception e) {
					// Without an active catch state the exception leaves resume; otherwise it is
					// stored for LastException and execution moves to the catch state.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Empty sub named after an awaited event; the success flag goes to the waiting resumable sub,
	 * not here.
	 */
	public static void _complete(boolean _success) throws Exception {
	}

	/**
	 * Empty target for the dups_weiter event; its Boolean reaches the WaitFor in CheckLog as
	 * result[0].
	 */
	public static void _dups_weiter(boolean _success) throws Exception {
	}

	/**
	 * Counts the Log rows matching starter._varfilter. The result comes back as text and is parsed
	 * as a double, so "3" gives 3; any failure, including a filter that breaks the SQL, is logged
	 * and returns 0, which makes the callers skip the row.
	 */
	public static int _count_cl() throws Exception {
		int _n = 0;
		try {
			_n = (int) Double.parseDouble(_sql_check.ExecQuerySingleResult("SELECT COUNT (*) FROM log WHERE " + starter._varfilter));
		} catch (Exception e) {
			ba.setLastException(e);
			Common.LogImpl("1112721926", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		return _n;
	}

	/**
	 * Starts the interactive run; no wrapper is returned because nothing waits for it.
	 */
	public static void _logcheck_start() throws Exception {
		new ResumableSub_LogCheck_start(null).resume(ba, null);
	}

	// Lets the user pick the current log file or several files, checks them one after another
	// and shows a summary afterwards.
	public static class ResumableSub_LogCheck_start extends BA.ResumableSub {
		public ResumableSub_LogCheck_start(logcheck parent) {
			this.parent = parent;
		}

		logcheck parent;
		boolean _success = false;
		int _result = 0;
		Map _listselect = null;
		String _vardatei = "";
		List _filelist = null;
		String _tmppfad = "";
		String _tmpdatei = "";
		StringBuilderWrapper _sb = null;
		int _i = 0;
		String[] _tmpdaten = null;
		int _msgresult = 0;
		int step7;
		int limit7;
		int step16;
		int limit16;
		int step21;
		int limit21;
		int step25;
		int limit25;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						_success = false;
						// Asks which file to check; the answer arrives through the msgbox_result
						// event in state 107.
						logcheck._xui.Msgbox2Async(ba, main._loc._localize("txt_LogCheck_F"),
								main._loc._localize("txt_LogCheck_T"), main._loc._localize("txt_LogCheck_C"), "",
								main._loc._localize("txt_LogCheck_A"), (Image) Common.Null);
						Common.WaitFor("msgbox_result", ba, this, null);
						state = 107;
						return;

					case 107:
						state = 1;
						_result = (Integer) result[0];
						// Shows a progress dialog over the log view page; Sleep(0) then yields
						// once so it can appear before the work starts.
						servicemodul._progdiagalt("Lade Daten, suche Fehler", main._page_logview._root);
						Common.Sleep(ba, this, 0);
						state = 108;
						return;

					case 108:
						state = 1;
						// Closes a connection left open by earlier use before a new selection is
						// made.
						logcheck._sql_check.Close();
						_listselect = new Map();
						_listselect.Initialize();
						continue;

					case 1:
						state = 22;
						// Any answer other than positive, including closing the dialog, leads to
						// the file browser.
						if (_result == logcheck._xui.DialogResponse_Positive) {
							state = 3;
						} else {
							state = 11;
						}
						continue;

					case 3:
						state = 4;
						// Positive answer: the current log file, named by servicemodul and looked
						// up in the configured log folder; if it does not exist nothing is
						// selected and the no-selection message is shown.
						_vardatei = servicemodul._gendateiname();
						continue;

					case 4:
						state = 9;
						if (File.Exists(main._setuppage._varlogpfad, _vardatei)) {
							state = 6;
						} else {
							state = 8;
						}
						continue;

					case 6:
						state = 9;
						_success = true;
						// runLogCheck reads entries by position, so key 1 still makes this the
						// only and first entry.
						_listselect.Put(1, new String[] {main._setuppage._varlogpfad, _vardatei});
						continue;

					case 8:
						state = 9;
						_success = false;
						continue;

					case 9:
						state = 22;
						continue;

					case 11:
						state = 12;
						_filelist = new List();
						// The user picks one or more files with the "db" filter, starting in the
						// log folder; a list that is not initialized means nothing was chosen.
						_filelist = servicemodul._browse_file_multi(main._setuppage._varlogpfad, "db", main._mainform);
						continue;

					case 12:
						state = 21;
						if (_filelist.IsInitialized()) {
							state = 14;
						} else {
							state = 20;
						}
						continue;

					case 14:
						state = 15;
						_tmppfad = "";
						_tmpdatei = "";
						_sb = new StringBuilderWrapper();
						_sb.Initialize();
						continue;

					case 15:
						state = 18;
						step7 = 1;
						limit7 = _filelist.getSize() - 1;
						_i = 0;
						state = 109;
						continue;

					case 109:
						state = 18;
						if ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)) {
							state = 17;
						}
						continue;

					case 110:
						state = 109;
						_i = 0 + _i + step7;
						continue;

					case 17:
						state = 110;
						_tmppfad = File.GetFileParent(BA.ObjectToString(_filelist.Get(_i)));
						_tmpdatei = File.GetName(BA.ObjectToString(_filelist.Get(_i)));
						Common.LogImpl("1112525348", _tmppfad + "; " + _tmpdatei, 0);
						// Each chosen path is split into folder and file name and stored under its
						// list index.
						_listselect.Put(_i, new String[] {_tmppfad, _tmpdatei});
						continue;

					case 18:
						state = 21;
						_success = true;
						continue;

					case 20:
						state = 21;
						_success = false;
						continue;

					case 21:
						state = 22;
						continue;

					case 22:
						state = 106;
						if (_success) {
							state = 24;
						} else {
							state = 105;
						}
						continue;

					case 24:
						state = 25;
						// Prepares the shared run state with the run flag on, the outcome lists
						// emptied, the selection stored and both counters at 0; runLogCheck is
						// then started, and this sub waits for RunLogCheck_fin.
						logcheck._varchecklogrun = true;
						logcheck._l_0.Initialize();
						logcheck._l_err.Initialize();
						logcheck._l_suc.Initialize();
						logcheck._listelogcheck = _listselect;
						logcheck._poslogcheck = 0;
						logcheck._poslogcheckfile = 0;
						logcheck._runlogcheck(logcheck._listelogcheck);
						Common.WaitFor("runlogcheck_fin", ba, this, null);
						state = 111;
						return;

					case 111:
						state = 25;
						// true when the run was aborted
						_success = (Boolean) result[0];
						// A new builder collects the summary text.
						_sb = new StringBuilderWrapper();
						_sb.Initialize();
						continue;

					case 25:
						state = 44;
						if (logcheck._l_0.getSize() > 0) {
							state = 27;
						}
						continue;

					case 27:
						state = 28;
						_sb.Append(main._loc._localize("txt_dups_noErr")).Append(Common.CRLF);
						_tmppfad = "";
						// Sorting puts entries of the same folder next to each other, because each
						// entry starts with its folder.
						logcheck._l_0.Sort(true);
						continue;

					case 28:
						state = 43;
						step16 = 1;
						limit16 = logcheck._l_0.getSize() - 1;
						_i = 0;
						state = 112;
						continue;

					case 112:
						state = 43;
						if ((step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16)) {
							state = 30;
						}
						continue;

					case 113:
						state = 112;
						_i = 0 + _i + step16;
						continue;

					case 30:
						state = 31;
						// Each entry is split at "; " into folder and file, and the last element
						// is the file; for example "logs; a.db" followed by "logs; b.db" becomes
						// "logs; a.db, b.db".
						_tmpdaten = Regex.Split("; ", BA.ObjectToString(logcheck._l_0.Get(_i)));
						continue;

					case 31:
						// files of the same folder are listed on one line
						state = 42;
						if (!_tmppfad.equals(_tmpdaten[0])) {
							state = 33;
						} else {
							state = 41;
						}
						continue;

					case 33:
						state = 34;
						continue;

					case 34:
						state = 39;
						// A new folder starts a new line whenever the builder already holds text.
						if (_sb.getLength() > 0) {
							state = 36;
						}
						continue;

					case 36:
						state = 39;
						_sb.Append(Common.CRLF);
						continue;

					case 39:
						state = 42;
						_sb.Append(BA.ObjectToString(logcheck._l_0.Get(_i)));
						continue;

					case 41:
						state = 42;
						_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length - 1]);
						continue;

					case 42:
						state = 113;
						_tmppfad = _tmpdaten[0];
						continue;

					case 43:
						state = 44;
						continue;

					case 44:
						state = 69;
						if (logcheck._l_suc.getSize() > 0) {
							state = 46;
						}
						continue;

					case 46:
						state = 47;
						continue;

					case 47:
						state = 52;
						// A blank line separates this section from earlier text.
						if (_sb.getLength() > 1) {
							state = 49;
						}
						continue;

					case 49:
						state = 52;
						_sb.Append(Common.CRLF).Append(Common.CRLF);
						continue;

					case 52:
						state = 53;
						_sb.Append(main._loc._localize("txt_dups_Suc")).Append(Common.CRLF);
						_tmppfad = "";
						logcheck._l_suc.Sort(true);
						continue;

					case 53:
						state = 68;
						step21 = 1;
						limit21 = logcheck._l_suc.getSize() - 1;
						_i = 0;
						state = 114;
						continue;

					case 114:
						state = 68;
						if ((step21 > 0 && _i <= limit21) || (step21 < 0 && _i >= limit21)) {
							state = 55;
						}
						continue;

					case 115:
						state = 114;
						_i = 0 + _i + step21;
						continue;

					case 55:
						state = 56;
						_tmpdaten = Regex.Split("; ", BA.ObjectToString(logcheck._l_suc.Get(_i)));
						continue;

					case 56:
						state = 67;
						if (!_tmppfad.equals(_tmpdaten[0])) {
							state = 58;
						} else {
							state = 66;
						}
						continue;

					case 58:
						state = 59;
						continue;

					case 59:
						state = 64;
						// Within this section a new folder starts a new line, except for the first
						// entry, which follows the heading's line break.
						if (_sb.getLength() > 0 && _i > 0) {
							state = 61;
						}
						continue;

					case 61:
						state = 64;
						_sb.Append(Common.CRLF);
						continue;

					case 64:
						state = 67;
						_sb.Append(BA.ObjectToString(logcheck._l_suc.Get(_i)));
						continue;

					case 66:
						state = 67;
						_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length - 1]);
						continue;

					case 67:
						state = 115;
						_tmppfad = _tmpdaten[0];
						continue;

					case 68:
						state = 69;
						continue;

					case 69:
						state = 94;
						if (logcheck._l_err.getSize() > 0) {
							state = 71;
						}
						continue;

					case 71:
						state = 72;
						continue;

					case 72:
						state = 77;
						if (_sb.getLength() > 1) {
							state = 74;
						}
						continue;

					case 74:
						state = 77;
						_sb.Append(Common.CRLF).Append(Common.CRLF);
						continue;

					case 77:
						state = 78;
						_sb.Append(main._loc._localize("txt_dups_err")).Append(Common.CRLF);
						_tmppfad = "";
						logcheck._l_err.Sort(true);
						continue;

					case 78:
						state = 93;
						step25 = 1;
						limit25 = logcheck._l_err.getSize() - 1;
						_i = 0;
						state = 116;
						continue;

					case 116:
						state = 93;
						if ((step25 > 0 && _i <= limit25) || (step25 < 0 && _i >= limit25)) {
							state = 80;
						}
						continue;

					case 117:
						state = 116;
						_i = 0 + _i + step25;
						continue;

					case 80:
						state = 81;
						_tmpdaten = Regex.Split("; ", BA.ObjectToString(logcheck._l_err.Get(_i)));
						continue;

					case 81:
						state = 92;
						if (!_tmppfad.equals(_tmpdaten[0])) {
							state = 83;
						} else {
							state = 91;
						}
						continue;

					case 83:
						state = 84;
						continue;

					case 84:
						state = 89;
						if (_sb.getLength() > 0 && _i > 0) {
							state = 86;
						}
						continue;

					case 86:
						state = 89;
						_sb.Append(Common.CRLF);
						continue;

					case 89:
						state = 92;
						_sb.Append(BA.ObjectToString(logcheck._l_err.Get(_i)));
						continue;

					case 91:
						state = 92;
						_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length - 1]);
						continue;

					case 92:
						state = 117;
						_tmppfad = _tmpdaten[0];
						continue;

					case 93:
						state = 94;
						continue;

					case 94:
						state = 103;
						// When the run was aborted, a note is added at the end of the summary.
						if (_success) {
							state = 96;
						}
						continue;

					case 96:
						state = 97;
						continue;

					case 97:
						state = 102;
						if (_sb.getLength() > 0) {
							state = 99;
						}
						continue;

					case 99:
						state = 102;
						_sb.Append(Common.CRLF).Append(Common.CRLF);
						continue;

					case 102:
						state = 103;
						_sb.Append(main._loc._localize("txt_dups_abb"));
						continue;

					case 103:
						state = 106;
						servicemodul._progdiagalt_off();
						// Closes the progress dialog and shows the summary; the sub waits until it
						// is dismissed.
						logcheck._xui.MsgboxAsync(ba, _sb.ToString(), main._loc._localize("txt_dups_end"));
						Common.WaitFor("msgbox_result", ba, this, null);
						state = 118;
						return;

					case 118:
						state = 106;
						_msgresult = (Integer) result[0];
						continue;

					case 105:
						state = 106;
						servicemodul._progdiagalt_off();
						// Nothing selected: the no-selection message is shown instead of starting
						// a run.
						logcheck._xui.MsgboxAsync(ba, main._loc._localize("txt_dups_noSel"), main._loc._localize("txt_noselect_file"));
						Common.WaitFor("msgbox_result", ba, this, null);
						state = 119;
						return;

					case 119:
						state = 106;
						_msgresult = (Integer) result[0];
						continue;

					case 106:
						state = -1;
						Common.LogImpl("1112525441", "Beende Dup Check", 0);
						// Every path of this sub ends here: the run flag is cleared and the log
						// view page is closed.
						logcheck._varchecklogrun = false;
						b4xpages._closepage(main._page_logview);
						continue;

					default:
						continue;
				}
			}
		}
	}

	/**
	 * Empty target for msgbox_result; the chosen button reaches the waiting sub as result[0].
	 */
	public static void _msgbox_result(int _result) throws Exception {
	}

	/**
	 * Empty target for RunLogCheck_fin; the abort flag reaches LogCheck_start as result[0].
	 */
	public static void _runlogcheck_fin(boolean _success) throws Exception {
	}

	/**
	 * Creates the module-level objects; the lists become usable only after the Initialize calls in
	 * LogCheck_start.
	 */
	public static String _process_globals() throws Exception {
		_fx = new JFX();
		_xui = new B4XViewWrapper.XUI();
		_sql_check = new SQL();
		_mypfad = "";
		_myfile = "";
		_l_0 = new List();
		_l_err = new List();
		_l_suc = new List();
		_varchecklogrun = false;
		_poslogcheck = 0;
		_listelogcheck = new Map();
		_poslogcheck = 0;
		_poslogcheckfile = 0;
		return "";
	}

	/**
	 * Starts the per-file loop and returns its wrapper; LogCheck_start waits for RunLogCheck_fin
	 * instead of this wrapper.
	 */
	public static Common.ResumableSubWrapper _runlogcheck(Map _listselect) throws Exception {
		ResumableSub_runLogCheck rsub = new ResumableSub_runLogCheck(null, _listselect);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	// Runs CheckLog for every selected file and sorts the files by result.
	// Raises RunLogCheck_fin with true if the user aborted.
	public static class ResumableSub_runLogCheck extends BA.ResumableSub {
		public ResumableSub_runLogCheck(logcheck parent, Map _listselect) {
			this.parent = parent;
			this._listselect = _listselect;
		}

		logcheck parent;
		Map _listselect;
		boolean _varabbruch = false;
		int _fileindex = 0;
		String[] _varstr = null;
		int _result = 0;
		int step5;
		int limit5;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;

					case 0:
						state = 1;
						_varabbruch = false;
						continue;

					case 1:
						state = 25;
						step5 = 1;
						limit5 = _listselect.getSize() - 1;
						// Resumes at _poslogcheckfile, which LogCheck_start sets to 0; the index
						// is written back for each file.
						_fileindex = logcheck._poslogcheckfile;
						state = 26;
						continue;

					case 26:
						state = 25;
						if ((step5 > 0 && _fileindex <= limit5) || (step5 < 0 && _fileindex >= limit5)) {
							state = 3;
						}
						continue;

					case 27:
						state = 26;
						_fileindex = 0 + _fileindex + step5;
						continue;

					case 3:
						state = 4;
						logcheck._poslogcheckfile = _fileindex;
						continue;

					case 4:
						state = 19;
						// A file is checked only while the run flag is set; otherwise the loop
						// just moves on.
						if (logcheck._varchecklogrun) {
							state = 6;
						}
						continue;

					case 6:
						state = 7;
						// The selection map is read by position, so its keys do not matter.
						_varstr = (String[]) _listselect.GetValueAt(_fileindex);
						logcheck._mypfad = _varstr[0];
						logcheck._myfile = _varstr[1];
						// Starts CheckLog for this file and waits for its first CheckLog_Fin code.
						logcheck._checklog();
						Common.WaitFor("checklog_fin", ba, this, null);
						state = 28;
						return;

					case 28:
						state = 7;
						_result = (Integer) result[0];
						Common.LogImpl("1112590861", "result: " + BA.NumberToString(_result), 0);
						continue;

					case 7:
						state = 18;
						// Sorts the file by code: 0 to the no-hit list, 1 to the error list, 2 and
						// 4 to the success list, and 3 aborts; any other value changes nothing.
						switch (_result) {
							case 0:
								state = 9;
								break;
							case 1:
								state = 11;
								break;
							case 2:
								state = 13;
								break;
							case 3:
								state = 15;
								break;
							case 4:
								state = 17;
								break;
						}
						continue;

					case 9:
						state = 18;
						Common.LogImpl("1112590865", "nix gefunden in : " + logcheck._mypfad + "; " + logcheck._myfile, 0);
						logcheck._l_0.Add(logcheck._mypfad + "; " + logcheck._myfile);
						continue;

					case 11:
						state = 18;
						Common.LogImpl("1112590869", "Fehler gefunden bei verarbeiten: " + logcheck._mypfad + "; " + logcheck._myfile, 0);
						logcheck._l_err.Add(logcheck._mypfad + "; " + logcheck._myfile);
						continue;

					case 13:
						state = 18;
						Common.LogImpl("1112590873", "(ohne Fehler beendet), n\u00e4chste Datei", 0);
						logcheck._l_suc.Add(logcheck._mypfad + "; " + logcheck._myfile);
						continue;

					case 15:
						state = 18;
						Common.LogImpl("1112590877", "Abbruch gedr\u00fcckt", 0);
						// Abort: the file goes into no list, and the loop ends after this file.
						_varabbruch = true;
						state = 18;
						continue;

					case 17:
						state = 18;
						Common.LogImpl("1112590882", "ohne Fehler beendet bzw. korrigiert", 0);
						logcheck._l_suc.Add(logcheck._mypfad + "; " + logcheck._myfile);
						continue;

					case 18:
						state = 19;
						continue;

					case 19:
						state = 24;
						if (_varabbruch) {
							state = 21;
						}
						continue;

					// Leaves the loop by jumping straight to the final state.
					case 21:
						state = 24;
						state = 25;
						continue;

					case 24:
						state = 27;
						// Each following file starts its review loops from the first row.
						logcheck._poslogcheck = 0;
						continue;

					case 25:
						state = -1;
						// Reports whether the user aborted; LogCheck_start receives it as
						// result[0].
						Common.CallSubDelayed2(ba, logcheck.getObject(), "RunLogCheck_fin", _varabbruch);
						continue;

					default:
						continue;
				}
			}
		}
	}

	/**
	 * Empty target for CheckLog_Fin; the code reaches runLogCheck's WaitFor as result[0].
	 */
	public static void _checklog_fin(int _result) throws Exception {
	}
}
