/*
 * Builds two OpenLayers HTML maps from the log databases listed in _listedatein: one of activated
 * summits (vomBerg refs) and one of worked summits (zumBerg refs). _process_globals must run first
 * to create the shared objects. _service_start then gathers distinct refs with _getdaten, loads
 * them into a temporary SQLite database, waits for the batch insert, and joins the refs against
 * the Berge table of an attached position database. _writemain turns each joined row into
 * point-feature JavaScript, placed between HTML pieces from the starter module, and uses _jsnumber
 * and _jsstring to escape values. The single _sql_k connection and _cur cursor are shared and
 * reopened by each step, so the steps run strictly one after another.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class karte {

	public static karte mostCurrent = new karte();
	/**
	 * Framework context for this module; _service_start passes it into resume(), and the Wait For
	 * and CallSubNew2 calls go through it.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.karte", null);
	static {
		ba.loadHtSubs(karte.class);
		// Under a ShellBA the module also raises SHELL and CREATE events; otherwise only the sub
		// table is loaded.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.karte", ba);
			
		}
	}
	public static anywheresoftware.b4a.keywords.Common __c = null;
	public static anywheresoftware.b4j.objects.JFX _fx = null;
	public static String _target = "";
	public static String _ordner = "";
	/**
	 * _berge_wrk and _berge_akt hold String[]{ref, lat, lon, cmt} rows for worked and activated
	 * summits, filled by the joins in Service_Start.
	 */
	public static anywheresoftware.b4a.objects.collections.List _berge_wrk = null;
	public static anywheresoftware.b4a.objects.collections.List _berge_akt = null;
	/**
	 * The two HTML documents are built side by side: header, features, center line, footer.
	 */
	public static anywheresoftware.b4a.keywords.StringBuilderWrapper _txt_out_wrk = null;
	public static anywheresoftware.b4a.keywords.StringBuilderWrapper _txt_out_akt = null;
	/**
	 * Each value is a String[]{directory, file name} of a log database; both readers walk the
	 * values by index and ignore the keys.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _listedatein = null;
	public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
	/**
	 * One connection serves every log database in turn and then the temporary KartenDB.db; each
	 * reader reopens it.
	 */
	public static anywheresoftware.b4j.objects.SQL _sql_k = null;
	public static anywheresoftware.b4a.objects.collections.List _l_vomberg = null;
	public static anywheresoftware.b4a.objects.collections.List _l_zumberg = null;
	public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cur = null;
	/**
	 * Appended verbatim as an extra WHERE condition in _getdaten; an empty value adds no
	 * condition.
	 */
	public static String _filter = "";
	/**
	 * Suffix for both output file names, e.g. "_x" gives Summits_Worked_x.htm.
	 */
	public static String _nameadd = "";
	/**
	 * When set, own positions from comments are drawn as yellow points and added to the total
	 * count.
	 */
	public static boolean _chklatlon = false;
	/**
	 * Receives the Akt, Wrk and All counts at the end of a successful run.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _sumexport = null;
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
	public static b4j.udxlog_win.gpx_service _gpx_service = null;
	public static b4j.udxlog_win.loc_service _loc_service = null;
	public static b4j.udxlog_win.logcheck _logcheck = null;
	public static b4j.udxlog_win.merge_service _merge_service = null;
	public static b4j.udxlog_win.setup _setup = null;
	public static b4j.udxlog_win.starter _starter = null;
	public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
	public static b4j.udxlog_win.b4xpages _b4xpages = null;
	public static b4j.udxlog_win.httputils2service _httputils2service = null;
	public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
public static Class<?> getObject() {
		return karte.class;
	}
/**
 * Collects the distinct, upper-cased refs of column _feld across every log database. GROUP BY
 * removes duplicates within one database; the IndexOf check removes duplicates across databases
 * and letter case. Example: if _ext_ref yields "dl/al-001" from one database and "DL/AL-001" from
 * another, the list holds a single "DL/AL-001". An empty _listedatein gives an empty list.
 */
