/*
 * Downloads reference lists as JSON or plain text over HTTP, upserts their entries into the Berge
 * table of BergePos.db, and looks up single references on demand. Each routine is a resumable sub:
 * a static entry point builds a ResumableSub state machine, runs it until its first wait, and
 * returns a wrapper that callers can wait on. The bulk imports share the static SQL handle
 * _sql_g_in, the counters _gpx_count, _gpx_count_tmp and _gpx_procount, and the text
 * _gpx_prog_txt. Each import opens the database if needed, inserts row by row while driving a
 * progress dialog, closes the handle and reports to the "Setup Page" through GPX_Service_Fin.
 * RefInfo_Abfragen reads the table and, when the reference is missing, first waits on
 * SingleRefToDB, which itself waits on GetSingleRef.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * Module class with static state only: the nested ResumableSub classes get null as parent and work
 * directly on the static fields below.
 */
public class get_gma_refs {
	public static get_gma_refs mostCurrent = new get_gma_refs();
	/**
	 * Module BA context; each entry point passes it to the first resume, and every Sleep, WaitFor
	 * and CallSub in the state machines is dispatched through it.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.get_gma_refs", null);

	public static Common __c;
	/**
	 * _gpx_count counts the rows written in the current bulk import and feeds the final message
	 * and the percentage. _gpx_count_tmp counts the rows written since the progress bar was last
	 * moved and is reset to 0 after each move.
	 */
	public static long _gpx_count;
	public static long _gpx_count_tmp;
	/**
	 * Last percentage sent to the progress dialog. A new value is pushed only when it is larger
	 * than this one, and only _process_globals sets it back to 0. Values stay between 0 and 100,
	 * so the byte never overflows.
	 */
	public static byte _gpx_procount;
	/**
	 * Shared SQLite handle for BergePos.db. _process_globals creates it empty. Routines initialize
	 * it when IsInitialized is false, and several of them close it at their end, so each routine
	 * checks before using it.
	 */
	public static SQL _sql_g_in;
	/**
	 * Scratch holder for the SQL text last run; every routine overwrites it before use.
	 */
	public static String _query_gpx;
	/**
	 * Progress text shown in the dialog; set to "-" once an import has completed.
	 */
	public static String _gpx_prog_txt;
	/**
	 * Handles to other modules of the program; they are only set to null here, and the code below
	 * calls those modules through their static members.
	 */
	public static cssutils _cssutils;
	public static dateutils _dateutils;
	public static main _main;
	public static servicemodul _servicemodul;
	public static dbutils _dbutils;
	public static service_zusatz_info _service_zusatz_info;
	public static comaputilities _comaputilities;
	public static dxcc_modul _dxcc_modul;
	public static eqsl_upload _eqsl_upload;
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
		// Loads this class's sub table into ba so that subs and events can be found by name.
		ba.loadHtSubs(get_gma_refs.class);
		// Only when ba is a ShellBA are the SHELL and CREATE events raised, and this happens
		// before the field defaults below are assigned.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.get_gma_refs", ba);
		}
		// Defaults only: _sql_g_in stays null until _process_globals creates the SQL object, so no
		// routine may run before that call.
		__c = null;
		_gpx_count = 0L;
		_gpx_count_tmp = 0L;
		_gpx_procount = (byte) 0;
		_sql_g_in = null;
		_query_gpx = "";
		_gpx_prog_txt = "";
		_cssutils = null;
		_dateutils = null;
		_main = null;
		_servicemodul = null;
		_dbutils = null;
		_service_zusatz_info = null;
		_comaputilities = null;
		_dxcc_modul = null;
		_eqsl_upload = null;
		_gpx_modul = null;
		_gpx_service = null;
		_karte = null;
		_loc_service = null;
		_logcheck = null;
		_merge_service = null;
		_setup = null;
		_starter = null;
		_b4xcollections = null;
		_b4xpages = null;
		_httputils2service = null;
		_xuiviewsutils = null;
	}

	/**
	 * Empty jobdone handler. httpjob completions reach the waiting state machines through
	 * Common.WaitFor("jobdone", ...), and this body does nothing.
	 */
	public static void _jobdone(httpjob _job) throws Exception {
	}
	/**
	 * Class passed as the event target when each httpjob is initialized, so its jobdone event
	 * comes back to this module.
	 */
	public static Class<?> getObject() {
		return get_gma_refs.class;
	}

	/**
	 * Starts the COTA import for one dxcc value. The state machine runs synchronously up to its
	 * first wait, and the returned wrapper completes with null once the machine reaches state -1.
	 */
	public static Common.ResumableSubWrapper _cota_update(final String _dxcc) throws Exception {
		final ResumableSub_COTA_Update rsub = new ResumableSub_COTA_Update(null, _dxcc);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * State machine for the COTA import. Each case does one step and sets the next state. A wait
	 * records the state to resume at and returns, and a later resume call delivers the awaited
	 * value in result[0].
	 */
	public static class ResumableSub_COTA_Update extends BA.ResumableSub {
		public ResumableSub_COTA_Update(b4j.udxlog_win.get_gma_refs parent, String _dxcc) {
			this.parent = parent;
			this._dxcc = _dxcc;
		}

		b4j.udxlog_win.get_gma_refs parent;
		String _dxcc;

		/**
		 * Set to empty at start and passed as the message on the failure reports; this routine
		 * never assigns it any other value.
		 */
		String _tmperr = "";
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;

		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _ref = "";
		String _latitude = "";
		String _ref_name = "";
		String _locator = "";
		String _cota2 = "";
		String _longitude = "";
		String _cota1 = "";
		/**
		 * Collects the distinct reference codes of one JSON entry, joined by " ;"; the result
		 * becomes the Berg value of the row.
		 */
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		/**
		 * Loop position kept in fields because the loop spans returns from resume (each Sleep),
		 * and plain locals would not survive them.
		 */
		BA.IterableList group;
		int index;
		int groupLen;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			// Runs until a case returns (a wait, or the finish at -1); a break only moves on to
			// the next state within the same call.
			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;
							Common.LogImpl("1108986369","GetDatenDB_COTA",0);
							_tmperr = "";
							// Opens the "load from DB" progress dialog on the setup page before
							// the file check and the download.
							servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
							break;
						case 1:
							this.state = 12;
							// A missing file is created together with the Berge table. For an
							// existing file the shared handle is opened only if it is not already
							// initialized.
							if (File.Exists(starter._pfad_service,"BergePos.db")==false) {
								this.state = 3;
							}
							else {
								this.state = 5;
							}
							break;
						case 3:
							this.state = 12;
							Common.LogImpl("1108986377","Datei wird angelegt (BergePos.db)",0);
							// With the last argument true the file is created. The Berge table
							// then gets an integer primary key id, and every other column is text.
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
							_sql_g_in.ExecNonQuery(_query_gpx);
							break;
						case 5:
							this.state = 6;
							Common.LogImpl("1108986382","Datei wird geöffnet",0);
							break;
						case 6:
							this.state = 11;
							// The handle can still be open when an earlier routine did not close
							// it; re-initializing is then skipped.
							if (_sql_g_in.IsInitialized()==false) {
								this.state = 8;
							}
							break;
						case 8:
							this.state = 11;
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							break;
						case 11:
							this.state = 12;
							break;
						case 12:
							this.state = 13;
							// Both counters restart for each import. _gpx_procount is left as it
							// is, so the bar moves only when the new percentage exceeds the last
							// one shown.
							_gpx_count = 0;
							_gpx_count_tmp = 0;
							Common.LogImpl("1108986389","Sub COTA, Rufe php auf:\nhttps://refs.example/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="+Common.SmartStringFormatter("",_dxcc)+"",0);
							_getrefsinfo = new httpjob();
							_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
							// SmartStringFormatter with an empty format only turns the dxcc value
							// into text, which is placed into the query string as it is.
							_getrefsinfo._download("https://refs.example/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="+Common.SmartStringFormatter("",_dxcc)+"");
							// Suspends until this job's jobdone event; state 89 then takes the
							// finished job from result[0].
							Common.WaitFor("jobdone", ba, this, _getrefsinfo);
							this.state = 89;
							return;
						case 89:
							this.state = 13;
							_getrefsinfo = (httpjob) result[0];
							break;
						case 13:
							this.state = 88;
							// An HTTP failure goes to state 87, which releases the job and reports
							// failure to the setup page.
							if (_getrefsinfo._success) {
								this.state = 15;
							}
							else {
								this.state = 87;
							}
							break;
						case 15:
							this.state = 16;
							_tempstring = _getrefsinfo._getstring();
							Common.LogImpl("1108986401","Rückmeldung: "+Common.SmartStringFormatter("",_tempstring)+"",0);
							break;
						case 16:
							this.state = 85;
							// A body of 20 characters or fewer, or one containing "failed", counts
							// as no data. For example, an empty JSON array "[]" has 2 characters,
							// so it goes to state 84 and is reported as a failure rather than as
							// zero imported rows.
							if (_tempstring.length()>20 && _tempstring.contains("failed")==false) {
								this.state = 18;
							}
							else {
								this.state = 84;
							}
							break;
						case 18:
							this.state = 19;
							Common.LogImpl("1108986404","Query: sugcess 3",0);
							_parser = new JSONParser();
							_parser.Initialize(_tempstring);
							_jroot = new List();
							// The body must be a top-level JSON array of objects. catchState is 0
							// here, so a parse error is rethrown out of resume.
							_jroot = _parser.NextArray();
							_varcountresult = _jroot.getSize();
							Common.LogImpl("1108986412","StarteSpinner",0);
							// The localized save text takes two parameters: the entry count and
							// the localized COTA label.
							_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),main._loc._localize("txt_GPX_Save_COTA")}));
							servicemodul._progdiagspin(_gpx_prog_txt,0L,main._setuppage._root);
							Common.LogImpl("1108986415","gestartet 3",0);
							Common.LogImpl("1108986416",_gpx_prog_txt,0);
							// Sleep(0) yields once so the spinner dialog can be painted before the
							// insert loop starts.
							Common.Sleep(ba, this, 0);
							this.state = 90;
							return;
						case 90:
							this.state = 19;
							break;
						case 19:
							this.state = 76;
							_coljroot = new Map();
							// Iterates by index. State 91 tests index < groupLen, states 21 to 75
							// handle one entry, and state 92 increments the index. An empty array
							// goes straight to state 76.
							group = _jroot;
							index = 0;
							groupLen = group.getSize();
							this.state = 91;
							break;
						case 91:
							this.state = 76;
							if (index < groupLen) {
								this.state = 21;
								// Each element is a JSON object; wrapping its MyMap in a Map lets
								// the fields be read by key.
								_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group.Get(index));
							}
							break;
						case 92:
							this.state = 91;
							index++;
							break;
						case 21:
							this.state = 22;
							// Every field is turned into text with BA.ObjectToString; the checks
							// below then skip values that are empty or read "null".
							_ref = BA.ObjectToString(_coljroot.Get((Object)("ref")));
							_latitude = BA.ObjectToString(_coljroot.Get((Object)("latitude")));
							_ref_name = BA.ObjectToString(_coljroot.Get((Object)("name")));
							_locator = BA.ObjectToString(_coljroot.Get((Object)("locator")));
							_cota2 = BA.ObjectToString(_coljroot.Get((Object)("cota2")));
							_longitude = BA.ObjectToString(_coljroot.Get((Object)("longitude")));
							_cota1 = BA.ObjectToString(_coljroot.Get((Object)("cota1")));
							_sb = new StringBuilderWrapper();
							_sb.Initialize();
							break;
						case 22:
							// ref, cota1 and cota2 are each appended under their own catch state,
							// so an error with one code is logged and the remaining codes are
							// still tried.
							this.catchState = 36;
							this.state = 24;
							break;
						case 24:
							this.state = 25;
							this.catchState = 36;
							break;
						case 25:
							this.state = 34;
							// A code is appended only if it is non-empty, is not "null" in any
							// letter case, and is not already contained in _sb. The test is on
							// substrings, so a code that occurs inside an earlier code is skipped
							// as well.
							if (_ref.equals("")==false && _ref.toLowerCase().equals("null")==false && _sb.ToString().contains(_ref)==false) {
								this.state = 27;
							}
							break;
						case 27:
							this.state = 28;
							break;
						case 28:
							this.state = 33;
							// " ;" goes before every code except the first. Example: ref "X-1"
							// followed by cota1 "Y-2" gives "X-1 ;Y-2".
							if (_sb.getLength()>0) {
								this.state = 30;
							}
							break;
						case 30:
							this.state = 33;
							_sb.Append(" ;");
							break;
						case 33:
							this.state = 34;
							_sb.Append(_ref);
							break;
						case 34:
							this.state = 37;
							break;
						case 36:
							this.state = 37;
							// Resetting catchState to 0 means any later error is no longer routed
							// to this handler.
							this.catchState = 0;
							// LastException returns the exception that the catch block of resume
							// stored with setLastException.
							Common.LogImpl("1108986439","Error bei ref, "+_sb.ToString()+", "+Common.LastException(ba).getMessage(),0);
							break;
						case 37:
							this.catchState = 51;
							this.state = 39;
							break;
						case 39:
							this.state = 40;
							this.catchState = 51;
							break;
						case 40:
							this.state = 49;
							// Same rule as for ref, applied to cota1 against everything collected
							// so far.
							if (_cota1.equals("")==false && _cota1.toLowerCase().equals("null")==false && _sb.ToString().contains(_cota1)==false) {
								this.state = 42;
							}
							break;
						case 42:
							this.state = 43;
							break;
						case 43:
							this.state = 48;
							if (_sb.getLength()>0) {
								this.state = 45;
							}
							break;
						case 45:
							this.state = 48;
							_sb.Append(" ;");
							break;
						case 48:
							this.state = 49;
							_sb.Append(_cota1);
							break;
						case 49:
							this.state = 52;
							break;
						case 51:
							this.state = 52;
							this.catchState = 0;
							Common.LogImpl("1108986448","Error bei cota1, "+_sb.ToString()+", "+Common.LastException(ba).getMessage(),0);
							break;
						case 52:
							this.catchState = 66;
							this.state = 54;
							break;
						case 54:
							this.state = 55;
							this.catchState = 66;
							break;
						case 55:
							this.state = 64;
							// Same rule again for cota2; if it is equal to ref or cota1, or
							// contained in them, it is not added a second time.
							if (_cota2.equals("")==false && _cota2.toLowerCase().equals("null")==false && _sb.ToString().contains(_cota2)==false) {
								this.state = 57;
							}
							break;
						case 57:
							this.state = 58;
							break;
						case 58:
							this.state = 63;
							if (_sb.getLength()>0) {
								this.state = 60;
							}
							break;
						case 60:
							this.state = 63;
							_sb.Append(" ;");
							break;
						case 63:
							this.state = 64;
							_sb.Append(_cota2);
							break;
						case 64:
							this.state = 67;
							break;
						case 66:
							this.state = 67;
							this.catchState = 0;
							Common.LogImpl("1108986457","Error bei cota2, "+_sb.ToString()+", "+Common.LastException(ba).getMessage(),0);
							break;
						case 67:
							this.state = 68;
							this.catchState = 0;
							// If none of the three codes qualified, _name is empty and the row is
							// keyed by an empty Berg.
							_name = _sb.ToString();
							// Insert, or replace the row whose reference name matches (case-insensitive)
							_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
							// The first parameter fills the subquery, and the next six fill Berg,
							// Lat, Lon, Cmt (the entry's name), Loc and Ele. Ele is empty because
							// no height is read here. When no row matches, the subquery yields
							// NULL and SQLite assigns a new id.
							_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_latitude),(Object)(_longitude),(Object)(_ref_name),(Object)(_locator),(Object)("")}));
							// Sleep(0) after every insert keeps the UI responsive. Each row is its
							// own statement, with no transaction around the loop.
							Common.Sleep(ba, this, 0);
							this.state = 93;
							return;
						case 93:
							this.state = 68;
							_gpx_count = _gpx_count+1;
							_gpx_count_tmp = _gpx_count_tmp+1;
							break;
						case 68:
							this.state = 75;
							// The percentage is recomputed once at least 20 rows have been written
							// since the last update. Example: with 150 entries, after 20 rows
							// 20*100/150 = 13.33, which rounds to 13.
							if (_gpx_count_tmp>=20) {
								this.state = 70;
							}
							break;
						case 70:
							this.state = 71;
							// Long multiplication, then double division. _gpx_count never exceeds
							// the entry count, so the result is at most 100 and fits in a byte.
							// This point is reached only after 20 rows, so the divisor is never 0.
							_varbyte = (byte) Common.Round2((double) (_gpx_count*100L)/_varcountresult,0);
							break;
						case 71:
							this.state = 74;
							// _gpx_count_tmp is reset only inside this branch. If the percentage
							// has not risen, the check repeats after every following row.
							if (_varbyte>_gpx_procount) {
								this.state = 73;
							}
							break;
						case 73:
							this.state = 74;
							// Moves the spinner on the setup page, records the value, and yields
							// with Sleep(0) so the change is painted.
							servicemodul._progdiagspin_value(_varbyte,main._setuppage._root);
							_gpx_procount = _varbyte;
							_gpx_count_tmp = 0;
							Common.Sleep(ba, this, 0);
							this.state = 94;
							return;
						case 94:
							this.state = 74;
							break;
						case 74:
							this.state = 75;
							break;
						case 75:
							this.state = 92;
							break;
						case 76:
							this.state = 77;
							// After the loop, the dialog text is switched to the number of rows
							// actually written.
							_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),main._loc._localize("txt_GPX_Save_COTA")}));
							servicemodul._progdiagalt_change(_gpx_prog_txt,main._setuppage._root);
							break;
						case 77:
							this.catchState = 81;
							this.state = 79;
							break;
						case 79:
							this.state = 82;
							this.catchState = 81;
							// Saves starter's map to gma_locator.txt in starter's folder. A
							// failure is caught by state 81 and only logged, so the import still
							// reports success.
							File.WriteMap(starter._liste_gma_pos,"gma_locator.txt",starter._liste_gma);
							break;
						case 81:
							this.state = 82;
							this.catchState = 0;
							Common.LogImpl("1108986493","Save GMA_Locator.txt fehlgeschlagen",0);
							break;
						case 82:
							this.state = 85;
							this.catchState = 0;
							// Waits 100 ms before closing the shared handle and reporting
							// completion.
							Common.Sleep(ba, this, 100);
							this.state = 95;
							return;
						case 95:
							this.state = 85;
							// The handle is closed here, which is why the other routines check
							// IsInitialized and reopen it.
							_sql_g_in.Close();
							_gpx_prog_txt = "-";
							_getrefsinfo._release();
							// Reports success to the "Setup Page" through GPX_Service_Fin, with
							// true and an empty message.
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
							break;
						case 84:
							this.state = 85;
							_getrefsinfo._release();
							// A body that is too short or contains "failed" releases the job and
							// reports false with _tmperr.
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 85:
							this.state = 88;
							break;
						case 87:
							this.state = 88;
							_getrefsinfo._release();
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 88:
							this.state = -1;
							break;
					}
				}
				catch (Exception e) {
					// An exception thrown while catchState is 0 leaves resume. Otherwise the
					// machine continues at the catch state, with the exception stored for
					// Common.LastException.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Downloads a plain text list for the given table and hands it to the setup page's
	 * GetDatenDB_AR_List_Fin; the returned wrapper completes with null.
	 */
	public static Common.ResumableSubWrapper _cota_lh_get_ar(final String _tabelle) throws Exception {
		final ResumableSub_COTA_LH_Get_AR rsub = new ResumableSub_COTA_LH_Get_AR(null, _tabelle);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State machine without a try block, so any exception leaves resume directly.
	 */
	public static class ResumableSub_COTA_LH_Get_AR extends BA.ResumableSub {
		public ResumableSub_COTA_LH_Get_AR(b4j.udxlog_win.get_gma_refs parent,String _tabelle) {
			this.parent = parent;
			this._tabelle = _tabelle;
		}
		b4j.udxlog_win.get_gma_refs parent;
		String _tabelle;

		List _ar_list = null;
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		String[] _tmparry = null;
		int _i = 0;
		int step;
		int limit;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("1108789761","COTA_LH_Get_AR",0);
						_ar_list = new List();
						_ar_list.Initialize();
						// Only changes the text of the progress dialog, which is expected to be
						// open already.
						servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
						_getrefsinfo = new httpjob();
						_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
						// The table name is placed into the query string as it is, in the same way
						// as the dxcc values elsewhere.
						_getrefsinfo._download("https://refs.example/Get_COTA_LH_AR.php?Tabelle="+Common.SmartStringFormatter("",_tabelle)+"");
						Common.WaitFor("jobdone", ba, this, _getrefsinfo);
						this.state = 17;
						return;
					case 17:
						this.state = 1;
						_getrefsinfo = (httpjob) result[0];
						break;
					case 1:
						this.state = 16;
						if (_getrefsinfo._success) {
							this.state = 3;
						}
						else {
							this.state = 15;
						}
						break;
					case 3:
						this.state = 4;
						_tempstring = _getrefsinfo._getstring();
						Common.LogImpl("1108789779","Rückmeldung: "+Common.SmartStringFormatter("",_tempstring)+"",0);
						Common.LogImpl("1108789780",BA.NumberToString(_tempstring.length()),0);
						_ar_list = new List();
						_ar_list.Initialize();
						// Entries are separated by "<br>". Example: "A<br> B <br><br>C" splits
						// into "A", " B ", "" and "C". After trimming and skipping blanks the list
						// holds A, B and C.
						_tmparry = Regex.Split("<br>",_tempstring);
						Common.LogImpl("1108789785",BA.NumberToString(_tmparry.length),0);
						break;
					case 4:
						this.state = 13;
						// A counting loop from 0 to length-1 with step 1. State 18 tests the
						// bound, states 6 to 12 handle one element, and state 19 steps on.
						step = 1;
						limit = _tmparry.length-1;
						_i = 0 ;
						this.state = 18;
						break;
					case 18:
						this.state = 13;
						if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 6;
						break;
					case 19:
						this.state = 18;
						_i = _i + step ;
						break;
					case 6:
						this.state = 7;
						break;
					case 7:
						this.state = 12;
						if (_tmparry[_i].trim().equals("")==false) {
							this.state = 9;
						}
						break;
					case 9:
						this.state = 12;
						_ar_list.Add((Object)(_tmparry[_i].trim()));
						break;
					case 12:
						this.state = 19;
						break;
					case 13:
						this.state = 16;
						_getrefsinfo._release();
						// Success reports true with the collected list; HTTP failure, in state 15,
						// reports false with the still empty list. The job is released on both
						// paths.
						Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", true, _ar_list);
						break;
					case 15:
						this.state = 16;
						_getrefsinfo._release();
						Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", false, _ar_list);
						break;
					case 16:
						this.state = -1;
						break;
				}
			}
		}
	}
	/**
	 * Imports the entries returned for one reference query. The flow matches the COTA import, but
	 * the row name is built from eight code fields and the height goes into Ele.
	 */
	public static Common.ResumableSubWrapper _getdatendb(final String _referenz) throws Exception {
		final ResumableSub_GetDatenDB rsub = new ResumableSub_GetDatenDB(null, _referenz);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State machine for GetDatenDB. Building the codes has no catch states here; only the
	 * gma_locator.txt save at the end is guarded.
	 */
	public static class ResumableSub_GetDatenDB extends BA.ResumableSub {
		public ResumableSub_GetDatenDB(b4j.udxlog_win.get_gma_refs parent,String _referenz) {
			this.parent = parent;
			this._referenz = _referenz;
		}
		b4j.udxlog_win.get_gma_refs parent;
		String _referenz;

		String _tmperr = "";
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;

		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _gca = "";
		String _ref = "";
		String _wca = "";
		String _wlota = "";
		String _height = "";
		String _longitude = "";
		String _iota = "";
		String _ref_name = "";
		String _locator = "";
		String _latitude = "";
		String _gna = "";
		String _wff = "";
		String _cota = "";
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		BA.IterableList group;
		int index;
		int groupLen;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;
							Common.LogImpl("1108855297","GetDatenDB",0);
							_tmperr = "";
							// Changes the text of an open progress dialog, whereas the other
							// imports open one with _progdiagalt.
							servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
							break;
						case 1:
							this.state = 12;
							if (File.Exists(starter._pfad_service,"BergePos.db")==false) {
								this.state = 3;
							}
							else {
								this.state = 5;
							}
							break;
						case 3:
							this.state = 12;
							Common.LogImpl("1108855307","Datei wird angelegt (BergePos.db)",0);
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
							_sql_g_in.ExecNonQuery(_query_gpx);
							break;
						case 5:
							this.state = 6;
							Common.LogImpl("1108855312","Datei wird geöffnet",0);
							break;
						case 6:
							this.state = 11;
							if (_sql_g_in.IsInitialized()==false) {
								this.state = 8;
							}
							break;
						case 8:
							this.state = 11;
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							break;
						case 11:
							this.state = 12;
							break;
						case 12:
							this.state = 13;
							_gpx_count = 0;
							_gpx_count_tmp = 0;
							// The logged URL is the same one downloaded next, built from the
							// reference argument.
							Common.LogImpl("1108855320","Sub GetDatenDB, Rufe Get_Sumits.php auf:\nhttps://refs.example/Get_Sumits.php?Ref="+Common.SmartStringFormatter("",_referenz)+"",0);
							_getrefsinfo = new httpjob();
							_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
							_getrefsinfo._download("https://refs.example/Get_Sumits.php?Ref="+Common.SmartStringFormatter("",_referenz)+"");
							Common.WaitFor("jobdone", ba, this, _getrefsinfo);
							this.state = 107;
							return;
						case 107:
							this.state = 13;
							_getrefsinfo = (httpjob) result[0];
							break;
						case 13:
							this.state = 106;
							if (_getrefsinfo._success) {
								this.state = 15;
							}
							else {
								this.state = 105;
							}
							break;
						case 15:
							this.state = 16;
							_tempstring = _getrefsinfo._getstring();
							break;
						case 16:
							this.state = 103;
							// Same rule as the other imports: a body of 20 characters or fewer, or
							// one containing "failed", goes to state 102 and is reported as a
							// failure.
							if (_tempstring.length()>20 && _tempstring.contains("failed")==false) {
								this.state = 18;
							}
							else {
								this.state = 102;
							}
							break;
						case 18:
							this.state = 19;
							Common.LogImpl("1108855339","Query: sugcess 3",0);
							_parser = new JSONParser();
							_parser.Initialize(_tempstring);
							_jroot = new List();
							_jroot = _parser.NextArray();
							_varcountresult = _jroot.getSize();
							// Closes the load dialog and yields once; the spinner is opened only
							// after the resume in state 108.
							servicemodul._progdiagalt_off();
							Common.Sleep(ba, this, 0);
							this.state = 108;
							return;
						case 108:
							this.state = 19;
							Common.LogImpl("1108855349","StarteSpinner",0);
							_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),main._loc._localize("txt_GPX_Save_Summits")}));
							servicemodul._progdiagspin(_gpx_prog_txt,0L,main._setuppage._root);
							Common.LogImpl("1108855352","gestartet 3",0);
							Common.LogImpl("1108855353",_gpx_prog_txt,0);
							Common.Sleep(ba, this, 0);
							this.state = 109;
							return;
						case 109:
							this.state = 19;
							break;
						case 19:
							this.state = 94;
							_coljroot = new Map();
							group = _jroot;
							index = 0;
							groupLen = group.getSize();
							this.state = 110;
							break;
						case 110:
							this.state = 94;
							if (index < groupLen) {
								this.state = 21;
								// Each array element is wrapped as a Map so that its fields can be
								// read by key.
								_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group.Get(index));
							}
							break;
						case 111:
							this.state = 110;
							index++;
							break;
						case 21:
							this.state = 22;
							_gca = BA.ObjectToString(_coljroot.Get((Object)("gca")));
							_ref = BA.ObjectToString(_coljroot.Get((Object)("ref")));
							_wca = BA.ObjectToString(_coljroot.Get((Object)("wca")));
							_wlota = BA.ObjectToString(_coljroot.Get((Object)("wlota")));
							_height = BA.ObjectToString(_coljroot.Get((Object)("height")));
							_longitude = BA.ObjectToString(_coljroot.Get((Object)("longitude")));
							_iota = BA.ObjectToString(_coljroot.Get((Object)("iota")));
							_ref_name = BA.ObjectToString(_coljroot.Get((Object)("name")));
							_locator = BA.ObjectToString(_coljroot.Get((Object)("locator")));
							_latitude = BA.ObjectToString(_coljroot.Get((Object)("latitude")));
							_gna = BA.ObjectToString(_coljroot.Get((Object)("gna")));
							_wff = BA.ObjectToString(_coljroot.Get((Object)("wff")));
							_cota = BA.ObjectToString(_coljroot.Get((Object)("cota")));
							_sb = new StringBuilderWrapper();
							_sb.Initialize();
							// ref is appended first without any check, so an empty or "null" ref
							// still begins the name. The other codes follow in the order wff, gna,
							// cota, wca, gca, wlota, iota, each added only if it qualifies.
							_sb.Append(_ref);
							break;
						case 22:
							this.state = 31;
							// Here the "null" test is case-sensitive, unlike the COTA and MILLS
							// imports, which lowercase the value before comparing.
							if (_wff.equals("")==false && _wff.equals("null")==false && _sb.ToString().contains(_wff)==false) {
								this.state = 24;
							}
							break;
						case 24:
							this.state = 25;
							break;
						case 25:
							this.state = 30;
							// _sb already holds ref at this point, so " ;" is always added here
							// unless ref was empty.
							if (_sb.getLength()>0) {
								this.state = 27;
							}
							break;
						case 27:
							this.state = 30;
							_sb.Append(" ;");
							break;
						case 30:
							this.state = 31;
							_sb.Append(_wff);
							break;
						case 31:
							this.state = 40;
							if (_gna.equals("")==false && _gna.equals("null")==false && _sb.ToString().contains(_gna)==false) {
								this.state = 33;
							}
							break;
						case 33:
							this.state = 34;
							break;
						case 34:
							this.state = 39;
							if (_sb.getLength()>0) {
								this.state = 36;
							}
							break;
						case 36:
							this.state = 39;
							_sb.Append(" ;");
							break;
						case 39:
							this.state = 40;
							_sb.Append(_gna);
							break;
						case 40:
							this.state = 49;
							if (_cota.equals("")==false && _cota.equals("null")==false && _sb.ToString().contains(_cota)==false) {
								this.state = 42;
							}
							break;
						case 42:
							this.state = 43;
							break;
						case 43:
							this.state = 48;
							if (_sb.getLength()>0) {
								this.state = 45;
							}
							break;
						case 45:
							this.state = 48;
							_sb.Append(" ;");
							break;
						case 48:
							this.state = 49;
							_sb.Append(_cota);
							break;
						case 49:
							this.state = 58;
							if (_wca.equals("")==false && _wca.equals("null")==false && _sb.ToString().contains(_wca)==false) {
								this.state = 51;
							}
							break;
						case 51:
							this.state = 52;
							break;
						case 52:
							this.state = 57;
							if (_sb.getLength()>0) {
								this.state = 54;
							}
							break;
						case 54:
							this.state = 57;
							_sb.Append(" ;");
							break;
						case 57:
							this.state = 58;
							_sb.Append(_wca);
							break;
						case 58:
							this.state = 67;
							if (_gca.equals("")==false && _gca.equals("null")==false && _sb.ToString().contains(_gca)==false) {
								this.state = 60;
							}
							break;
						case 60:
							this.state = 61;
							break;
						case 61:
							this.state = 66;
							if (_sb.getLength()>0) {
								this.state = 63;
							}
							break;
						case 63:
							this.state = 66;
							_sb.Append(" ;");
							break;
						case 66:
							this.state = 67;
							_sb.Append(_gca);
							break;
						case 67:
							this.state = 76;
							if (_wlota.equals("")==false && _wlota.equals("null")==false && _sb.ToString().contains(_wlota)==false) {
								this.state = 69;
							}
							break;
						case 69:
							this.state = 70;
							break;
						case 70:
							this.state = 75;
							if (_sb.getLength()>0) {
								this.state = 72;
							}
							break;
						case 72:
							this.state = 75;
							_sb.Append(" ;");
							break;
						case 75:
							this.state = 76;
							_sb.Append(_wlota);
							break;
						case 76:
							this.state = 85;
							if (_iota.equals("")==false && _iota.equals("null")==false && _sb.ToString().contains(_iota)==false) {
								this.state = 78;
							}
							break;
						case 78:
							this.state = 79;
							break;
						case 79:
							this.state = 84;
							if (_sb.getLength()>0) {
								this.state = 81;
							}
							break;
						case 81:
							this.state = 84;
							_sb.Append(" ;");
							break;
						case 84:
							this.state = 85;
							_sb.Append(_iota);
							break;
						case 85:
							this.state = 86;
							// _name, upper-cased, also serves as the key of the subquery, so a
							// reference whose code list changes between downloads gets a new row
							// instead of replacing the old one.
							_name = _sb.ToString();
							// Insert, or replace the row whose reference name matches (case-insensitive)
							_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
							// Ele receives the height field; otherwise the parameter order matches
							// the other imports.
							_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_latitude),(Object)(_longitude),(Object)(_ref_name),(Object)(_locator),(Object)(_height)}));
							Common.Sleep(ba, this, 0);
							this.state = 112;
							return;
						case 112:
							this.state = 86;
							_gpx_count = _gpx_count+1;
							_gpx_count_tmp = _gpx_count_tmp+1;
							break;
						case 86:
							this.state = 93;
							// Progress works as in the COTA import: after at least 20 rows, a
							// rounded percentage of _varcountresult is pushed only when it is
							// larger than _gpx_procount.
							if (_gpx_count_tmp>=20) {
								this.state = 88;
							}
							break;
						case 88:
							this.state = 89;
							_varbyte = (byte) Common.Round2((double) (_gpx_count*100L)/_varcountresult,0);
							break;
						case 89:
							this.state = 92;
							if (_varbyte>_gpx_procount) {
								this.state = 91;
							}
							break;
						case 91:
							this.state = 92;
							servicemodul._progdiagspin_value(_varbyte,main._setuppage._root);
							_gpx_procount = _varbyte;
							_gpx_count_tmp = 0;
							Common.Sleep(ba, this, 0);
							this.state = 113;
							return;
						case 113:
							this.state = 92;
							break;
						case 92:
							this.state = 93;
							break;
						case 93:
							this.state = 111;
							break;
						case 94:
							this.state = 95;
							// Final text with the count of rows written and the localized summit
							// label.
							_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),main._loc._localize("txt_GPX_Save_Summits")}));
							servicemodul._progdiagalt_change(_gpx_prog_txt,main._setuppage._root);
							break;
						case 95:
							this.catchState = 99;
							this.state = 97;
							break;
						case 97:
							this.state = 100;
							this.catchState = 99;
							// Failure to save gma_locator.txt is caught by state 99 and only
							// logged.
							File.WriteMap(starter._liste_gma_pos,"gma_locator.txt",starter._liste_gma);
							break;
						case 99:
							this.state = 100;
							this.catchState = 0;
							Common.LogImpl("1108855496","Save GMA_Locator.txt fehlgeschlagen",0);
							break;
						case 100:
							this.state = 103;
							this.catchState = 0;
							Common.Sleep(ba, this, 100);
							this.state = 114;
							return;
						case 114:
							this.state = 103;
							// The handle is closed after a 100 ms pause; success is then reported
							// to the setup page.
							_sql_g_in.Close();
							_gpx_prog_txt = "-";
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
							break;
						case 102:
							this.state = 103;
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 103:
							this.state = 106;
							break;
						case 105:
							this.state = 106;
							// HTTP failure reports false with _tmperr, just as the short-body case
							// in state 102 does.
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 106:
							this.state = -1;
							break;
					}
				}
				catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Downloads one reference and returns a Map. The map is empty unless parsing succeeded; then
	 * it holds Referenzen, lat, lon, Ref_Name, locator, ele and Success=true.
	 */
	public static Common.ResumableSubWrapper _getsingleref(final String _reference) throws Exception {
		final ResumableSub_GetSingleRef rsub = new ResumableSub_GetSingleRef(null, _reference);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State machine for GetSingleRef; unlike the bulk imports it returns its Map to the waiting
	 * caller.
	 */
	public static class ResumableSub_GetSingleRef extends BA.ResumableSub {
		public ResumableSub_GetSingleRef(b4j.udxlog_win.get_gma_refs parent,String _reference) {
			this.parent = parent;
			this._reference = _reference;
		}
		b4j.udxlog_win.get_gma_refs parent;
		String _reference;

		Map _retmap = null;
		httpjob _getrefinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;

		Map _jroot = null;
		String _lat = "";
		String _lon = "";
		String _ele = "";
		String _ref = "";
		String _wca = "";
		String _wwff = "";
		String _wlota = "";
		String _iota = "";
		String _cota = "";
		String _ref_name = "";
		String _locator = "";
		StringBuilderWrapper _sb = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;
							Common.LogImpl("1108593153","GetSingleRef für "+_reference,0);
							_retmap = new Map();
							_retmap.Initialize();
							_getrefinfo = new httpjob();
							_getrefinfo._initialize(ba, "", get_gma_refs.getObject());
							// The reference is placed into the query string as it is.
							_getrefinfo._download("http://www.cqgma.org/all_read.php?ref="+Common.SmartStringFormatter("",_reference)+"");
							Common.WaitFor("jobdone", ba, this, _getrefinfo);
							this.state = 45;
							return;
						case 45:
							this.state = 1;
							_getrefinfo = (httpjob) result[0];
							break;
						case 1:
							this.state = 44;
							// There is no else branch: on HTTP failure the machine goes to state
							// 44 and returns the empty map.
							if (_getrefinfo._success) {
								this.state = 3;
							}
							break;
						case 3:
							this.state = 4;
							_tempstring = _getrefinfo._getstring();
							Common.LogImpl("1108593167","Rückmeldung: "+Common.SmartStringFormatter("",_tempstring)+"",0);
							break;
						case 4:
							this.state = 43;
							// A short body, or one containing "failed", also goes to the return
							// with the empty map.
							if (_tempstring.length()>20 && _tempstring.contains("failed")==false) {
								this.state = 6;
							}
							break;
						case 6:
							this.state = 7;
							break;
						case 7:
							// Parsing and filling the map run under catch state 41, so a malformed
							// body is logged and the empty map is returned.
							this.catchState = 41;
							this.state = 9;
							break;
						case 9:
							this.state = 10;
							this.catchState = 41;
							_parser = new JSONParser();
							_parser.Initialize(_tempstring);
							_jroot = new Map();
							// Here the body is a single JSON object, not an array.
							_jroot = _parser.NextObject();
							_lat = BA.ObjectToString(_jroot.Get((Object)("latitude")));
							_lon = BA.ObjectToString(_jroot.Get((Object)("longitude")));
							_ele = BA.ObjectToString(_jroot.Get((Object)("height")));
							_ref = BA.ObjectToString(_jroot.Get((Object)("ref")));
							_wca = BA.ObjectToString(_jroot.Get((Object)("wca")));
							_wwff = BA.ObjectToString(_jroot.Get((Object)("wwff")));
							_wlota = BA.ObjectToString(_jroot.Get((Object)("wlota")));
							_iota = BA.ObjectToString(_jroot.Get((Object)("iota")));
							_cota = BA.ObjectToString(_jroot.Get((Object)("cota")));
							_ref_name = BA.ObjectToString(_jroot.Get((Object)("name")));
							_locator = BA.ObjectToString(_jroot.Get((Object)("locator")));
							_sb = new StringBuilderWrapper();
							_sb.Initialize();
							// ref comes first. wwff, cota, wca, wlota and iota follow in that
							// order when non-empty, each preceded by " ;". This routine has no
							// "null" or duplicate check.
							_sb.Append(_ref);
							break;
						case 10:
							this.state = 15;
							if (_wwff.equals("")==false) {
								this.state = 12;
							}
							break;
						case 12:
							this.state = 15;
							_sb.Append(" ;").Append(_wwff);
							break;
						case 15:
							this.state = 16;
							break;
						case 16:
							this.state = 21;
							if (_cota.equals("")==false) {
								this.state = 18;
							}
							break;
						case 18:
							this.state = 21;
							_sb.Append(" ;").Append(_cota);
							break;
						case 21:
							this.state = 22;
							break;
						case 22:
							this.state = 27;
							if (_wca.equals("")==false) {
								this.state = 24;
							}
							break;
						case 24:
							this.state = 27;
							_sb.Append(" ;").Append(_wca);
							break;
						case 27:
							this.state = 28;
							break;
						case 28:
							this.state = 33;
							if (_wlota.equals("")==false) {
								this.state = 30;
							}
							break;
						case 30:
							this.state = 33;
							_sb.Append(" ;").Append(_wlota);
							break;
						case 33:
							this.state = 34;
							break;
						case 34:
							this.state = 39;
							if (_iota.equals("")==false) {
								this.state = 36;
							}
							break;
						case 36:
							this.state = 39;
							_sb.Append(" ;").Append(_iota);
							break;
						case 39:
							this.state = 42;
							// These keys are read by SingleRefToDB: Referenzen becomes Berg,
							// Ref_Name becomes Cmt and ele becomes Ele. Success is put last, so
							// the map carries it only if every earlier step succeeded.
							_retmap.Put((Object)("Referenzen"),(Object)(_sb.ToString()));
							_retmap.Put((Object)("lat"),(Object)(_lat));
							_retmap.Put((Object)("lon"),(Object)(_lon));
							_retmap.Put((Object)("Ref_Name"),(Object)(_ref_name));
							_retmap.Put((Object)("locator"),(Object)(_locator));
							_retmap.Put((Object)("ele"),(Object)(_ele));
							_retmap.Put((Object)("Success"),(Object)(Common.True));
							break;
						case 41:
							this.state = 42;
							this.catchState = 0;
							Common.LogImpl("1108593220","Feler bei GetSingleRef",0);
							Common.LogImpl("1108593221",BA.ObjectToString(Common.LastException(ba)),0);
							break;
						case 42:
							this.state = 43;
							this.catchState = 0;
							break;
						case 43:
							this.state = 44;
							break;
						case 44:
							this.state = -1;
							// The job is released on every path, including failures, before the
							// map goes back to the waiting caller.
							_getrefinfo._release();
							Common.ReturnFromResumableSub(this,_retmap);
							return;
					}
				}
				catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Imports LH entries for one dxcc value. The row name is built only from wlota, arlhs and
	 * illw; no ref field is read.
	 */
	public static Common.ResumableSubWrapper _lh_update(final String _dxcc) throws Exception {
		final ResumableSub_LH_Update rsub = new ResumableSub_LH_Update(null, _dxcc);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State machine for the LH import, with the same file handling, download check, progress and
	 * final save as the COTA import.
	 */
	public static class ResumableSub_LH_Update extends BA.ResumableSub {
		public ResumableSub_LH_Update(b4j.udxlog_win.get_gma_refs parent,String _dxcc) {
			this.parent = parent;
			this._dxcc = _dxcc;
		}
		b4j.udxlog_win.get_gma_refs parent;
		String _dxcc;

		String _tmperr = "";
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;

		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _latitude = "";
		String _longitude = "";
		String _wlota = "";
		String _ref_name = "";
		String _arlhs = "";
		String _locator = "";
		String _illw = "";
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		BA.IterableList group;
		int index;
		int groupLen;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;
							Common.LogImpl("1108920833","GetDatenDB LH",0);
							_tmperr = "";
							// Opens the progress dialog for this import before the database is
							// checked.
							servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
							break;
						case 1:
							this.state = 12;
							if (File.Exists(starter._pfad_service,"BergePos.db")==false) {
								this.state = 3;
							}
							else {
								this.state = 5;
							}
							break;
						case 3:
							this.state = 12;
							Common.LogImpl("1108920841","Datei wird angelegt (BergePos.db)",0);
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
							_sql_g_in.ExecNonQuery(_query_gpx);
							break;
						case 5:
							this.state = 6;
							Common.LogImpl("1108920846","Datei wird geöffnet",0);
							break;
						case 6:
							this.state = 11;
							if (_sql_g_in.IsInitialized()==false) {
								this.state = 8;
							}
							break;
						case 8:
							this.state = 11;
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							break;
						case 11:
							this.state = 12;
							break;
						case 12:
							this.state = 13;
							_gpx_count = 0;
							_gpx_count_tmp = 0;
							Common.LogImpl("1108920854","Sub LH_Update, Rufe php auf:\nhttps://refs.example/Get_COTA_LH.php?Tabelle=lh&dxcc="+Common.SmartStringFormatter("",_dxcc)+"",0);
							_getrefsinfo = new httpjob();
							_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
							// Same endpoint as the COTA import, with Tabelle=lh instead of
							// tv_cota.
							_getrefsinfo._download("https://refs.example/Get_COTA_LH.php?Tabelle=lh&dxcc="+Common.SmartStringFormatter("",_dxcc)+"");
							Common.WaitFor("jobdone", ba, this, _getrefsinfo);
							this.state = 71;
							return;
						case 71:
							this.state = 13;
							_getrefsinfo = (httpjob) result[0];
							break;
						case 13:
							this.state = 70;
							if (_getrefsinfo._success) {
								this.state = 15;
							}
							else {
								this.state = 69;
							}
							break;
						case 15:
							this.state = 16;
							_tempstring = _getrefsinfo._getstring();
							Common.LogImpl("1108920866","Rückmeldung: "+Common.SmartStringFormatter("",_tempstring)+"",0);
							break;
						case 16:
							this.state = 67;
							// A body of 20 characters or fewer, or one containing "failed", is
							// reported to the setup page as a failure in state 66.
							if (_tempstring.length()>20 && _tempstring.contains("failed")==false) {
								this.state = 18;
							}
							else {
								this.state = 66;
							}
							break;
						case 18:
							this.state = 19;
							Common.LogImpl("1108920869","Query: sugcess 3",0);
							_parser = new JSONParser();
							_parser.Initialize(_tempstring);
							_jroot = new List();
							_jroot = _parser.NextArray();
							_varcountresult = _jroot.getSize();
							Common.LogImpl("1108920877","StarteSpinner",0);
							_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),main._loc._localize("txt_GPX_Save_LH")}));
							servicemodul._progdiagspin(_gpx_prog_txt,0L,main._setuppage._root);
							Common.LogImpl("1108920880","gestartet 3",0);
							Common.LogImpl("1108920881",_gpx_prog_txt,0);
							Common.Sleep(ba, this, 0);
							this.state = 72;
							return;
						case 72:
							this.state = 19;
							break;
						case 19:
							this.state = 58;
							_coljroot = new Map();
							group = _jroot;
							index = 0;
							groupLen = group.getSize();
							this.state = 73;
							break;
						case 73:
							this.state = 58;
							if (index < groupLen) {
								this.state = 21;
								_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group.Get(index));
							}
							break;
						case 74:
							this.state = 73;
							index++;
							break;
						case 21:
							this.state = 22;
							_latitude = BA.ObjectToString(_coljroot.Get((Object)("latitude")));
							_longitude = BA.ObjectToString(_coljroot.Get((Object)("longitude")));
							_wlota = BA.ObjectToString(_coljroot.Get((Object)("wlota")));
							_ref_name = BA.ObjectToString(_coljroot.Get((Object)("name")));
							_arlhs = BA.ObjectToString(_coljroot.Get((Object)("arlhs")));
							_locator = BA.ObjectToString(_coljroot.Get((Object)("locator")));
							_illw = BA.ObjectToString(_coljroot.Get((Object)("illw")));
							_sb = new StringBuilderWrapper();
							_sb.Initialize();
							break;
						case 22:
							this.state = 31;
							// _sb starts empty, so the first qualifying code is appended without a
							// separator. Unlike the COTA import, "null" is compared
							// case-sensitively.
							if (_wlota.equals("")==false && _wlota.equals("null")==false && _sb.ToString().contains(_wlota)==false) {
								this.state = 24;
							}
							break;
						case 24:
							this.state = 25;
							break;
						case 25:
							this.state = 30;
							if (_sb.getLength()>0) {
								this.state = 27;
							}
							break;
						case 27:
							this.state = 30;
							_sb.Append(" ;");
							break;
						case 30:
							this.state = 31;
							_sb.Append(_wlota);
							break;
						case 31:
							this.state = 40;
							if (_arlhs.equals("")==false && _arlhs.equals("null")==false && _sb.ToString().contains(_arlhs)==false) {
								this.state = 33;
							}
							break;
						case 33:
							this.state = 34;
							break;
						case 34:
							this.state = 39;
							if (_sb.getLength()>0) {
								this.state = 36;
							}
							break;
						case 36:
							this.state = 39;
							_sb.Append(" ;");
							break;
						case 39:
							this.state = 40;
							_sb.Append(_arlhs);
							break;
						case 40:
							this.state = 49;
							if (_illw.equals("")==false && _illw.equals("null")==false && _sb.ToString().contains(_illw)==false) {
								this.state = 42;
							}
							break;
						case 42:
							this.state = 43;
							break;
						case 43:
							this.state = 48;
							if (_sb.getLength()>0) {
								this.state = 45;
							}
							break;
						case 45:
							this.state = 48;
							_sb.Append(" ;");
							break;
						case 48:
							this.state = 49;
							_sb.Append(_illw);
							break;
						case 49:
							this.state = 50;
							// If wlota, arlhs and illw are all empty or "null", _name is empty and
							// every such entry writes to the same row keyed by an empty Berg.
							_name = _sb.ToString();
							// Insert, or replace the row whose reference name matches (case-insensitive)
							_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
							// Ele is empty for lighthouse rows. Cmt receives the entry's name
							// field.
							_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_latitude),(Object)(_longitude),(Object)(_ref_name),(Object)(_locator),(Object)("")}));
							Common.Sleep(ba, this, 0);
							this.state = 75;
							return;
						case 75:
							this.state = 50;
							_gpx_count = _gpx_count+1;
							_gpx_count_tmp = _gpx_count_tmp+1;
							break;
						case 50:
							this.state = 57;
							if (_gpx_count_tmp>=20) {
								this.state = 52;
							}
							break;
						case 52:
							this.state = 53;
							// The percentage is at most 100 because _gpx_count never exceeds the
							// entry count, which is at least 20 once this step is reached.
							_varbyte = (byte) Common.Round2((double) (_gpx_count*100L)/_varcountresult,0);
							break;
						case 53:
							this.state = 56;
							if (_varbyte>_gpx_procount) {
								this.state = 55;
							}
							break;
						case 55:
							this.state = 56;
							servicemodul._progdiagspin_value(_varbyte,main._setuppage._root);
							_gpx_procount = _varbyte;
							_gpx_count_tmp = 0;
							Common.Sleep(ba, this, 0);
							this.state = 76;
							return;
						case 76:
							this.state = 56;
							break;
						case 56:
							this.state = 57;
							break;
						case 57:
							this.state = 74;
							break;
						case 58:
							this.state = 59;
							_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),main._loc._localize("txt_GPX_Save_LH")}));
							servicemodul._progdiagalt_change(_gpx_prog_txt,main._setuppage._root);
							break;
						case 59:
							this.catchState = 63;
							this.state = 61;
							break;
						case 61:
							this.state = 64;
							this.catchState = 63;
							// A failed save is caught by state 63 and logged; the import still
							// reports success.
							File.WriteMap(starter._liste_gma_pos,"gma_locator.txt",starter._liste_gma);
							break;
						case 63:
							this.state = 64;
							this.catchState = 0;
							Common.LogImpl("1108920946","Save GMA_Locator.txt fehlgeschlagen",0);
							break;
						case 64:
							this.state = 67;
							this.catchState = 0;
							Common.Sleep(ba, this, 100);
							this.state = 77;
							return;
						case 77:
							this.state = 67;
							_sql_g_in.Close();
							_gpx_prog_txt = "-";
							_getrefsinfo._release();
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
							break;
						case 66:
							this.state = 67;
							_getrefsinfo._release();
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 67:
							this.state = 70;
							break;
						case 69:
							this.state = 70;
							_getrefsinfo._release();
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 70:
							this.state = -1;
							break;
					}
				}
				catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Imports MILLS entries. The dxcc argument may carry a second part after starter's separator,
	 * which is sent as regio.
	 */
	public static Common.ResumableSubWrapper _mills_update(final String _dxcc) throws Exception {
		final ResumableSub_MILLS_Update rsub = new ResumableSub_MILLS_Update(null, _dxcc);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State machine for the MILLS import. The URL is chosen in states 13 to 17, and both branches
	 * then share a single wait in state 18.
	 */
	public static class ResumableSub_MILLS_Update extends BA.ResumableSub {
		public ResumableSub_MILLS_Update(b4j.udxlog_win.get_gma_refs parent,String _dxcc) {
			this.parent = parent;
			this._dxcc = _dxcc;
		}
		b4j.udxlog_win.get_gma_refs parent;
		String _dxcc;

		String _tmperr = "";
		String[] _tmpstr = null;
		httpjob _getrefsinfo = null;
		String _tempstring = "";
		JSONParser _parser = null;

		List _jroot = null;
		int _varcountresult = 0;
		Map _coljroot = null;
		String _iota = "";
		String _latitude = "";
		String _ref = "";
		String _wff = "";
		String _ref_name = "";
		String _locator = "";
		String _longitude = "";
		StringBuilderWrapper _sb = null;
		String _name = "";
		byte _varbyte = 0;
		BA.IterableList group;
		int index;
		int groupLen;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;
							Common.LogImpl("1109051905","GetDatenDB_MILLS",0);
							_tmperr = "";
							servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
							break;
						case 1:
							this.state = 12;
							if (File.Exists(starter._pfad_service,"BergePos.db")==false) {
								this.state = 3;
							}
							else {
								this.state = 5;
							}
							break;
						case 3:
							this.state = 12;
							Common.LogImpl("1109051913","Datei wird angelegt (BergePos.db)",0);
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
							_sql_g_in.ExecNonQuery(_query_gpx);
							break;
						case 5:
							this.state = 6;
							Common.LogImpl("1109051918","Datei wird geöffnet",0);
							break;
						case 6:
							this.state = 11;
							if (_sql_g_in.IsInitialized()==false) {
								this.state = 8;
							}
							break;
						case 8:
							this.state = 11;
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							break;
						case 11:
							this.state = 12;
							break;
						case 12:
							this.state = 13;
							_gpx_count = 0;
							_gpx_count_tmp = 0;
							// dxcc may carry a region part after the separator
							_tmpstr = Regex.Split(starter._liste_gma_ar_trenner,_dxcc);
							Common.LogImpl("1109051928",BA.NumberToString(_tmpstr.length),0);
							_getrefsinfo = new httpjob();
							_getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
							Common.LogImpl("1109051933","Sub MILLS Update, Rufe php auf",0);
							break;
						case 13:
							this.state = 18;
							// The separator is used as a regular expression pattern. With two or
							// more parts, the first is sent as dxcc and the second as regio, and
							// any further parts are ignored; with one part the whole argument is
							// sent as dxcc.
							if (_tmpstr.length>1) {
								this.state = 15;
							}
							else {
								this.state = 17;
							}
							break;
						case 15:
							this.state = 18;
							_getrefsinfo._download("https://refs.example/Get_MILLS.php?dxcc="+Common.SmartStringFormatter("",_tmpstr[0])+"&regio="+Common.SmartStringFormatter("",_tmpstr[1])+"");
							break;
						case 17:
							this.state = 18;
							_getrefsinfo._download("https://refs.example/Get_MILLS.php?dxcc="+Common.SmartStringFormatter("",_dxcc)+"");
							break;
						case 18:
							this.state = 19;
							// Both download branches meet here, so one wait serves either URL.
							Common.WaitFor("jobdone", ba, this, _getrefsinfo);
							this.state = 89;
							return;
						case 89:
							this.state = 19;
							_getrefsinfo = (httpjob) result[0];
							break;
						case 19:
							this.state = 88;
							if (_getrefsinfo._success) {
								this.state = 21;
							}
							else {
								this.state = 87;
							}
							break;
						case 21:
							this.state = 22;
							_tempstring = _getrefsinfo._getstring();
							Common.LogImpl("1109051946","Rückmeldung: "+Common.SmartStringFormatter("",_tempstring)+"",0);
							break;
						case 22:
							this.state = 85;
							if (_tempstring.length()>20 && _tempstring.contains("failed")==false) {
								this.state = 24;
							}
							else {
								this.state = 84;
							}
							break;
						case 24:
							this.state = 25;
							Common.LogImpl("1109051949","Query: sugcess 3",0);
							_parser = new JSONParser();
							_parser.Initialize(_tempstring);
							_jroot = new List();
							_jroot = _parser.NextArray();
							_varcountresult = _jroot.getSize();
							Common.LogImpl("1109051956","StarteSpinner",0);
							_gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),main._loc._localize("txt_GPX_Save_MILLS")}));
							servicemodul._progdiagspin(_gpx_prog_txt,0L,main._setuppage._root);
							Common.LogImpl("1109051959","gestartet 3",0);
							Common.LogImpl("1109051960",_gpx_prog_txt,0);
							Common.Sleep(ba, this, 0);
							this.state = 90;
							return;
						case 90:
							this.state = 25;
							break;
						case 25:
							this.state = 82;
							_coljroot = new Map();
							group = _jroot;
							index = 0;
							groupLen = group.getSize();
							this.state = 91;
							break;
						case 91:
							this.state = 82;
							if (index < groupLen) {
								this.state = 27;
								_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group.Get(index));
							}
							break;
						case 92:
							this.state = 91;
							index++;
							break;
						case 27:
							this.state = 28;
							_iota = BA.ObjectToString(_coljroot.Get((Object)("iota")));
							_latitude = BA.ObjectToString(_coljroot.Get((Object)("latitude")));
							_ref = BA.ObjectToString(_coljroot.Get((Object)("ref")));
							_wff = BA.ObjectToString(_coljroot.Get((Object)("wff")));
							_ref_name = BA.ObjectToString(_coljroot.Get((Object)("name")));
							_locator = BA.ObjectToString(_coljroot.Get((Object)("locator")));
							_longitude = BA.ObjectToString(_coljroot.Get((Object)("longitude")));
							_sb = new StringBuilderWrapper();
							_sb.Initialize();
							break;
						case 28:
							// ref, wff and iota are each appended under their own catch state, so
							// an error with one code is logged and the rest are still tried.
							this.catchState = 42;
							this.state = 30;
							break;
						case 30:
							this.state = 31;
							this.catchState = 42;
							break;
						case 31:
							this.state = 40;
							// A code is added only if it is non-empty, is not "null" in any letter
							// case, and is not already contained in _sb.
							if (_ref.equals("")==false && _ref.toLowerCase().equals("null")==false && _sb.ToString().contains(_ref)==false) {
								this.state = 33;
							}
							break;
						case 33:
							this.state = 34;
							break;
						case 34:
							this.state = 39;
							if (_sb.getLength()>0) {
								this.state = 36;
							}
							break;
						case 36:
							this.state = 39;
							_sb.Append(" ;");
							break;
						case 39:
							this.state = 40;
							_sb.Append(_ref);
							break;
						case 40:
							this.state = 43;
							break;
						case 42:
							this.state = 43;
							this.catchState = 0;
							Common.LogImpl("1109051999","Error bei ref, "+_sb.ToString()+", "+Common.LastException(ba).getMessage(),0);
							break;
						case 43:
							this.catchState = 57;
							this.state = 45;
							break;
						case 45:
							this.state = 46;
							this.catchState = 57;
							break;
						case 46:
							this.state = 55;
							if (_wff.equals("")==false && _wff.toLowerCase().equals("null")==false && _sb.ToString().contains(_wff)==false) {
								this.state = 48;
							}
							break;
						case 48:
							this.state = 49;
							break;
						case 49:
							this.state = 54;
							if (_sb.getLength()>0) {
								this.state = 51;
							}
							break;
						case 51:
							this.state = 54;
							_sb.Append(" ;");
							break;
						case 54:
							this.state = 55;
							_sb.Append(_wff);
							break;
						case 55:
							this.state = 58;
							break;
						case 57:
							this.state = 58;
							this.catchState = 0;
							Common.LogImpl("1109052009","Error bei wff, "+_sb.ToString()+", "+Common.LastException(ba).getMessage(),0);
							break;
						case 58:
							this.catchState = 72;
							this.state = 60;
							break;
						case 60:
							this.state = 61;
							this.catchState = 72;
							break;
						case 61:
							this.state = 70;
							if (_iota.equals("")==false && _iota.toLowerCase().equals("null")==false && _sb.ToString().contains(_iota)==false) {
								this.state = 63;
							}
							break;
						case 63:
							this.state = 64;
							break;
						case 64:
							this.state = 69;
							if (_sb.getLength()>0) {
								this.state = 66;
							}
							break;
						case 66:
							this.state = 69;
							_sb.Append(" ;");
							break;
						case 69:
							this.state = 70;
							_sb.Append(_iota);
							break;
						case 70:
							this.state = 73;
							break;
						case 72:
							this.state = 73;
							this.catchState = 0;
							Common.LogImpl("1109052018","Error bei iota, "+_sb.ToString()+", "+Common.LastException(ba).getMessage(),0);
							break;
						case 73:
							this.state = 74;
							this.catchState = 0;
							_name = _sb.ToString();
							// Insert, or replace the row whose reference name matches (case-insensitive)
							_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
							// Same upsert as the other imports; Ele stays empty and Cmt receives
							// the entry's name.
							_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_latitude),(Object)(_longitude),(Object)(_ref_name),(Object)(_locator),(Object)("")}));
							Common.Sleep(ba, this, 0);
							this.state = 93;
							return;
						case 93:
							this.state = 74;
							_gpx_count = _gpx_count+1;
							_gpx_count_tmp = _gpx_count_tmp+1;
							break;
						case 74:
							this.state = 81;
							if (_gpx_count_tmp>=20) {
								this.state = 76;
							}
							break;
						case 76:
							this.state = 77;
							// Example: with 60 entries, after 20 rows 20*100/60 = 33.33, which
							// rounds to 33 and is shown if it exceeds the last shown value.
							_varbyte = (byte) Common.Round2((double) (_gpx_count*100L)/_varcountresult,0);
							break;
						case 77:
							this.state = 80;
							if (_varbyte>_gpx_procount) {
								this.state = 79;
							}
							break;
						case 79:
							this.state = 80;
							servicemodul._progdiagspin_value(_varbyte,main._setuppage._root);
							_gpx_procount = _varbyte;
							_gpx_count_tmp = 0;
							Common.Sleep(ba, this, 0);
							this.state = 94;
							return;
						case 94:
							this.state = 80;
							break;
						case 80:
							this.state = 81;
							break;
						case 81:
							this.state = 92;
							break;
						// Unlike the COTA and LH imports, this one does not save gma_locator.txt.
						// It pauses 100 ms, closes the handle and reports success.
						case 82:
							this.state = 85;
							Common.Sleep(ba, this, 100);
							this.state = 95;
							return;
						case 95:
							this.state = 85;
							_sql_g_in.Close();
							_gpx_prog_txt = "-";
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
							break;
						case 84:
							this.state = 85;
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 85:
							this.state = 88;
							break;
						case 87:
							this.state = 88;
							Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
							break;
						case 88:
							this.state = -1;
							break;
					}
				}
				catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Creates the shared SQL object and resets the counters and texts. It must run before any
	 * routine uses _sql_g_in, and it is the only place that returns _gpx_procount to 0.
	 */
	public static String _process_globals() throws Exception {
		_gpx_count = 0L;
		_gpx_count_tmp = 0L;
		_gpx_procount = 0;
		_sql_g_in = new SQL();
		_query_gpx = "";
		_gpx_prog_txt = "";
		return "";
	}
	/**
	 * Looks up a reference in BergePos.db and returns the matching row as a Map. When no row
	 * matches, the reference is first fetched online and stored.
	 */
	public static Common.ResumableSubWrapper _refinfo_abfragen(final String _referenzen) throws Exception {
		final ResumableSub_RefInfo_Abfragen rsub = new ResumableSub_RefInfo_Abfragen(null, _referenzen);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State machine for RefInfo_Abfragen. It waits on SingleRefToDB only when the lookup finds
	 * nothing.
	 */
	public static class ResumableSub_RefInfo_Abfragen extends BA.ResumableSub {
		public ResumableSub_RefInfo_Abfragen(b4j.udxlog_win.get_gma_refs parent,String _referenzen) {
			this.parent = parent;
			this._referenzen = _referenzen;
		}
		b4j.udxlog_win.get_gma_refs parent;
		String _referenzen;

		Map _mapreturn = null;
		String _tmpref = "";
		String _id = "";
		boolean _vorhanden = false;
		boolean _r = false;
		String _ele = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;
							Common.LogImpl("1108724225","RefInfo Abfragen",0);
							_mapreturn = new Map();
							break;
						case 1:
							this.state = 12;
							if (File.Exists(starter._pfad_service,"BergePos.db")==false) {
								this.state = 3;
							}
							else {
								this.state = 5;
							}
							break;
						case 3:
							this.state = 12;
							Common.LogImpl("1108724229","Datei wird angelegt (BergePos.db)",0);
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
							_sql_g_in.ExecNonQuery(_query_gpx);
							break;
						case 5:
							this.state = 6;
							Common.LogImpl("1108724234","Datei wird geöffnet",0);
							break;
						case 6:
							this.state = 11;
							if (_sql_g_in.IsInitialized()==false) {
								this.state = 8;
							}
							break;
						case 8:
							this.state = 11;
							_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							break;
						case 11:
							this.state = 12;
							break;
						case 12:
							this.state = 13;
							// The argument is passed through servicemodul._ext_gma_ref, and the
							// result is matched with LIKE '%...%'. Any Berg containing it matches,
							// including a code list where it is one of several codes.
							_tmpref = servicemodul._ext_gma_ref(_referenzen);
							_id = _sql_g_in.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",Common.ArrayToList(new Object[]{(Object)("%"+_tmpref+"%")}));
							Common.LogImpl("1108724240","ID: "+Common.SmartStringFormatter("",_id)+"",0);
							_vorhanden = false;
							break;
						case 13:
							// The presence test runs under catch state 23; an exception is only
							// logged and leaves _vorhanden false.
							this.catchState = 23;
							this.state = 15;
							break;
						case 15:
							this.state = 16;
							this.catchState = 23;
							break;
						case 16:
							this.state = 21;
							// A null or empty ID means no row contains the reference.
							if (_id != null && _id.equals("")==false) {
								this.state = 18;
							}
							break;
						case 18:
							this.state = 21;
							_vorhanden = true;
							break;
						case 21:
							this.state = 24;
							break;
						case 23:
							this.state = 24;
							this.catchState = 0;
							Common.LogImpl("1108724247",BA.ObjectToString(Common.LastException(ba)),0);
							break;
						case 24:
							this.state = 25;
							this.catchState = 0;
							Common.LogImpl("1108724250","vorhanden??"+BA.ObjectToString(_vorhanden),0);
							break;
						case 25:
							this.state = 30;
							if (_vorhanden==Common.False) {
								this.state = 27;
							}
							else {
								this.state = 29;
							}
							break;
						case 27:
							this.state = 30;
							// SingleRefToDB closes the handle after storing a row, so the handle
							// is reopened afterwards, before the final query.
							Common.WaitFor("complete", ba, this, _singlereftodb(_tmpref));
							this.state = 31;
							return;
						case 31:
							this.state = 30;
							// result[0] is the Boolean that SingleRefToDB passes to
							// ReturnFromResumableSub.
							_r = (Boolean) result[0];
							_vorhanden = _r;
							if (_sql_g_in.IsInitialized()==false) _sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
							break;
						case 29:
							this.state = 30;
							// ele is read here only for the log; it does not change the returned
							// map.
							_ele = _sql_g_in.ExecQuerySingleResult2("SELECT ele FROM Berge WHERE Berg LIKE ?",Common.ArrayToList(new Object[]{(Object)("%"+_tmpref+"%")}));
							Common.LogImpl("1108724257","Ele: "+Common.SmartStringFormatter("",_ele)+"",0);
							break;
						case 30:
							this.state = -1;
							// Both branches end here: the row is read with the same LIKE pattern
							// and the handle is closed. The caller receives whatever
							// dbutils._executemap returns for that pattern.
							_mapreturn = dbutils._executemap(_sql_g_in,"SELECT * FROM Berge WHERE Berg  LIKE ?", new String[]{"%"+_tmpref+"%"});
							_sql_g_in.Close();
							Common.ReturnFromResumableSub(this,_mapreturn);
							return;
					}
				}
				catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Empty complete handler; results of awaited resumable subs arrive through WaitFor("complete",
	 * ...) in the state machines.
	 */
	public static void _complete(boolean _result) throws Exception {
	}
	/**
	 * Only logs that the module was created.
	 */
	public static String _service_create() throws Exception {
		Common.LogImpl("1108527617","create Service Get_GMA_Refs",0);
		return "";
	}
	/**
	 * Fetches one reference with GetSingleRef and upserts it into Berge. The wrapper completes
	 * with true when the row was stored and with false when the fetched map lacks Success.
	 */
	public static Common.ResumableSubWrapper _singlereftodb(final String _reference) throws Exception {
		final ResumableSub_SingleRefToDB rsub = new ResumableSub_SingleRefToDB(null, _reference);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State machine for SingleRefToDB, without a try block, so exceptions from the file or SQL
	 * steps leave resume.
	 */
	public static class ResumableSub_SingleRefToDB extends BA.ResumableSub {
		public ResumableSub_SingleRefToDB(b4j.udxlog_win.get_gma_refs parent,String _reference) {
			this.parent = parent;
			this._reference = _reference;
		}
		b4j.udxlog_win.get_gma_refs parent;
		String _reference;

		Map _retm = null;
		String _varsuchref = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						this.state = 1;
						Common.LogImpl("1108658689","SingleRefToDB für: "+_reference,0);
						// Waits for GetSingleRef; its returned Map arrives in result[0] in state
						// 19.
						Common.WaitFor("complete", ba, this, _getsingleref(_reference));
						this.state = 19;
						return;
					case 19:
						this.state = 1;
						_retm = (Map) result[0];
						break;
					case 1:
						this.state = 18;
						// GetDefault with False covers the map that GetSingleRef returns on
						// failure, which has no Success key.
						if (BA.ObjectToBoolean(_retm.GetDefault((Object)("Success"),(Object)(Common.False))) == true) {
							this.state = 3;
						}
						else {
							this.state = 17;
						}
						break;
					case 3:
						this.state = 4;
						break;
					case 4:
						this.state = 15;
						// Same create-or-open sequence as the bulk imports; it runs only after a
						// successful fetch.
						if (File.Exists(starter._pfad_service,"BergePos.db")==false) {
							this.state = 6;
						}
						else {
							this.state = 8;
						}
						break;
					case 6:
						this.state = 15;
						Common.LogImpl("1108658698","Datei wird angelegt (BergePos.db)",0);
						_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
						_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
						_sql_g_in.ExecNonQuery(_query_gpx);
						break;
					case 8:
						this.state = 9;
						Common.LogImpl("1108658703","Datei wird geöffnet",0);
						break;
					case 9:
						this.state = 14;
						if (_sql_g_in.IsInitialized()==false) {
							this.state = 11;
						}
						break;
					case 11:
						this.state = 14;
						_sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",true);
						break;
					case 14:
						this.state = 15;
						break;
					case 15:
						this.state = 18;
						_varsuchref = BA.ObjectToString(_retm.Get((Object)("Referenzen")));
						// Insert, or replace the row whose reference name matches (case-insensitive)
						_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
						// Same upsert as the bulk imports, with every value taken from the
						// GetSingleRef map. The key is the upper-cased Referenzen string, so an
						// existing row with the same code list is replaced.
						_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{(Object)(_varsuchref.toUpperCase()),_retm.Get((Object)("Referenzen")),_retm.Get((Object)("lat")),_retm.Get((Object)("lon")),_retm.Get((Object)("Ref_Name")),_retm.Get((Object)("locator")),_retm.Get((Object)("ele"))}));
						// Waits 100 ms, then closes the handle and returns true. RefInfo_Abfragen
						// reopens the handle after this.
						Common.Sleep(ba, this, 100);
						this.state = 20;
						return;
					case 20:
						this.state = 18;
						_sql_g_in.Close();
						Common.ReturnFromResumableSub(this,true);
						return;
					case 17:
						this.state = 18;
						// A failed fetch returns false without opening or touching the database.
						Common.ReturnFromResumableSub(this,false);
						return;
					case 18:
						this.state = -1;
						break;
				}
			}
		}
	}
}
