/*
 * Keeps three small SQLite stores of extra per-call information, chosen by the category string
 * "QSL", "Locator" or "Name". Each store is an Infos table of key/value rows in its own file under
 * starter's service folder. Each public entry first calls _initialize, which points the one shared
 * connection _sql_n at that category's file, creating the file and table when absent; it then runs
 * its queries and closes the connection. Writes and imports refresh the matching in-memory map in
 * starter through _updatenamen and _readmapnamen, which reopen and close the connection
 * themselves. Lookup, save and import run as resumable subs that pause 100 ms before closing, and
 * lookup and import then report back to main.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class service_zusatz_info {
public static service_zusatz_info mostCurrent = new service_zusatz_info();
/**
 * Framework context used by the resumable subs below for Sleep, LastException and delayed calls.
 */
public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.service_zusatz_info", null);

	static {
        // Registers this module's subs with the framework; under a ShellBA it also raises SHELL
        // and CREATE so the shell can host the module.
        ba.loadHtSubs(service_zusatz_info.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.service_zusatz_info", ba);
        }
	}

	  public static Class<?> getObject() {
		  return service_zusatz_info.class;
	  }

	public static Common __c = null;
	/**
	 * Single shared connection, reopened by every _initialize call and closed at the end of each
	 * operation.
	 */
	public static SQL _sql_n = null;
	public static String _fold = "";
	public static String _dateiqsl = "";
	public static String _dateiloc = "";
	public static String _dateiname = "";
	/**
	 * File name of the category chosen by the last _initialize or _deletedb call; an unrecognised
	 * category leaves it unchanged.
	 */
	public static String _dateiinternal = "";
	public static String _ruecksprung = "";
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static servicemodul _servicemodul = null;
	public static dbutils _dbutils = null;
	public static comaputilities _comaputilities = null;
	public static dxcc_modul _dxcc_modul = null;
	public static eqsl_upload _eqsl_upload = null;
	public static get_gma_refs _get_gma_refs = null;
	public static gpx_modul _gpx_modul = null;
	public static gpx_service _gpx_service = null;
	public static karte _karte = null;
	public static loc_service _loc_service = null;
	public static logcheck _logcheck = null;
	public static merge_service _merge_service = null;
	public static setup _setup = null;
	public static starter _starter = null;
	public static b4xcollections _b4xcollections = null;
	public static b4xpages _b4xpages = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;
/**
 * Removes every row whose key matches _ecall ignoring case, since both sides are uppercased, then
 * rebuilds the cached map for the category; e.g. "dl1abc" deletes a row stored as "DL1ABC".
 */
public static String  _deletecall(String _was,String _ecall) throws Exception{
_initialize(_was);
_sql_n.ExecNonQuery2("DELETE FROM Infos WHERE UPPER(key)=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_ecall.toUpperCase()}));
_updatenamen(_was);
return "";
}
/**
 * Clears the starter cache for the category and deletes its database file. It does not set _fold,
 * so it depends on an earlier _initialize having run; an unknown category deletes whatever file
 * _dateiinternal last named.
 */
public static String  _deletedb(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("117301505","deletDB",0);
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
starter._callqsl.Clear();
 break; }
case 1: {
_dateiinternal = _dateiloc;
starter._callloc.Clear();
 break; }
case 2: {
_dateiinternal = _dateiname;
starter._callname.Clear();
 break; }
}
;
anywheresoftware.b4a.keywords.Common.File.Delete(_fold,_dateiinternal);
return "";
}
public static boolean  _export(String _was,String _pfad,String _datei) throws Exception{
File.TextWriterWrapper _tw = null;
SQL.ResultSetWrapper _rs = null;
boolean _erfolg = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("117235969","Namen Service Export",0);
_initialize(_was);
try {
_tw = new File.TextWriterWrapper();
// OpenOutput with append False truncates an existing file.
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_pfad,_datei,anywheresoftware.b4a.keywords.Common.False).getObject()));
// Header lines start with '#', which a properties reader treats as comments, so File.ReadMap in
// _import can read the file back.
_tw.WriteLine("#Java Property File Format");
_tw.WriteLine("#Call:Name");
_rs = new SQL.ResultSetWrapper();
_rs = _sql_n.ExecQuery("SELECT key, value FROM Infos");
while (_rs.NextRow()) {
// Each row becomes KEY:value with the key uppercased; e.g. key dl1abc with value JO31 gives
// "DL1ABC:JO31".
_tw.WriteLine(_rs.GetString2((int) (0)).toUpperCase()+":"+_rs.GetString2((int) (1)));
 }