public static anywheresoftware.b4a.objects.collections.List  _getdaten(String _feld) throws Exception{
int _i = 0;
String _strfromval = "";
String[] _datein = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sqlstr = null;
anywheresoftware.b4a.objects.collections.List _wl = null;
Common.LogImpl("1110362625","GetDaten",0);
_sqlstr = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_wl = new anywheresoftware.b4a.objects.collections.List();
_sqlstr.Initialize();
_wl.Initialize();
// _feld becomes the column name in the SQL text, e.g. vomBerg gives SELECT vomBerg FROM log WHERE
// vomBerg<>'' ... GROUP BY vomBerg, so it must name a column of table log.
_sqlstr.Append("SELECT "+Common.SmartStringFormatter("",(Object)(_feld))+" FROM log WHERE "+Common.SmartStringFormatter("",(Object)(_feld))+"<>''");
if ((_filter).equals("") == false) { 
_sqlstr.Append(" AND "+Common.SmartStringFormatter("",(Object)(_filter))+" ");
 };
_sqlstr.Append(" GROUP BY "+Common.SmartStringFormatter("",(Object)(_feld))+"");
Common.LogImpl("1110362636","Query: "+_sqlstr.ToString(),0);
{
final int step14 = 1;
// Inclusive upper bound; with no databases the limit is -1 and the body never runs.
final int limit14 = (int) (_listedatein.getSize()-1);
_i = (int) (0) ;
for (;(step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14) ;_i = ((int)(0 + _i + step14))  ) {
// each map value holds the directory and file name of a log database
_datein = (String[])(_listedatein.GetValueAt(_i));
Common.LogImpl("1110362640","Get Daten From: "+Common.SmartStringFormatter("",(Object)(_datein[(int) (0)]))+", "+Common.SmartStringFormatter("",(Object)(_datein[(int) (1)]))+"",0);
// Reopens the shared connection on this database; false means a missing file is not created.
_sql_k.InitializeSQLite(_datein[(int) (0)],_datein[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
_cur = _sql_k.ExecQuery(_sqlstr.ToString());
while (_cur.NextRow()) {
// Empty results from _ext_ref are dropped by the check below.
_strfromval = _servicemodul._ext_ref(_cur.GetString2((int) (0)));
if ((_strfromval).equals("") == false && _wl.IndexOf((Object)(_strfromval.toUpperCase())) == -1) { 
Common.LogImpl("1110362648","Add Ref: "+_strfromval.toUpperCase(),0);
_wl.Add((Object)(_strfromval.toUpperCase()));
 };
 }
;
// Cursor and connection are closed per database so the next iteration can reopen _sql_k.
_cur.Close();
_sql_k.Close();
 }
};
return _wl;
}
/**
 * Collects own positions written into log comments as mylat and mylon tags. Each comment is parsed
 * by _trennadif and kept only when both keys exist, giving String[]{"lat, lon", lat, lon}; with
 * three elements such entries get an empty description in _writemain. GROUP BY removes identical
 * comments within one database only, so the same comment in two databases gives two entries.
 */
public static anywheresoftware.b4a.objects.collections.List  _getposfromfile() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mm = null;
int _i = 0;
String[] _datein = null;
anywheresoftware.b4a.objects.collections.List _wl = null;
Common.LogImpl("1110428161","GetPosFromFile",0);
_wl = new anywheresoftware.b4a.objects.collections.List();
_mm = new anywheresoftware.b4a.objects.collections.Map();
_wl.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_listedatein.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_datein = (String[])(_listedatein.GetValueAt(_i));
_sql_k.InitializeSQLite(_datein[(int) (0)],_datein[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
// LOWER makes the LIKE test case-insensitive, so an upper-case MYLAT tag is found too.
_cur = _sql_k.ExecQuery("SELECT Kommentar FROM log WHERE LOWER(Kommentar) LIKE '%<mylat:%' GROUP BY Kommentar");
while (_cur.NextRow()) {
_mm.Initialize();
_mm = _servicemodul._trennadif(_cur.GetString2((int) (0)));
if (_mm.ContainsKey((Object)("mylat")) && _mm.ContainsKey((Object)("mylon"))) { 
_wl.Add((Object)(new String[]{"" +Common.SmartStringFormatter("",_mm.Get((Object)("mylat")))+", "+Common.SmartStringFormatter("",_mm.Get((Object)("mylon")))+"",BA.ObjectToString(_mm.Get((Object)("mylat"))),BA.ObjectToString(_mm.Get((Object)("mylon")))}));
 };
 }
;
_cur.Close();
_sql_k.Close();
 }
};
return _wl;
}
/**
 * Creates fresh shared objects and resets the settings; the object fields are null until this
 * runs, so it must precede _service_start. Calling it again discards earlier lists and builders.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_target = "";
_ordner = "";
_berge_wrk = new anywheresoftware.b4a.objects.collections.List();
_berge_akt = new anywheresoftware.b4a.objects.collections.List();
_txt_out_wrk = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt_out_akt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_listedatein = new anywheresoftware.b4a.objects.collections.Map();
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sql_k = new anywheresoftware.b4j.objects.SQL();
_l_vomberg = new anywheresoftware.b4a.objects.collections.List();
_l_zumberg = new anywheresoftware.b4a.objects.collections.List();
_cur = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_filter = "";
_nameadd = "";
_chklatlon = false;
_sumexport = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Starts the resumable state machine; control returns to the caller at the Wait For and continues
 * when the batch-insert event arrives.
 */
public static void  _service_start() throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null);
rsub.resume(ba, null);
}
/**
 * Each case is one step: state holds the next step, and catchState the step to jump to when an
 * exception is thrown inside the Try region (0 rethrows).
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(b4j.udxlog_win.karte parent) {
this.parent = parent;
}
b4j.udxlog_win.karte parent;
anywheresoftware.b4a.objects.collections.Map _datemap = null;
int _z = 0;
Object _senderfilter = null;
boolean _success = false;
String _on_vergleich_v = "";
String _on_vergleich_z = "";
String _sql_k_query = "";
String _avglatvom = "";
String _avglonvom = "";
String _avglatzum = "";
String _avglonzum = "";
anywheresoftware.b4a.objects.collections.List _akt_latlon = null;
long _tmp = 0L;
int step1;
int limit1;
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("1110297089","========================================",0);
Common.LogImpl("1110297090","Start Service Karte",0);
parent._txt_out_akt.Initialize();
parent._txt_out_wrk.Initialize();
_datemap = new anywheresoftware.b4a.objects.collections.Map();
_datemap.Initialize();
// The All entry of the returned map supplies the date text placed in both page titles.
_datemap = parent._servicemodul._datum_ymd(", ");
parent._sumexport.Initialize();
// String.replace is literal, so if the template lacks exactly this title the header stays
// unchanged.
parent._txt_out_akt.Append(parent._starter._karte_html_grund /*String*/ .replace("<title>Erstellt mit UDXLog</title>","<title>Erstellt mit UDXLog, "+Common.SmartStringFormatter("",(Object)(parent._main._loc._localize("txt_Stand" /*String*/ )+BA.ObjectToString(_datemap.Get((Object)("All")))))+" </title>"));
parent._txt_out_wrk.Append(parent._starter._karte_html_grund /*String*/ .replace("<title>Erstellt mit UDXLog</title>","<title>Erstellt mit UDXLog, "+Common.SmartStringFormatter("",(Object)(parent._main._loc._localize("txt_Stand" /*String*/ )+BA.ObjectToString(_datemap.Get((Object)("All")))))+" </title>"));
parent._l_vomberg.Initialize();
// Both ref lists are read before _sql_k is opened on the temporary database, because _getdaten
// reopens and closes the shared connection.
parent._l_vomberg = parent._getdaten("vomBerg");
parent._l_zumberg.Initialize();
parent._l_zumberg = parent._getdaten("zumBerg");
// Deleting first lets the CREATE TABLE statements start from an empty file on each run.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db");
parent._sql_k.InitializeSQLite(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db",anywheresoftware.b4a.keywords.Common.True);
parent._sql_k.ExecNonQuery("CREATE TABLE vomBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT)");
parent._sql_k.ExecNonQuery("CREATE TABLE zumBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT)");
if (true) break;

case 1:
//for
this.state = 4;
step1 = 1;
limit1 = (int) (parent._l_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 53;
if (true) break;

case 53:
this.state = 4;
if (step1 > 0 && _z <= limit1 || step1 < 0 && _z >= limit1) this.state = 3;
if (true) break;

case 54:
this.state = 53;
_z = ((int)(0 + _z + step1)) ;
if (true) break;

case 3:
this.state = 54;
// Queues one parameterised INSERT per ref; nothing is written until ExecNonQueryBatch runs in step
// 7.
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg) VALUES (?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{parent._l_vomberg.Get(_z)}));
if (true) break;

