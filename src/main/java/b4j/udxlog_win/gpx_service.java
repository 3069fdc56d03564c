/*
 * Runs a background service that loads GPX waypoints into the SQLite table Berge in BergePos.db,
 * either from a downloaded file or from a path set before start. _service_start reads the static
 * _dowhat, plus _parsfile_pfad and _parsfile_datei for parsing. Each waypoint's name, coordinates,
 * comment, elevation and a locator are batched into the database and also put into starter's
 * _liste_gma map, which is then written to gma_locator.txt. While work runs, a one-second timer
 * copies _gpx_prog_txt into the progress dialog. Each end of the download or parse path reports to
 * main through GPX_Service_Fin with a success flag and error text.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

public class gpx_service {
    /**
     * Single shared instance; every member is static, so mostCurrent._x and _x name the same
     * field.
     */
    public static gpx_service mostCurrent = new gpx_service();
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_service", null);

    static {
        // Registers this class's subs with ba; the SHELL and CREATE events are raised only when
        // ba's class name ends in ShellBA.
        ba.loadHtSubs(gpx_service.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.gpx_service", ba);
        }
    }

    public static Common __c = null;
    public static Timer _timer_dl = null;
    /**
     * Source folder and file name used by the "Parse" branch of _service_start; both must be set
     * before the service starts.
     */
    public static String _parsfile_pfad = "";
    public static String _parsfile_datei = "";
    /**
     * Chooses the work in _service_start: exactly "Download" or "Parse", case-sensitive; any other
     * value does nothing.
     */
    public static String _dowhat = "";
    /**
     * Running total of waypoints added to the insert batch in one parse; reset to 0 at the start
     * of each parse.
     */
    public static long _gpx_count = 0L;
    /**
     * Counts up to 10 between progress messages, then resets to 0.
     */
    public static long _gpx_count_tmp = 0L;
    /**
     * One connection shared by the parse: opened or created there, filled by batch, closed after
     * the batch completes.
     */
    public static SQL _sql_g_in = null;
    public static String _query_gpx = "";
    public static String _gpx_target = "";
    public static String _gpx_target_neu = "";
    /**
     * Progress text read by _timer_dl_tick; an empty value is shown as "Download File".
     */
    public static String _gpx_prog_txt = "";
    /**
     * Last text pushed to the dialog, so ticks only redraw on change.
     */
    public static String _msg_txt_old = "";
    public static b4j.example.cssutils _cssutils = null;
    public static b4j.example.dateutils _dateutils = null;
    public static b4j.udxlog_win.main _main = null;
    public static b4j.udxlog_win.servicemodul _servicemodul = null;
    public static b4j.udxlog_win.dbutils _dbutils = null;
    public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
    public static b4j.udxlog_win.comaputilities _comaputilities = null;
    public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
    public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
    public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
    public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
    public static b4j.udxlog_win.karte _karte = null;
    public static b4j.udxlog_win.loc_service _loc_service = null;
    public static b4j.udxlog_win.logcheck _logcheck = null;
    public static b4j.udxlog_win.merge_service _merge_service = null;
    public static b4j.udxlog_win.setup _setup = null;
    public static b4j.udxlog_win.starter _starter = null;
    public static b4xcollections _b4xcollections = null;
    public static b4xpages _b4xpages = null;
    public static httputils2service _httputils2service = null;
    public static xuiviewsutils _xuiviewsutils = null;

/**
 * Returned class is the event and call target handed to httpjob and CallSubDelayed.
 */
public static Class<?> getObject() {
		return gpx_service.class;
	}

/**
 * In the shown code this stops the progress timer only when the download fails.
 */
public static String  _endtimer() throws Exception{
_timer_dl.setEnabled(__c.False);
return "";
}
/**
 * The "Download" branch does not fetch a file itself; it shows the connecting text and hands
 * _gpx_target_neu to get_gma_refs.
 */