;
 } 
       catch (Exception e26) {
			ba.setLastException(e26);
anywheresoftware.b4a.keywords.Common.LogImpl("117235986",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// Any failure, including one while opening the file, makes the method return False; rows already
// written stay in the file.
_erfolg = anywheresoftware.b4a.keywords.Common.False;
 };
// Either object may be unopened when the try block failed early
if (_rs != null && _rs.IsInitialized()) {
_rs.Close();
}
if (_tw != null && _tw.IsInitialized()) {
_tw.Close();
}
// The connection is closed on both paths, so each export stands alone.
_sql_n.Close();
return _erfolg;
}
/**
 * Runs synchronously until the Sleep and then returns; the result arrives later through
 * main.get_Z_Info_Fin.
 */
public static void  _get_z_info(String _was,String _ecall) throws Exception{
ResumableSub_get_Z_Info rsub = new ResumableSub_get_Z_Info(null,_was,_ecall);
rsub.resume(ba, null);
}
// Looks up the stored info for a call, waits briefly, then hands the result to main
public static class ResumableSub_get_Z_Info extends BA.ResumableSub {
public ResumableSub_get_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _ecall) {
this.parent = parent;
this._was = _was;
this._ecall = _ecall;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _ecall;
String _tmploc = "";
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // State machine: each case sets the next state, and catchState names the handler case. The
    // catch below jumps to that case with LastException set, or rethrows when it is 0.
    while (true) {
      try {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("116908289","get Z_Info:  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_was)+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_ecall)+"",0);
_initialize(_was);
_tmploc = "";
if (true) break;
case 1:
this.state = 6;
// Entering the try region, so errors from here through case 3 land in case 5.
this.catchState = 5;
this.state = 3;
if (true) break;
case 3:
this.state = 6;
this.catchState = 5;
// The lookup uses the call returned by servicemodul._getcall, uppercased on both sides of the
// comparison.
_extcall = servicemodul._getcall(_ecall);
anywheresoftware.b4a.keywords.Common.LogImpl("116908297",_ecall+"->"+_extcall,0);
// COALESCE turns a missing row into '-', so an unknown call yields "-" rather than no result.
_tmploc = _sql_n.ExecQuerySingleResult2("SELECT COALESCE((SELECT value FROM Infos WHERE UPPER(key)= ?), '-') AS ergebnis",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase()}));
anywheresoftware.b4a.keywords.Common.LogImpl("116908299","R\u00fcckgabe tmpLoc: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_tmploc)+"",0);
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
// After an error _tmploc keeps the value set in case 0, and that value is still passed on to main
// below.
anywheresoftware.b4a.keywords.Common.LogImpl("116908301","Get Info Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
;
// Returns to the caller here and resumes at case 7 after 100 ms.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 7;
return;
case 7:
this.state = -1;
;
_sql_n.Close();
// CallSubNew2 invokes main's handler directly with the looked-up value.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(main.getObject()),"get_Z_Info_Fin",(Object)(_tmploc));
if (true) break;

            }
      }
      catch (Exception e) {
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        ba.setLastException(e);
      }
    }
    
}
}
/**
 * Reads a properties-style file of call:info pairs into the category's store, then reports the
 * good and bad counts to the setup page.
 */