case 4:
//for
this.state = 7;
step2 = 1;
limit2 = (int) (parent._l_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 55;
if (true) break;

case 55:
this.state = 7;
if (step2 > 0 && _z <= limit2 || step2 < 0 && _z >= limit2) this.state = 6;
if (true) break;

case 56:
this.state = 55;
_z = ((int)(0 + _z + step2)) ;
if (true) break;

case 6:
this.state = 56;
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg) VALUES (?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{parent._l_zumberg.Get(_z)}));
if (true) break;

case 7:
this.state = 8;
// Runs the queued inserts asynchronously; the returned sender filter ties the Wait For to this
// batch, and step 57 reads its result.
_senderfilter = parent._sql_k.ExecNonQueryBatch(ba,"SQL_K");
anywheresoftware.b4a.keywords.Common.WaitFor("sql_k_nonquerycomplete", ba, this, _senderfilter);
this.state = 57;
return;

case 8:
//if
this.state = 52;
// Only a successful batch leads to the joins and file output; both branches end in step 52.
if (_success) { 
this.state = 10;
}else {
this.state = 51;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
//Try
this.state = 22;
this.catchState = 21;
this.state = 13;
if (true) break;

case 13:
this.state = 14;
this.catchState = 21;
if (true) break;

case 14:
//if
this.state = 19;
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._starter._pfad_service /*String*/ ,"BergePos.db")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
Common.LogImpl("1110297137","Copy BergePos SX",0);
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BergePos_sx.db",parent._starter._pfad_service /*String*/ ,"BergePos_sx.db");
// Single quotes in the path are doubled so it stays a valid SQL string literal.
parent._sql_k.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(parent._starter._pfad_service /*String*/ ,"BergePos_sx.db").replace("'", "''")+"' AS db2");
if (true) break;