public static String  _get_data_from_db() throws Exception{
__c.LogImpl("1110100481","Get Data from DB",0);
mostCurrent._servicemodul._progdiagalt_change(mostCurrent._main._loc._localize("txt_connect_DB"),mostCurrent._main._setuppage._root);
mostCurrent._get_gma_refs._getdatendb(_gpx_target_neu);
return "";
}
/**
 * Starts the parse and returns to the caller at its first wait, the batch insert; the rest
 * continues when the SQL completion event arrives.
 */
public static void  _parsegpxfile(String _gpx_pfad,String _gpx_file) throws Exception{
// parent is null here; every parent.x access below reads a static field, which Java resolves
// without dereferencing the reference.
ResumableSub_ParseGPXFile rsub = new ResumableSub_ParseGPXFile(null,_gpx_pfad,_gpx_file);
rsub.resume(ba, null);
}
public static class ResumableSub_ParseGPXFile extends BA.ResumableSub {
public ResumableSub_ParseGPXFile(b4j.udxlog_win.gpx_service parent,String _gpx_pfad,String _gpx_file) {
this.parent = parent;
this._gpx_pfad = _gpx_pfad;
this._gpx_file = _gpx_file;
}
b4j.udxlog_win.gpx_service parent;
String _gpx_pfad;
String _gpx_file;
String _tmperr = "";
long _varmesstime = 0L;
xml2map _xm = null;
boolean _fehler = false;
anywheresoftware.b4a.objects.collections.Map _parseddata = null;
String _lon = "";
String _lat = "";
String _name = "";
String _cmt = "";
String _ele = "";
anywheresoftware.b4a.objects.collections.Map _gpx = null;
anywheresoftware.b4a.objects.collections.List _wpt = null;
anywheresoftware.b4a.objects.collections.Map _colwpt = null;
anywheresoftware.b4a.objects.collections.Map _attributes = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matcher1 = null;
String _loc = "";
anywheresoftware.b4a.objects.collections.Map _loc_m = null;
long _varmesstimediff = 0L;
long _varmessende = 0L;
Object _senderfilter = null;
boolean _success = false;
anywheresoftware.b4a.BA.IterableList group38;
int index38;
int groupLen38;

/**
 * Each call runs the switch from the saved state until a case returns for WaitFor or Sleep; the
 * framework calls resume again later with the event values in result. catchState names the handler
 * case for the try region currently active.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("1110166017","GPX Service ParseGPXFile",0);
_tmperr = "";
parent.mostCurrent._servicemodul._progdiagalt_change(parent.mostCurrent._main._loc._localize("txt_GPX_Verarbeite"),parent.mostCurrent._main._setuppage._root);
if (true) break;

case 1:
//if
this.state = 12;
// Missing database file: create it with a fresh Berge table. Existing file: only open the
// connection if it is not already open. Both paths join at case 12.
if (__c.File.Exists(parent.mostCurrent._starter._pfad_service,"BergePos.db")==__c.False) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
__c.LogImpl("1110166025","Datei wird angelegt (BergePos.db)",0);
// The true flag lets SQLite create the file.
parent.mostCurrent._sql_g_in.InitializeSQLite(parent.mostCurrent._starter._pfad_service,"BergePos.db",__c.True);
parent.mostCurrent._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
parent.mostCurrent._sql_g_in.ExecNonQuery(parent.mostCurrent._query_gpx);
 if (true) break;

case 5:
this.state = 6;
__c.LogImpl("1110166030","Datei wird geöffnet",0);
 if (true) break;

case 6:
//if
this.state = 11;
if (parent.mostCurrent._sql_g_in.IsInitialized()==__c.False) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 11;
parent.mostCurrent._sql_g_in.InitializeSQLite(parent.mostCurrent._starter._pfad_service,"BergePos.db",__c.True);
 if (true) break;

case 11:
this.state = 12;
 if (true) break;

case 12:
this.state = 13;
// Counters reset here so totals and the every-10 progress steps start fresh for each file.
parent.mostCurrent._gpx_count  = (long) (0);
parent.mostCurrent._gpx_count_tmp  = (long) (0);
_varmesstime = __c.DateTime.getNow();
__c.LogImpl("1110166038","StartTime: "+BA.NumberToString(_varmesstime),0);
_xm = new xml2map();
_xm._initialize(ba);
_fehler = __c.False;
if (true) break;

case 13:
//try
this.state = 18;
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
_parseddata = new anywheresoftware.b4a.objects.collections.Map();
// A missing file or malformed XML throws here and jumps to case 17, which keeps the exception text
// in _tmperr for the failure report.
_parseddata = _xm._parse2(__c.File.OpenInput(_gpx_pfad,_gpx_file));
_fehler = __c.False;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
_fehler = __c.True;
__c.LogImpl("1110166050","Fehler bei Parsing",0);
_tmperr = BA.ObjectToString(__c.LastException(ba));
__c.LogImpl("1110166052",_tmperr,0);
 if (true) break;

case 18:
//if
this.state = 61;
this.catchState = 0;
// On a parse error the loop and database writes are skipped and case 60 reports failure with the
// saved error text.
if (_fehler==__c.False) { 
this.state = 20;
}else {
this.state = 60;
}if (true) break;

case 20:
this.state = 21;
__c.LogImpl("1110166056","Parsen Finish",0);
_lon = "";
_lat = "";
_name = "";
_cmt = "";
_ele = "";
_gpx = new anywheresoftware.b4a.objects.collections.Map();
// The XML root is expected to be a gpx element whose wpt children come back as a list of maps, one
// per waypoint.
_gpx = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_parseddata.Get((Object)("gpx"))));
_wpt = new anywheresoftware.b4a.objects.collections.List();
_wpt = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_gpx.Get((Object)("wpt"))));
if (true) break;

case 21:
//for
this.state = 52;
_colwpt = new anywheresoftware.b4a.objects.collections.Map();
// Cases 62 and 63 form the loop: 62 tests index38 against the size fixed here and loads the next
// waypoint map, and 63 advances the index.
group38 = _wpt;
index38 = 0;
groupLen38 = group38.getSize();
this.state = 62;
if (true) break;

case 23:
this.state = 24;
_attributes = new anywheresoftware.b4a.objects.collections.Map();
_attributes = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(_colwpt.Get((Object)("Attributes"))));
// The coordinates come from the wpt element's attributes; name, cmt and ele come from its child
// elements.
_lon = BA.ObjectToString(_attributes.Get((Object)("lon")));
_lat = BA.ObjectToString(_attributes.Get((Object)("lat")));
_name = BA.ObjectToString(_colwpt.Get((Object)("name")));
_cmt = BA.ObjectToString(_colwpt.Get((Object)("cmt")));
_ele = BA.ObjectToString(_colwpt.Get((Object)("ele")));
_matcher1 = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_loc = "";
// the last locator found in the comment wins
_matcher1 = __c.Regex.Matcher("[A-Z]{2}\\d{2}[A-Z]{2}",_cmt);
if (true) break;

case 24:
//do while
this.state = 27;
// Each Find moves to the next match. For the comment "AB12CD near EF34GH", _loc becomes AB12CD and
// then EF34GH before Find returns false.
if (_matcher1.Find()) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 24;
_loc = _matcher1.getMatch();
 if (true) break;

case 27:
//if
this.state = 30;
if ((_loc).equals("")) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
// no locator in the comment, compute it from the coordinates
_loc_m = new anywheresoftware.b4a.objects.collections.Map();
_loc_m.Initialize();
// The "norm" entry of the map returned by loc_service is taken as the locator.
_loc_m = parent.mostCurrent._loc_service._latlon2loc(Double.parseDouble(_lat),Double.parseDouble(_lon));
_loc = BA.ObjectToString(_loc_m.Get((Object)("norm")));
 if (true) break;

case 30:
//if
this.state = 35;
// Only waypoints with a locator enter _liste_gma, keyed by name, so a repeated name keeps the
// later locator.
if ((_loc).equals("") == false) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 35;
parent.mostCurrent._starter._liste_gma.Put((Object)(_name),(Object)(_loc));
 if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
//try
this.state = 47;
this.catchState = 46;
this.state = 38;
if (true) break;

case 38:
this.state = 39;
this.catchState = 46;
if (true) break;

case 39:
//if
this.state = 44;
// Elevations of 1.0 or less are blanked; for example "0" and "1.0" become "", while "1.5" is kept.
// Text that does not parse as a number jumps to case 46 instead.
if (Double.parseDouble(_ele)<=1.0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 44;
_ele = "";
 if (true) break;

case 44:
this.state = 47;
 if (true) break;

case 46:
this.state = 47;
this.catchState = 0;
// Logs the count of records batched so far, plus the waypoint data with the locator cut from the
// comment.
__c.LogImpl("1110166096","Fehler H\u00f6he bei Datensatz #"+BA.NumberToString(parent.mostCurrent._gpx_count),0);
__c.LogImpl("1110166097",_name+", "+_lat+", "+_lon+", "+_cmt.replace(_loc,"")+", "+_loc,0);
_ele = "";
 if (true) break;

case 47:
this.state = 48;
this.catchState = 0;
// The id subquery finds an existing row with the same name, ignoring case. If one exists, its row
// is replaced; if none exists, id is NULL and SQLite assigns a new one, so re-importing a file
// updates rows instead of adding duplicates.
parent.mostCurrent._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// The first parameter fills the subquery and the rest fill the columns in order. Cmt is stored
// with the locator text removed, since Loc holds it separately.
parent.mostCurrent._sql_g_in.AddNonQueryToBatch(parent.mostCurrent._query_gpx,__c.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_lat),(Object)(_lon),(Object)(_cmt.replace(_loc,"")),(Object)(_loc),(Object)(_ele)}));
parent.mostCurrent._gpx_count  = (long) (parent.mostCurrent._gpx_count +1);
parent.mostCurrent._gpx_count_tmp  = (long) (parent.mostCurrent._gpx_count_tmp +1);
if (true) break;

case 48:
//if
this.state = 51;
// With 25 waypoints, progress messages appear after waypoints 10 and 20.
if (parent.mostCurrent._gpx_count_tmp >=10) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
parent.mostCurrent._gpx_prog_txt = "Lade Summit # "+BA.NumberToString(parent.mostCurrent._gpx_count);
parent.mostCurrent._gpx_count_tmp  = (long) (0);
__c.LogImpl("1110166110",parent.mostCurrent._gpx_prog_txt,0);
 if (true) break;

case 51:
this.state = 63;
 if (true) break;

case 52:
this.state = 53;
_varmesstimediff = (long) (__c.DateTime.getNow()-_varmesstime);
_varmessende = __c.DateTime.getNow();
__c.LogImpl("1110166121","EndTime: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("1110166122","DiffTime: "+BA.NumberToString(_varmesstimediff),0);
// This localized save message is shown by the timer while the batch runs.
parent.mostCurrent._gpx_prog_txt = parent.mostCurrent._main._loc._localizeparams("txt_GPX_Save",__c.ArrayToList(new String[]{BA.NumberToString(parent.mostCurrent._gpx_count),parent.mostCurrent._main._loc._localize("txt_GPX_Save_Summits")}));
// The batch runs asynchronously and raises the SQL_NonQueryComplete event. The sender filter makes
// the wait resume at case 64 only for this batch, with result[0] holding the success flag.
_senderfilter = (Object)(parent.mostCurrent._sql_g_in.ExecNonQueryBatch(ba,"SQL"));
__c.WaitFor("sql_nonquerycomplete", ba, this, _senderfilter);
this.state = 64;
return;
case 64:
this.state = 53;
_success = (Boolean) result[0];
__c.LogImpl("1110166129","NonQuery: "+BA.ObjectToString(_success),0);
 if (true) break;

case 53:
//try
this.state = 58;
this.catchState = 57;
this.state = 55;
if (true) break;

case 55:
this.state = 58;
this.catchState = 57;
// Writes the whole _liste_gma map, including entries from earlier runs, to gma_locator.txt; a
// write failure is only logged and does not change the result sent to main.
__c.File.WriteMap(parent.mostCurrent._starter._liste_gma_pos,"gma_locator.txt",parent.mostCurrent._starter._liste_gma);
 if (true) break;

case 57:
this.state = 58;
this.catchState = 0;
__c.LogImpl("1110166135","Save GMA_Locator.txt fehlgeschlagen",0);
__c.LogImpl("1110166136",parent.mostCurrent._servicemodul._http_err_check(__c.LastException(ba).getMessage(),"GPX_Save_GMA_Locator"),0);
 if (true) break;

case 58:
this.state = 61;
this.catchState = 0;
// Waits 100 ms before closing the connection and reporting success.
__c.Sleep(ba,this,(int) (100));
this.state = 65;
return;
case 65:
this.state = 61;
parent.mostCurrent._sql_g_in.Close();
// "-" is non-empty, so the timer shows it rather than falling back to "Download File".
parent.mostCurrent._gpx_prog_txt = "-";
_varmesstimediff = (long) (__c.DateTime.getNow()-_varmesstime);
_varmessende = __c.DateTime.getNow();
__c.LogImpl("1110166147","EndTime_2: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("1110166148","DiffTime_2: "+BA.NumberToString(_varmesstimediff),0);
__c.CallSubNew3(ba,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(boolean)(__c.True),(Object)(""));
 if (true) break;

case 60:
this.state = 61;
__c.CallSubNew3(ba,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(boolean)(__c.False),(Object)(_tmperr));
 if (true) break;

case 61:
this.state = -1;
if (true) break;
case 62:
//for
this.state = 52;
if (index38 < groupLen38) {
this.state = 23;
_colwpt = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(group38.Get(index38)));}
if (true) break;
case 63:
this.state = 62;
index38++;
if (true) break;
}
        }
        catch (Exception e) {
            // Zero means no try region is active, so the exception leaves resume. Otherwise
            // control moves to the handler case, with the exception stored for LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
}
}
}

/**
 * Empty handler for the event raised by ExecNonQueryBatch; the parse receives the value through
 * its WaitFor.
 */
public static void  _sql_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Replaces the timer and SQL objects and clears all shared state; it must run before
 * _service_create initializes the new timer.
 */
public static String  _process_globals() throws Exception{
_timer_dl = new anywheresoftware.b4a.objects.Timer();
_parsfile_pfad = "";
_parsfile_datei = "";
_dowhat = "";
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_sql_g_in = new anywheresoftware.b4j.objects.SQL();
_query_gpx = "";
_gpx_target = "";
_gpx_target_neu = "";
_gpx_prog_txt = "";
_msg_txt_old = "";
return "";
}
public static String  _service_create() throws Exception{
// The "timer_dl" prefix routes ticks to _timer_dl_tick every 1000 ms; the timer stays disabled
// until _starttimer.
_timer_dl.Initialize(ba,"timer_dl",(long) (1000));
return "";
}
public static String  _service_start() throws Exception{
__c.LogImpl("1109772801","GPX Service Start",0);
// switchObjectToInt gives the index of the matching value, so "Download" is 0 and "Parse" is 1.
switch (BA.switchObjectToInt(_dowhat,"Download","Parse")) {
case 0:
_get_data_from_db();
 break;
case 1:
mostCurrent._servicemodul._progdiagalt("Parse File",mostCurrent._main._setuppage._root);
_parsegpxfile(_parsfile_pfad,_parsfile_datei);
 break;
default:
 break;
}
return "";
}
public static void  _startdownload() throws Exception{
ResumableSub_StartDownload rsub = new ResumableSub_StartDownload(null);
rsub.resume(ba, null);
}
public static class ResumableSub_StartDownload extends BA.ResumableSub {
public ResumableSub_StartDownload(b4j.udxlog_win.gpx_service parent) {
this.parent = parent;
}
b4j.udxlog_win.gpx_service parent;
httpjob _h_dl_gpx = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _instr = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _sreturn = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("1110034945","GPX Service StartDL",0);
__c.LogImpl("1110034946",parent._gpx_target,0);
parent._gpx_prog_txt = "Download File";
// _starttimer runs as this argument is evaluated, enabling the progress timer before the download
// begins.
__c.CallSubDelayed(ba,(Object)(gpx_service.getObject()),_starttimer());
parent.mostCurrent._servicemodul._progdiagalt_change("Download File",parent.mostCurrent._main._setuppage._root);
_h_dl_gpx = new httpjob();
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(parent._gpx_target);
// Resumes at case 10 when this job raises JobDone; result[0] is the finished job.
__c.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 10;
return;
case 10:
this.state = 1;
_h_dl_gpx = (httpjob) result[0];
if (true) break;

case 1:
//if
this.state = 4;
if (_h_dl_gpx._success==__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// retry once
_h_dl_gpx._release();
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(parent._gpx_target);
__c.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 11;
return;
case 11:
this.state = 4;
_h_dl_gpx = (httpjob) result[0];
 if (true) break;

case 4:
//if
this.state = 9;
if (_h_dl_gpx._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
__c.LogImpl("1110034973","DL Success!",0);
_instr = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_instr = _h_dl_gpx._getinputstream();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// The false flag overwrites any earlier DownloadGPXFile.gpx in the temp folder rather than
// appending.
_out = __c.File.OpenOutput(__c.File.getDirTemp(),"DownloadGPXFile.gpx",__c.False);
__c.File.Copy2((java.io.InputStream)(_instr.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
// Sleep(0) yields to the message loop once before parsing starts on the saved copy.
__c.Sleep(ba,this,(int) (0));
this.state = 12;
return;
case 12:
this.state = 9;
__c.LogImpl("1110034979","Stream/Copy Fin",0);
_parsegpxfile(__c.File.getDirTemp(),"DownloadGPXFile.gpx");
 if (true) break;

case 8:
this.state = 9;
// On final failure the HTTP error text is logged, the job released, the timer stopped, and the
// text passed to main.
_sreturn = _h_dl_gpx._errormessage;
__c.LogImpl("1110034984","GPX Service Error: "+_sreturn,0);
_h_dl_gpx._release();
_endtimer();
__c.CallSubNew3(ba,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(boolean)(__c.False),(Object)(_sreturn));
 if (true) break;

case 9:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _jobdone(httpjob _job) throws Exception{
}
public static String  _starttimer() throws Exception{
_timer_dl.setEnabled(__c.True);
return "";
}
/**
 * Runs on each timer tick and redraws the dialog only when the text differs from the last one
 * shown.
 */
public static String  _timer_dl_tick() throws Exception{
String _msg_txt = "";
_msg_txt = "";
try {
if (_gpx_prog_txt.length()<1) { 
_msg_txt = "Download File";
 }else {
_msg_txt = _gpx_prog_txt;
 }
 } 
       catch (Exception e) {
			// If reading the progress text throws, the error is logged and the empty message is
			// then compared as usual.
			ba.setLastException(e);
__c.LogImpl("1109838349",BA.ObjectToString(__c.LastException(ba)),0);
 }
if ((_msg_txt).equals(_msg_txt_old) == false) { 
mostCurrent._servicemodul._progdiagalt_change(_msg_txt,mostCurrent._main._setuppage._root);
_msg_txt_old = _msg_txt;
 }
return "";
}
}