public static void  _import(String _was,String _pfad,String _datei) throws Exception{
ResumableSub_import rsub = new ResumableSub_import(null,_was,_pfad,_datei);
rsub.resume(ba, null);
}
public static class ResumableSub_import extends BA.ResumableSub {
public ResumableSub_import(b4j.udxlog_win.service_zusatz_info parent,String _was,String _pfad,String _datei) {
this.parent = parent;
this._was = _was;
this._pfad = _pfad;
this._datei = _datei;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _pfad;
String _datei;
Map _m = null;
int _gc = 0;
int _bc = 0;
String _extname = "";
int step6;
int limit6;
int _i = 0;
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("117039361","Import Z_Info",0);
_m = new Map();
_gc = (int) (0);
_bc = (int) (0);
_initialize(_was);
// Keys and values arrive as strings; duplicate keys in the file are already merged by the map.
_m = anywheresoftware.b4a.keywords.Common.File.ReadMap(_pfad,_datei);
_extname = "";
if (true) break;

case 1:
this.state = 14;
step6 = 1;
// Loops from 0 to size-1; an empty file gives a limit of -1, so the body never runs and both
// counts stay 0.
limit6 = (int) (_m.getSize()-1);
_i = (int) (0) ;
this.state = 22;
if (true) break;

case 22:
this.state = 14;
// Case 22 is the loop test and case 23 the increment; leaving the loop goes to case 14.
if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) this.state = 3;
if (true) break;

case 23:
this.state = 22;
_i = ((int)(0 + _i + step6)) ;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// Each entry has its own try region, so a failing row counts as bad and the loop goes on.
this.catchState = 12;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
_extname = BA.ObjectToString(_m.GetValueAt(_i));
_extcall = servicemodul._getcall(BA.ObjectToString(_m.GetKeyAt(_i)));
 if (true) break;

case 7:
this.state = 10;
// An entry whose converted call or value is blank after trimming counts as bad and is skipped.
if (_extcall.trim().equals("") == false && _extname.trim().equals("") == false) { 
this.state = 9;
}else {_bc = (int) (_bc+1); this.state = 13;}if (true) break;

case 9:
this.state = 10;
// The subquery reuses the id of a row whose key matches ignoring case, so INSERT OR REPLACE
// overwrites that row; with no match the id is NULL and SQLite assigns a new one. Unlike
// _save_z_info, the key is stored trimmed in its given case.
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.trim().toUpperCase(),_extcall.trim(),_extname.trim()}));
 if (true) break;

case 10:
this.state = 13;
// Reached only after a successful insert.
_gc = (int) (_gc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("117039378","erfolgreich: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_gc)+": -"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_extcall.trim())+"-; -"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_extname.trim())+"-",0);
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("117039380","Import Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_bc = (int) (_bc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("117039382",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_bc)+": -"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_extcall.trim())+"-; -"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_extname.trim())+"-",0);
 if (true) break;

case 13:
this.state = 23;
this.catchState = 0;
;
 if (true) break;

case 14:
this.state = 21;
// After the loop, the starter cache for the category is rebuilt; an unknown category skips
// straight to case 21.
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
this.state = 16;
continue;
}
case 1: {
this.state = 18;
continue;
}
case 2: {
this.state = 20;
continue;
}
}
if (true) break;

case 16:
this.state = 21;
starter._callqsl.Clear();
starter._callqsl = _readmapnamen("QSL");
 if (true) break;

case 18:
this.state = 21;
starter._callloc.Clear();
starter._callloc = _readmapnamen("Locator");
 if (true) break;

case 20:
this.state = 21;
starter._callname.Clear();
starter._callname = _readmapnamen("Name");
 if (true) break;

case 21:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 24;
return;
case 24:
this.state = -1;
;
_sql_n.Close();
// Delivered through CallSubDelayed3 to main._setuppage, with the good count first and then the bad
// count.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,main._setuppage,"Z_Info_Service_Import_Fin",(Object)(_gc),(Object)(_bc));
if (true) break;

            }
      }
      catch (Exception e) {
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        ba.setLastException(e);
      }
    }
    
}
}
/**
 * Maps the category to its file and opens _sql_n on it; a missing file is created together with
 * the Infos table. For any other category string _dateiinternal keeps its previous value.
 * _process_globals must already have created _sql_n.
 */
public static String  _initialize(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("116777217","Init Service Z_Info: "+_was,0);
// _fold is assigned only here.
_fold = starter._pfad_service;
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
 break; }
case 1: {
_dateiinternal = _dateiloc;
 break; }