case 18:
this.state = 19;
Common.LogImpl("1110297141","BergePos Existiert",0);
parent._sql_k.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(parent._starter._pfad_service /*String*/ ,"BergePos.db").replace("'", "''")+"' AS db2");
if (true) break;

case 19:
this.state = 22;
;
if (true) break;

case 21:
this.state = 22;
this.catchState = 0;
// A failure while copying or attaching only logs "-", and step 22 runs next as in the normal path.
Common.LogImpl("1110297145","-",0);
if (true) break;

case 22:
this.state = 23;
this.catchState = 0;
;
parent._berge_akt.Initialize();
parent._berge_wrk.Initialize();
// INSTR matches when the ref occurs anywhere inside Berg. With the LEFT JOIN, a ref found inside
// several Berg values yields one row per value, and a ref without a match still yields one row
// with null lat, lon and cmt.
_on_vergleich_v = " INSTR (Berg, vomBerg) > 0";
_on_vergleich_z = " INSTR (Berg, zumBerg) > 0";
_sql_k_query = "SELECT vomBerg, lat, lon, cmt FROM vomBergTable LEFT JOIN db2.Berge ON "+_on_vergleich_v;
Common.LogImpl("1110297159",_sql_k_query,0);
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
if (true) break;

case 23:
//do while
this.state = 26;
if (parent._cur.NextRow()) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 23;
parent._berge_akt.Add((Object)(new String[]{parent._cur.GetString2((int) (0)),parent._cur.GetString2((int) (1)),parent._cur.GetString2((int) (2)),parent._cur.GetString2((int) (3))}));
Common.LogImpl("1110297163","Berge_Akt: "+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (0))))+","+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (1))))+","+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (2))))+","+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (3))))+"",0);
if (true) break;

case 26:
this.state = 27;
parent._cur.Close();
// These averages become the center of the activated page; SQL avg skips rows whose lat or lon is
// null.
_avglatvom = parent._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM vomBergTable LEFT JOIN db2.Berge ON "+_on_vergleich_v);
_avglonvom = parent._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM vomBergTable LEFT JOIN db2.Berge ON "+_on_vergleich_v);
parent._cur = parent._sql_k.ExecQuery("SELECT zumBerg, lat, lon, cmt FROM zumBergTable LEFT JOIN db2.Berge ON "+_on_vergleich_z);
if (true) break;

case 27:
//do while
this.state = 30;
if (parent._cur.NextRow()) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 27;
parent._berge_wrk.Add((Object)(new String[]{parent._cur.GetString2((int) (0)),parent._cur.GetString2((int) (1)),parent._cur.GetString2((int) (2)),parent._cur.GetString2((int) (3))}));
Common.LogImpl("1110297187","Berge_Wrk: "+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (0))))+","+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (1))))+","+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (2))))+","+Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (3))))+"",0);
if (true) break;

case 30:
this.state = 31;
parent._cur.Close();
// Center of the worked page, computed the same way from the zumBerg join.
_avglatzum = parent._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM zumBergTable LEFT JOIN db2.Berge ON "+_on_vergleich_z);
_avglonzum = parent._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM zumBergTable LEFT JOIN db2.Berge ON "+_on_vergleich_z);
_akt_latlon = new anywheresoftware.b4a.objects.collections.List();
// _getposfromfile reopens the shared _sql_k on the log databases, so it runs only after the last
// query on the temporary database.
_akt_latlon.Initialize2(parent._getposfromfile());
// Activated summits use icon 0 (gruen); own positions follow with icon 2 (gelb) when _chklatlon is
// set.
parent._txt_out_akt.Append(parent._writemain(parent._berge_akt,"gruen"));
if (true) break;

case 31:
//if
this.state = 36;
if (parent._chklatlon) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 36;
parent._txt_out_akt.Append(parent._writemain(_akt_latlon,"gelb"));
if (true) break;

case 36:
this.state = 37;
;
parent._txt_out_akt.Append(parent._starter._karte_html_ende_1 /*String*/ );
// OpenLayers.LonLat takes longitude first, hence lon before lat.
parent._txt_out_akt.Append("    var center = new OpenLayers.LonLat("+Common.SmartStringFormatter("",(Object)(_avglonvom))+", "+Common.SmartStringFormatter("",(Object)(_avglatvom))+");");
parent._txt_out_akt.Append(parent._starter._karte_html_ende_2 /*String*/ );
parent._txt_out_wrk.Append(parent._writemain(parent._berge_wrk,"gruen"));
parent._txt_out_wrk.Append(parent._starter._karte_html_ende_1 /*String*/ );
parent._txt_out_wrk.Append("    var center = new OpenLayers.LonLat("+Common.SmartStringFormatter("",(Object)(_avglonzum))+", "+Common.SmartStringFormatter("",(Object)(_avglatzum))+");");
parent._txt_out_wrk.Append(parent._starter._karte_html_ende_2 /*String*/ );
if (true) break;