case 2: {
_dateiinternal = _dateiname;
 break; }
}
;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_fold,_dateiinternal)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("116777228",_dateiinternal+" wird angelegt",0);
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.True);
_sql_n.ExecNonQuery("CREATE TABLE IF NOT EXISTS Infos (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("116777232","Open File: "+_dateiinternal,0);
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Creates the shared connection object and fixes the three database file names; it must run before
 * any other sub here.
 */
public static String  _process_globals() throws Exception{
_sql_n = new SQL();
_fold = "";
_dateiqsl = "";
_dateiloc = "";
_dateiname = "";
_dateiinternal = "";
_ruecksprung = "";
_dateiqsl = "QSL_Info.db";
_dateiloc = "CallLoc.db";
_dateiname = "CallName.db";
return "";
}
/**
 * Loads the whole category table into a new map keyed by uppercased call. Keys that differ only in
 * case collapse to one entry, with the later row in key order winning. On a query error the rows
 * read so far are returned. Because _sql_n is shared, the final Close also ends any connection a
 * caller opened with _initialize.
 */
public static Map  _readmapnamen(String _was) throws Exception{
Map _namenmap = null;
SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.keywords.Common.LogImpl("117170433","ReadMap:"+_was,0);
_namenmap = new Map();
_namenmap.Initialize();
_namenmap.Clear();
_initialize(_was);
try {
_rs = new SQL.ResultSetWrapper();
_rs = _sql_n.ExecQuery("SELECT key, value FROM Infos ORDER BY key ASC");
while (_rs.NextRow()) {
_namenmap.Put((Object)(_rs.GetString2((int) (0)).toUpperCase()),(Object)(_rs.GetString2((int) (1))));
 }
;
_rs.Close();
 } 
       catch (Exception e16) {
			ba.setLastException(e16);
anywheresoftware.b4a.keywords.Common.LogImpl("117170447","readMapNamen Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
_sql_n.Close();
return _namenmap;
}
/**
 * Stores info under the uppercased converted call, replacing any row whose key matches ignoring
 * case, then refreshes the starter cache.
 */
public static void  _save_z_info(String _was,String _ecall,String _info) throws Exception{
ResumableSub_save_Z_Info rsub = new ResumableSub_save_Z_Info(null,_was,_ecall,_info);
rsub.resume(ba, null);
}
public static class ResumableSub_save_Z_Info extends BA.ResumableSub {
public ResumableSub_save_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _ecall,String _info) {
this.parent = parent;
this._was = _was;
this._ecall = _ecall;
this._info = _info;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _ecall;
String _info;
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      try {
        switch (state) {
            case -1:
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("116842753","save Z_Info:  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_was)+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_ecall)+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_info)+"",0);
_initialize(_was);
if (true) break;
case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;
case 3:
this.state = 4;
this.catchState = 9;
_extcall = servicemodul._getcall(_ecall);
anywheresoftware.b4a.keywords.Common.LogImpl("116842759",_ecall+"->"+_extcall,0);
 if (true) break;
case 4:
this.state = 7;
// Nothing is written when the converted call or the info is empty; unlike import, values are not
// trimmed here.
if (_extcall.equals("") == false && _info.equals("") == false) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase(),_extcall.toUpperCase(),_info}));
// _updatenamen reopens and closes _sql_n through _readmapnamen before the Close in case 11 runs.
_updatenamen(_was);
 if (true) break;

case 7:
this.state = 10;
;
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("116842765","Save Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 11;
return;
case 11:
this.state = -1;
;
_sql_n.Close();
if (true) break;

            }
      }
      catch (Exception e) {
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        ba.setLastException(e);
      }
    }
    
}
}
/**
 * Replaces the starter map for the category with a fresh read from its database; an unknown
 * category does nothing.
 */
public static String  _updatenamen(String _was) throws Exception{
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
starter._callqsl.Clear();
starter._callqsl = _readmapnamen("QSL");
 break; }
case 1: {
starter._callloc.Clear();
starter._callloc = _readmapnamen("Locator");
 break; }
case 2: {
starter._callname.Clear();
starter._callname = _readmapnamen("Name");
 break; }
}
;
return "";
}
}