case 37:
//if
this.state = 40;
// The activated file is written when there is at least one summit row, or when own positions are
// enabled and at least one was found. OpenOutput with append false replaces an existing file of
// the same name.
if (parent._berge_akt.getSize()>0 || (parent._chklatlon && _akt_latlon.getSize()>0)) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
Common.LogImpl("1110297211","Schreibe Aktivierte",0);
parent._writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Activated"+parent._nameadd+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
parent._writer.Write(parent._txt_out_akt.ToString());
parent._writer.Close();
if (true) break;

case 40:
//if
this.state = 43;
// The worked file needs at least one worked row.
if (parent._berge_wrk.getSize()>0) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
Common.LogImpl("1110297218","Schreibe Gearbeitete",0);
parent._writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Worked"+parent._nameadd+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
parent._writer.Write(parent._txt_out_wrk.ToString());
parent._writer.Close();
if (true) break;

case 43:
this.state = 44;
;
_tmp = (long) (0);
// Example: 3 activated rows, 5 worked rows and 2 own positions give All = 10 with _chklatlon set,
// and 8 without it.
_tmp = parent._berge_akt.getSize()+parent._berge_wrk.getSize();
if (true) break;

case 44:
//if
this.state = 49;
if (parent._chklatlon) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 49;
_tmp = _tmp+_akt_latlon.getSize();
if (true) break;

case 49:
this.state = 52;
;
// Akt and Wrk count joined rows, not distinct refs, so a ref that matched two Berg values counts
// twice.
parent._sumexport.Put((Object)("Akt"),(Object)(parent._berge_akt.getSize()));
parent._sumexport.Put((Object)("Wrk"),(Object)(parent._berge_wrk.getSize()));
parent._sumexport.Put((Object)("All"),(Object)(_tmp));
Common.LogImpl("1110297232","Karte, Sucess True",0);
if (true) break;

case 51:
this.state = 52;
Common.LogImpl("1110297234","Karte, Sucess False",0);
if (true) break;

case 52:
this.state = -1;
;
// Reached from both branches, so the Export Page receives ExportKarte_Fin with the batch result
// even when no file was written.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._b4xpages._getpage("Export Page"),"ExportKarte_Fin",(Object)(_success));
if (true) break;

case 57:
this.state = 8;
// The first event argument is the batch success flag.
_success = (Boolean) result[0];
;
Common.LogImpl("1110297132","NonQuery: "+BA.ObjectToString(_success),0);
if (true) break;
}
    } catch (Exception e) {
        // Outside the Try region catchState is 0 and the exception leaves resume; inside it the
        // machine continues at the catch step with the exception recorded.
        if (this.catchState == 0) {
            throw e;
        }
        this.state = this.catchState;
        ba.setLastException(e);
    }
    }
}
}
// Event target for the Wait For in Service_Start.
public static void  _sql_k_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Passes a value into the JavaScript only if, once trimmed, it is a plain decimal number with
 * optional sign, fraction and exponent; anything else, including null, becomes the literal null.
 * Examples: " 47.25 " gives 47.25, "1e3" gives 1e3, "12,5" gives null.
 */
private static String _jsnumber(String _value) {
if (_value == null) {
return "null";
}
String _v = _value.trim();
if (_v.matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?")) {
return _v;
}
return "null";
}
private static String _jsstring(String _value) {
if (_value == null) {
return "null";
}
StringBuilder _sb = new StringBuilder(_value.length() + 16);
for (int _k = 0; _k < _value.length(); _k++) {
char _c = _value.charAt(_k);
switch (_c) {
case '\\': _sb.append("\\\\"); break;
case '"': _sb.append("\\\""); break;
case '\'': _sb.append("\\'"); break;
case '\n': _sb.append("\\n"); break;
case '\r': _sb.append("\\r"); break;
case '\t': _sb.append("\\t"); break;
case '<': _sb.append("\\u003C"); break;
case '>': _sb.append("\\u003E"); break;
case '&': _sb.append("\\u0026"); break;
case '\u2028': _sb.append("\\u2028"); break;
case '\u2029': _sb.append("\\u2029"); break;
default:
if (_c < 0x20) {
_sb.append(String.format("\\u%04X", (int) _c));
} else {
_sb.append(_c);
}
break;
}
}
return _sb.toString();
}
/**
 * Turns each String[] entry into JavaScript that creates an OpenLayers point, its title and
 * description attributes, and a feature added to VectorLayer; the result is appended between page
 * header and footer. The color name selects icon0 to icon3 for gruen, rot, gelb and blau, and
 * icon4 for any other name.
 */
public static String  _writemain(anywheresoftware.b4a.objects.collections.List _bergedaten,String _farbe) throws Exception{
String _geometryname = "";
int _b = 0;
String[] _logdat = null;
String _mid = "";
String _iconnr = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _txt_tmp = null;
Common.LogImpl("1110493697","WriteMain",0);
switch (BA.switchObjectToInt(_farbe,"gruen","rot","gelb","blau")) {
case 0:
_iconnr = BA.NumberToString(0);
 break;
case 1:
_iconnr = BA.NumberToString(1);
 break;
case 2:
_iconnr = BA.NumberToString(2);
 break;
case 3:
_iconnr = BA.NumberToString(3);
 break;
default:
_iconnr = BA.NumberToString(4);
 break;
}
;
_txt_tmp = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt_tmp.Initialize();
{
final int step36 = 1;
final int limit36 = (int) (_bergedaten.getSize()-1);
_b = (int) (0) ;
for (;(step36 > 0 && _b <= limit36) || (step36 < 0 && _b >= limit36) ;_b = ((int)(0 + _b + step36))  ) {
_logdat = (String[])(_bergedaten.Get(_b));
_mid = "";
// Entries with fewer than four elements, such as the own positions from _getposfromfile, get an
// empty description.
if (_logdat.length>=4) { 
_mid = _logdat[(int) (3)];};
// The same variable names serve every entry, since each feature is added to VectorLayer before the
// next block reassigns them; Point takes x then y, so lon (index 2) precedes lat (index 1).
_geometryname = "TestPoint1";
// one OpenLayers point feature per entry: [0] title, [1] lat, [2] lon, [3] description
_txt_tmp.Append("    var "+Common.SmartStringFormatter("",(Object)(_geometryname))+" = new OpenLayers.Geometry.Point("+_jsnumber(_logdat[(int) (2)])+", "+_jsnumber(_logdat[(int) (1)])+").transform(PROJECTION_4326, PROJECTION_MERC);\n    var "+Common.SmartStringFormatter("",(Object)(_geometryname))+"_Attributes = {title: \""+_jsstring(_logdat[(int) (0)])+"\", description: \""+_jsstring(_mid)+"\"};\n\tvar "+Common.SmartStringFormatter("",(Object)(_geometryname))+"_Feature = new OpenLayers.Feature.Vector("+Common.SmartStringFormatter("",(Object)(_geometryname))+", "+Common.SmartStringFormatter("",(Object)(_geometryname))+"_Attributes,icon"+Common.SmartStringFormatter("",(Object)(_iconnr))+");\n    VectorLayer.addFeatures("+Common.SmartStringFormatter("",(Object)(_geometryname))+"_Feature);").Append(anywheresoftware.b4a.keywords.Common.CRLF);
// Adds a blank line between the blocks of two entries.
_txt_tmp.Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
return _txt_tmp.ToString();
}
}
