/*
 * Converts between decimal degrees and six- or ten-character grid locators, computes great-circle
 * distance and bearing, and resolves a name, reference or locator to coordinates. searchloc tries
 * the local BergePos.db SQLite table first, then starter's liste_gma, and finally treats the input
 * itself as a locator. setLocStatus chains these lookups for the main page's 'from' and 'to'
 * labels and may wait for an external reference fetch. It then passes getDist results to the
 * distance label, the map line and the height profile. All members are static and share the ba
 * context and the mostCurrent instance, through which other modules are reached.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.util.Arrays;

public class loc_service {
/**
 * Single shared instance; every method reaches Common and the other modules through its static
 * fields, so no per-call state is kept here.
 */
public static loc_service mostCurrent = new loc_service();
/**
 * Event and exception context for this module; methods record caught exceptions on it so
 * LastException(ba) can log them.
 */
public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.loc_service", null);
public static Common __c;
public static JFX _fx;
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
public static logcheck _logcheck;
public static merge_service _merge_service;
public static setup _setup;
public static starter _starter;
public static b4xcollections _b4xcollections;
public static b4xpages _b4xpages;
public static httputils2service _httputils2service;
public static xuiviewsutils _xuiviewsutils;
    static {
        // Registers this class's subs on ba first; the two events below are raised only when the
        // context's class name ends in ShellBA.
        ba.loadHtSubs(loc_service.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.loc_service", ba);
        }
        __c = null;
        _fx = null;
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
 * Returns the class object itself, since every member of the module is static.
 */
public static Class<?> getObject() {
		return loc_service.class;
	}

/**
 * Accepts only a complete six-character locator: two letters A-R, two digits, two letters A-X,
 * matched case-insensitively against the whole string. For example, "jo62qm" becomes "JO62QM" and
 * passes, while "JO62" or the ten-character "JO62QM80AA" fail. Empty input returns false without
 * the regex. Any exception, such as one caused by null input, is logged and also yields false.
 */
public static boolean  _chkloc(String _loc) throws Exception{
try {
if ((_loc).equals("")) { 
if (true) return loc_service.mostCurrent.__c.False;
 };
return (loc_service.mostCurrent.__c.Regex.IsMatch("[A-R]{2}[0-9]{2}[A-X]{2}",_loc.toUpperCase()));
} 
       catch (Exception e) {
			ba.setLastException(e);
loc_service.mostCurrent.__c.LogImpl("1111738889","Error bei ChkLoc",0);
loc_service.mostCurrent.__c.LogImpl("1111738890",BA.ObjectToString(loc_service.mostCurrent.__c.LastException(ba)),0);
return loc_service.mostCurrent.__c.False;
 }
}
/**
 * Computes distance and initial bearing from the point in fms to the point in tms, each a map with
 * "lat" and "lon" in degrees, as numbers or numeric strings. It returns "E" (km, one decimal) and
 * "R" (whole degrees) as formatted strings that can contain grouping commas, and shows both on the
 * main page's distance label. The label is cleared first, so if either map is uninitialised or the
 * calculation throws, the label stays empty and the returned map is empty.
 */
public static anywheresoftware.b4a.objects.collections.Map  _getdist(anywheresoftware.b4a.objects.collections.Map _fms,anywheresoftware.b4a.objects.collections.Map _tms) throws Exception{
anywheresoftware.b4a.objects.collections.Map _dist = null;
double _sslat = 0;
double _sslon = 0;
double _b = 0;
double _l = 0;
double _a = 0;
double _e = 0;
double _r = 0;
double _rtmp = 0;
_dist = new anywheresoftware.b4a.objects.collections.Map();
loc_service.mostCurrent.__c.LogImpl("1111607809","getDist",0);
_dist.Initialize();
loc_service.mostCurrent._b4xpages._mainpage()._lbl_dist.setText("");
if (_fms.IsInitialized()==loc_service.mostCurrent.__c.True && _tms.IsInitialized()==loc_service.mostCurrent.__c.True) { 
try {
// Koordinaten in Grad
_b = BA.ObjectToNumber(_fms.Get((Object)("lat")));
_l = BA.ObjectToNumber(_fms.Get((Object)("lon")));
_sslat = BA.ObjectToNumber(_tms.Get((Object)("lat")));
_sslon = BA.ObjectToNumber(_tms.Get((Object)("lon")));
// Erdradius in km
_e = 6378.137;
// Winkelabstand im Bogenmass
_a = loc_service.mostCurrent.__c.ACos(loc_service.mostCurrent.__c.SinD(_b)*loc_service.mostCurrent.__c.SinD(_sslat)+loc_service.mostCurrent.__c.CosD(_b)*loc_service.mostCurrent.__c.CosD(_sslat)*loc_service.mostCurrent.__c.CosD(_l-_sslon));
// The central angle in radians times the radius gives km. For example, from 0°/0° to 0°/90° the
// angle is acos(0) = π/2, about 10018.8 km, stored as "10,018.8".
_dist.Put((Object)("E"),(Object)(loc_service.mostCurrent.__c.NumberFormat(_a*_e,(int) (1),(int) (1))));
// Richtung: oestlich 0..Pi, westlich Pi..2Pi
if (loc_service.mostCurrent.__c.SinD(_sslon-_l)>=0.0) { 
_rtmp = loc_service.mostCurrent.__c.ACos((loc_service.mostCurrent.__c.SinD(_sslat)-loc_service.mostCurrent.__c.SinD(_b)*loc_service.mostCurrent.__c.Cos(_a))/(loc_service.mostCurrent.__c.Sin(_a)*loc_service.mostCurrent.__c.CosD(_b)));
 }else {
_rtmp = 2*loc_service.mostCurrent.__c.cPI-loc_service.mostCurrent.__c.ACos((loc_service.mostCurrent.__c.SinD(_sslat)-loc_service.mostCurrent.__c.SinD(_b)*loc_service.mostCurrent.__c.Cos(_a))/(loc_service.mostCurrent.__c.Sin(_a)*loc_service.mostCurrent.__c.CosD(_b)));
 };
// Converts the bearing from radians to degrees; it is then formatted without decimals.
_r = _rtmp*(180/loc_service.mostCurrent.__c.cPI)*10/(double)10;
_dist.Put((Object)("R"),(Object)(loc_service.mostCurrent.__c.NumberFormat(_r,(int) (1),(int) (0))));
// Shows for example "10,018.8km, 90°".
loc_service.mostCurrent._b4xpages._mainpage()._lbl_dist.setText((""+loc_service.mostCurrent.__c.SmartStringFormatter("",(Object)(loc_service.mostCurrent.__c.NumberFormat(_a*_e,(int) (1),(int) (1))))+"km, "+loc_service.mostCurrent.__c.SmartStringFormatter("",(Object)(loc_service.mostCurrent.__c.NumberFormat(_r,(int) (1),(int) (0))))+"°"));
 } 
       catch (Exception e) {
			ba.setLastException(e);
loc_service.mostCurrent.__c.LogImpl("1111607843",BA.ObjectToString(loc_service.mostCurrent.__c.LastException(ba)),0);
 };
 };
return _dist;
}
/**
 * Returns the great-circle distance in km between the centres of two locators, converting both
 * with loc2latlon (key "b" latitude, "l" longitude). If a conversion throws, e stays 0 and the
 * error is logged, and a locator shorter than six characters counts as 0°/0°. With abgerundet true
 * the result is servicemodul's abrunden of the distance plus one. Otherwise the distance is
 * rounded to whole km, grouping commas are stripped and the text is parsed back, e.g. 1234.6
 * becomes "1,235" and then 1235.0.
 */
public static double  _getdistloc(String _fml,String _tml,boolean _abgerundet) throws Exception{
double _b1 = 0;
double _l1 = 0;
double _b2 = 0;
double _l2 = 0;
double _e = 0;
anywheresoftware.b4a.objects.collections.Map _m1 = null;
anywheresoftware.b4a.objects.collections.Map _m2 = null;
_m1 = new anywheresoftware.b4a.objects.collections.Map();
_m2 = new anywheresoftware.b4a.objects.collections.Map();
loc_service.mostCurrent.__c.LogImpl("1111542273","getDistLoc",0);
try {
_m1.Initialize();
// Replaces the map initialised just above with the one loc2latlon returns; that map is always
// initialised, so the check below passes whenever no exception occurred.
_m1 = _loc2latlon(_fml);
_m2.Initialize();
_m2 = _loc2latlon(_tml);
if (_m1.IsInitialized() && _m2.IsInitialized()) { 
_b1 = BA.ObjectToNumber(_m1.Get((Object)("b")));
_l1 = BA.ObjectToNumber(_m1.Get((Object)("l")));
_b2 = BA.ObjectToNumber(_m2.Get((Object)("b")));
_l2 = BA.ObjectToNumber(_m2.Get((Object)("l")));
_e = 6378.137*(loc_service.mostCurrent.__c.ACos(loc_service.mostCurrent.__c.SinD(_b1)*loc_service.mostCurrent.__c.SinD(_b2)+loc_service.mostCurrent.__c.CosD(_b1)*loc_service.mostCurrent.__c.CosD(_b2)*loc_service.mostCurrent.__c.CosD(_l1-_l2)));
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
loc_service.mostCurrent.__c.LogImpl("1111542304","getDistLoc Error",0);
loc_service.mostCurrent.__c.LogImpl("1111542305",BA.ObjectToString(loc_service.mostCurrent.__c.LastException(ba)),0);
 };
if (_abgerundet==loc_service.mostCurrent.__c.True) { 
return (loc_service.mostCurrent._servicemodul._abrunden(_e)+1);
 }else {
return (Double.parseDouble(loc_service.mostCurrent.__c.NumberFormat(_e,(int) (1),(int) (0)).replace(",","")));
 }
}
/**
 * Builds a locator from decimal degrees. At each level the integer part of the scaled coordinate
 * becomes the next character and the fraction is carried on: 20°×10° fields, then 10 squares, 24
 * subsquares, 10 and 24 again. Returns "norm" with the first six characters and "fine" with all
 * ten; both come from one builder, so fine always starts with norm.
 */
public static anywheresoftware.b4a.objects.collections.Map  _latlon2loc(double _lat,double _lon) throws Exception{
double _dpfs = 0;
double _x1 = 0;
double _y1 = 0;
double _m = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _loc = null;
anywheresoftware.b4a.objects.collections.Map _ret = null;
_ret = new anywheresoftware.b4a.objects.collections.Map();
_ret.Initialize();
_loc = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_loc.Initialize();
// The 1e-7 offset lifts values that fall just below a whole number through floating-point error
// before they are truncated.
_dpfs = 1.0E-7;
// Feld (A-R), kleiner Zuschlag gegen Rundungsfehler
_m = _lon+180;
// Example lat 52.5, lon 13.4: x1 = 193.4/20 = 9.67 gives 'J' and y1 = 142.5/10 = 14.25 gives 'O'.
// The next levels yield '6' and '2', then 0.7×24 = 16.8 gives 'Q' and 0.5×24 = 12 gives 'M', so
// norm is "JO62QM".
_x1 = _m/(double)20+_dpfs;
_m = _lat+90;
_y1 = _m/(double)10+_dpfs;
// The (int) cast truncates, so 65 plus the whole part is the letter code.
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_x1))));
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_y1))));
// Quadrat (0-9)
_x1 = _x1-loc_service.mostCurrent.__c.Floor(_x1);
_y1 = _y1-loc_service.mostCurrent.__c.Floor(_y1);
_x1 = _x1*10;
_y1 = _y1*10;
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (48+_x1))));
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (48+_y1))));
// Unterfeld (A-X)
_x1 = _x1-loc_service.mostCurrent.__c.Floor(_x1);
_y1 = _y1-loc_service.mostCurrent.__c.Floor(_y1);
_x1 = _x1*24;
_y1 = _y1*24;
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_x1))));
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_y1))));
_ret.Put((Object)("norm"),(Object)(_loc.ToString()));
// erweitertes Quadrat (0-9)
_x1 = _x1-loc_service.mostCurrent.__c.Floor(_x1);
_y1 = _y1-loc_service.mostCurrent.__c.Floor(_y1);
_x1 = _x1*10;
_y1 = _y1*10;
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (48+_x1))));
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (48+_y1))));
// erweitertes Unterfeld (A-X)
_x1 = _x1-loc_service.mostCurrent.__c.Floor(_x1);
_y1 = _y1-loc_service.mostCurrent.__c.Floor(_y1);
// The last level is scaled inline because no fraction is carried further.
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_x1*24))));
_loc.Append(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_y1*24))));
_ret.Put((Object)("fine"),(Object)(_loc.ToString()));
return _ret;
}
/**
 * Returns the centre of the six-character locator in qs as a map with "l" (longitude) and "b"
 * (latitude) in degrees. Input is upper-cased and only its first six characters are read; anything
 * after them is ignored. Input shorter than six characters yields 0/0, and null input throws from
 * length(). A character matching no candidate in its loop leaves that part at 0 rather than
 * failing.
 */
public static anywheresoftware.b4a.objects.collections.Map  _loc2latlon(String _qs) throws Exception{
double _lon = 0;
double _lat = 0;
double _b1 = 0;
double _b2 = 0;
double _b3 = 0;
double _b4 = 0;
double _b5 = 0;
double _b6 = 0;
String[] _stra = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _ret = null;
_ret = new anywheresoftware.b4a.objects.collections.Map();
if (_qs.length()>=6) { 
// Splits the string into one-character strings so each position can be compared with candidate
// letters or digits.
_stra = new String[_qs.length()];
Arrays.fill(_stra,"");
{
final int step19 = 1;
final int limit19 = (int) (_qs.length()-1);
for (_i = (int) (0) ; (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19); _i = ((int)(0 + _i + step19)) ) {
_stra[_i] = (_qs.toUpperCase()).substring(_i,(int) (_i+1));
 }
};
// Feld Laenge (A-R)
{
final int step23 = 1;
final int limit23 = (int) (17);
// Field i starts at -180 + 20i degrees longitude, e.g. 'J' (i = 9) gives 0.
for (_i = (int) (0) ; (step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23); _i = ((int)(0 + _i + step23)) ) {
if ((_stra[(int) (0)]).equals(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_i))))) { 
_b1 = -180+_i*20;
 };
 }
};
// Feld Breite (A-R)
{
final int step31 = 1;
final int limit31 = (int) (17);
// Latitude fields are 10 degrees tall: 'O' (i = 14) gives -90 + 140 = 50.
for (_i = (int) (0) ; (step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31); _i = ((int)(0 + _i + step31)) ) {
if ((_stra[(int) (1)]).equals(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_i))))) { 
_b2 = -90+_i*10;
 };
 }
};
{
final int step35 = 1;
final int limit35 = (int) (9);
// Square digits step 2 degrees in longitude here and 1 degree in latitude in the next loop.
for (_i = (int) (0) ; (step35 > 0 && _i <= limit35) || (step35 < 0 && _i >= limit35); _i = ((int)(0 + _i + step35)) ) {
if ((_stra[(int) (2)]).equals(BA.NumberToString(_i))) { 
_b3 = _i*2;
 };
 }
};
{
final int step39 = 1;
final int limit39 = (int) (9);
for (_i = (int) (0) ; (step39 > 0 && _i <= limit39) || (step39 < 0 && _i >= limit39); _i = ((int)(0 + _i + step39)) ) {
if ((_stra[(int) (3)]).equals(BA.NumberToString(_i))) { 
_b4 = _i;
 };
 }
};
// Unterfelder (A-X), jeweils auf die Feldmitte
{
final int step43 = 1;
final int limit43 = (int) (23);
for (_i = (int) (0) ; (step43 > 0 && _i <= limit43) || (step43 < 0 && _i >= limit43); _i = ((int)(0 + _i + step43)) ) {
if ((_stra[(int) (4)]).equals(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_i))))) { 
// Subsquares are 1/12 degree wide in longitude and 1/24 centres the point, so 'Q' (i = 16) gives
// 1.375.
_b5 = _i/(double)12+1/(double)24;
 };
 }
};
{
final int step47 = 1;
final int limit47 = (int) (23);
for (_i = (int) (0) ; (step47 > 0 && _i <= limit47) || (step47 < 0 && _i >= limit47); _i = ((int)(0 + _i + step47)) ) {
if ((_stra[(int) (5)]).equals(BA.ObjectToString(loc_service.mostCurrent.__c.Chr((int) (65+_i))))) { 
// In latitude they are 1/24 degree tall, plus 1/48 to centre: 'M' (i = 12) gives about 0.521.
_b6 = _i/(double)24+1/(double)48;
 };
 }
};
// Example "JO62QM": lon = 0 + 12 + 1.375 = 13.375, lat = 50 + 2 + 0.521 = 52.521.
_lon = _b1+_b3+_b5;
_lat = _b2+_b4+_b6;
_ret.Initialize();
_ret.Put((Object)("l"),(Object)(_lon));
_ret.Put((Object)("b"),(Object)(_lat));
 }else {
// Short input returns the origin rather than failing, so callers receive 0/0 coordinates.
_ret.Initialize();
_ret.Put((Object)("l"),(Object)(0));
_ret.Put((Object)("b"),(Object)(0));
 };
return _ret;
}
/**
 * Creates the module's JFX object and returns an empty string.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
return "";
}
/**
 * Resolves mp_inloc, a semicolon-separated list of names or references, to a map with "loc", "lat"
 * and "lon". It tries three sources in order and stops at the first that fills "loc". "FoundInDB"
 * is true only for a BergePos.db row, which also adds "cmt" and "ele"; the list and locator
 * fallbacks leave it false. If nothing matches, the map holds only FoundInDB false.
 */
public static anywheresoftware.b4a.objects.collections.Map  _searchloc(String _mp_inloc) throws Exception{
String[] _parts = null;
int _i = 0;
SQL _sreb = null;
String _in = "";
String _s_ref = "";
anywheresoftware.b4a.objects.collections.Map _result = null;
anywheresoftware.b4a.objects.collections.Map _mp_loc = null;
loc_service.mostCurrent.__c.LogImpl("1111411201","Searchloc",0);
_sreb = new SQL();
_s_ref = "";
_in = _mp_inloc;
_parts = loc_service.mostCurrent.__c.Regex.Split(";",_in);
_result = new anywheresoftware.b4a.objects.collections.Map();
_i = 0;
_mp_loc = new anywheresoftware.b4a.objects.collections.Map();
_result.Initialize();
_result.Put((Object)("FoundInDB"),(Object)(loc_service.mostCurrent.__c.False));
// The database is looked for in starter's _pfad_service folder; if the file is absent this step is
// skipped, and it is opened with the create flag false.
if (loc_service.mostCurrent.__c.File.Exists(loc_service.mostCurrent._starter._pfad_service,"BergePos.db")==loc_service.mostCurrent.__c.True) { 
_sreb.InitializeSQLite(loc_service.mostCurrent._starter._pfad_service,"BergePos.db",loc_service.mostCurrent.__c.False);
{
final int step8 = 1;
final int limit8 = (int) (_parts.length-1);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
loc_service.mostCurrent.__c.LogImpl("1111411219","Suche: "+BA.NumberToString(_i)+":"+_parts[_i].trim()+"-",0);
// Only parts for which servicemodul's chk_ref returns a non-empty string are looked up.
if ((loc_service.mostCurrent._servicemodul._chk_ref(_parts[_i].trim()).equals("")) == false) { 
// Counts rows whose Berg contains the trimmed part, case-insensitively; quotes are doubled so the
// value stays inside the SQL string literal. Only exactly one match is accepted, and zero or
// several move on to the next part.
if ((int) (Double.parseDouble(_sreb.ExecQuerySingleResult("SELECT COUNT(*) FROM Berge WHERE Berg LIKE '%"+_parts[_i].trim().replace("'","''")+"%' COLLATE NOCASE")))==1) { 
_mp_loc = loc_service.mostCurrent._dbutils._executemap_nolog(_sreb,"SELECT * FROM Berge WHERE Berg LIKE '%"+_parts[_i].trim().replace("'","''")+"%' COLLATE NOCASE",(String[])(loc_service.mostCurrent.__c.Null));
if (_mp_loc.IsInitialized()==loc_service.mostCurrent.__c.True) { 
loc_service.mostCurrent.__c.LogImpl("1111411225","Referenz gefunden in der BergePos.db",0);
_result.Put((Object)("loc"),_mp_loc.Get((Object)("loc")));
_result.Put((Object)("lat"),_mp_loc.Get((Object)("lat")));
_result.Put((Object)("lon"),_mp_loc.Get((Object)("lon")));
_result.Put((Object)("cmt"),_mp_loc.Get((Object)("cmt")));
_result.Put((Object)("ele"),_mp_loc.Get((Object)("ele")));
_result.Put((Object)("FoundInDB"),(Object)(loc_service.mostCurrent.__c.True));
// The first unique match wins; later parts are not searched.
if (true) break;
 };
 };
 };
 }
};
// The close sits inside the existence check, so the database is only closed when it was opened.
_sreb.Close();
 };
// The fallbacks below run only while "loc" is still missing or empty.
if ((loc_service.mostCurrent.__c.Not(_result.GetDefault((Object)("loc"),(Object)("")).equals(""))) == false) { 
loc_service.mostCurrent.__c.LogImpl("1111411240","mp loc leer",0);
{
final int step28 = 1;
final int limit28 = (int) (loc_service.mostCurrent._starter._liste_berge.getSize()-1);
for (_i = (int) (0) ; (step28 > 0 && _i <= limit28) || (step28 < 0 && _i >= limit28); _i = ((int)(0 + _i + step28)) ) {
// Takes the first entry of starter's liste_berge that contains the input case-insensitively
// without being equal to it, and appends it to in.
if (BA.ObjectToString(loc_service.mostCurrent._starter._liste_berge.Get(_i)).toLowerCase().contains(_mp_inloc.toLowerCase()) && (_mp_inloc.toLowerCase().equals(BA.ObjectToString(loc_service.mostCurrent._starter._liste_berge.Get(_i)).toLowerCase())==false)) { 
_in = _in+";"+BA.ObjectToString(loc_service.mostCurrent._starter._liste_berge.Get(_i));
if (true) break;
 };
 }
};
{
final int step35 = 1;
final int limit35 = (int) (_parts.length-1);
for (_i = (int) (0) ; (step35 > 0 && _i <= limit35) || (step35 < 0 && _i >= limit35); _i = ((int)(0 + _i + step35)) ) {
// Keys are compared with the untrimmed parts, unlike the database search; the value found is taken
// as a locator and converted to its centre.
if (loc_service.mostCurrent._starter._liste_gma.ContainsKey((Object)(_parts[_i]))==loc_service.mostCurrent.__c.True) { 
loc_service.mostCurrent.__c.LogImpl("1111411256","Locator aus GMA Liste, Lat/Lon Berechnet",0);
_s_ref = "";
_s_ref = BA.ObjectToString(loc_service.mostCurrent._starter._liste_gma.Get((Object)(_parts[_i])));
_mp_loc = new anywheresoftware.b4a.objects.collections.Map();
_mp_loc = _loc2latlon(_s_ref);
_result.Put((Object)("loc"),(Object)(_s_ref));
_result.Put((Object)("lat"),_mp_loc.Get((Object)("b")));
_result.Put((Object)("lon"),_mp_loc.Get((Object)("l")));
if (true) break;
 };
 }
};
 };
if ((loc_service.mostCurrent.__c.Not(_result.GetDefault((Object)("loc"),(Object)("")).equals(""))) == false) { 
loc_service.mostCurrent.__c.LogImpl("1111411269",_mp_inloc,0);
// Last resort: the whole input is used if it is itself a valid six-character locator, e.g.
// "JO62QM" gives lat 52.521, lon 13.375.
if (_chkloc(_mp_inloc)) { 
_mp_loc = new anywheresoftware.b4a.objects.collections.Map();
_mp_loc = _loc2latlon(_mp_inloc);
_result.Put((Object)("loc"),(Object)(_mp_inloc));
_result.Put((Object)("lat"),_mp_loc.Get((Object)("b")));
_result.Put((Object)("lon"),_mp_loc.Get((Object)("l")));
 };
 };
return _result;
}
/**
 * Starts the resumable sub, which runs until it finishes or reaches its wait; at the wait this
 * call returns and the rest continues later.
 */
public static void  _setlocstatus() throws Exception{
ResumableSub_setLocStatus rsub = new ResumableSub_setLocStatus(null);
rsub.resume(ba, null);
}
/**
 * State machine for setLocStatus. resume runs the case for the current state, sets the next state,
 * and returns at -1 or while waiting for the external lookup. Locals live in fields so they
 * survive that wait. catchState names the case an exception jumps to; when it is 0 the exception
 * is rethrown.
 */
public static class ResumableSub_setLocStatus extends BA.ResumableSub {
public ResumableSub_setLocStatus(b4j.udxlog_win.loc_service parent) {
this.parent = parent;
}
b4j.udxlog_win.loc_service parent;
/**
 * Target locator; the distance and drawing steps run only if it is a valid six-character locator.
 */
String _loczum = "";
/**
 * Start position, a map with "lat" and "lon".
 */
anywheresoftware.b4a.objects.collections.Map _m_v = null;
/**
 * Target position; when it comes from searchloc it also carries "loc" and "FoundInDB".
 */
anywheresoftware.b4a.objects.collections.Map _m_z = null;
anywheresoftware.b4a.objects.collections.Map _loc = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _tmpref = "";
boolean _r = false;
anywheresoftware.b4a.objects.collections.Map _maposm = null;
double _tmpdbl = 0;
b4xset _pages = null;
anywheresoftware.b4a.objects.collections.List _pageslist = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
loc_service.mostCurrent.__c.LogImpl("1111476737","SetLocStatus",0);
_loczum = "";
_m_v = new anywheresoftware.b4a.objects.collections.Map();
_m_z = new anywheresoftware.b4a.objects.collections.Map();
_loc = new anywheresoftware.b4a.objects.collections.Map();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m_v.Initialize();
_m_z.Initialize();
_loc.Initialize();
loc_service.mostCurrent.__c.LogImpl("1111476750","=>Pos Von",0);
if (true) break;

case 1:
this.state = 10;
// A 'from' label longer than five characters is resolved through searchloc. Otherwise the setup
// page's latitude and longitude boxes are used, and only if both are non-empty.
if (loc_service.mostCurrent._b4xpages._mainpage()._lbl_vomberg.getText().equals("") == false && loc_service.mostCurrent._b4xpages._mainpage()._lbl_vomberg.getText().length()>5) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
loc_service.mostCurrent.__c.LogImpl("1111476752","von Pos aus GMA Locator Liste",0);
_m_v = _searchloc(loc_service.mostCurrent._b4xpages._mainpage()._lbl_vomberg.getText());
 if (true) break;

case 5:
this.state = 6;
loc_service.mostCurrent.__c.LogImpl("1111476756","von Pos aus Setup",0);
if (true) break;

case 6:
this.state = 9;
if (loc_service.mostCurrent._main._setuppage._box_setup_lat.getText().equals("") == false && loc_service.mostCurrent._main._setuppage._box_setup_lon.getText().equals("") == false) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// Stored as strings; getDist and the drawing code convert them with ObjectToNumber.
_m_v.Put((Object)("lat"),(Object)(loc_service.mostCurrent._main._setuppage._box_setup_lat.getText()));
_m_v.Put((Object)("lon"),(Object)(loc_service.mostCurrent._main._setuppage._box_setup_lon.getText()));
 if (true) break;

case 9:
this.state = 10;
;
 if (true) break;

case 10:
this.state = 11;
;
loc_service.mostCurrent.__c.LogImpl("1111476768","=>Pos Zum",0);
if (true) break;

case 11:
this.state = 22;
// The target is the 'to' label if it is longer than five characters, else the locator field if it
// has at least six. With neither, loczum stays empty and map and profile are cleared later.
if (loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText().equals("") == false && loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
this.state = 13;
}else {
if (loc_service.mostCurrent._b4xpages._mainpage()._lbl_locator_in.getText().length()>=6) { 
this.state = 21;
}}
if (true) break;

case 13:
this.state = 14;
_m_z = _searchloc(loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
 if (true) break;

case 14:
this.state = 19;
// This branch only logs; the coordinates already came from the database row.
if (_m_z.ContainsKey((Object)("cmt"))) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
loc_service.mostCurrent.__c.LogImpl("1111476774",", nach Pos mit Lat/Lon aus BergePos.db",0);
 if (true) break;

case 19:
this.state = 22;
;
 if (true) break;

case 21:
this.state = 22;
loc_service.mostCurrent.__c.LogImpl("1111476777",", nach Pos aus Locator Feld",0);
_loczum = loc_service.mostCurrent._b4xpages._mainpage()._lbl_locator_in.getText();
// A typed locator is placed at the centre of its subsquare.
_m = _loc2latlon(_loczum);
_m_z.Put((Object)("lat"),_m.Get((Object)("b")));
_m_z.Put((Object)("lon"),_m.Get((Object)("l")));
 if (true) break;

case 22:
this.state = 23;
;
loc_service.mostCurrent.__c.LogImpl("1111476785",("locZum:"+loc_service.mostCurrent.__c.SmartStringFormatter("",(Object)(_loczum))+"-"),0);
loc_service.mostCurrent.__c.LogImpl("1111476786",("m_z: "+loc_service.mostCurrent.__c.SmartStringFormatter("",_m_z.getObject())+""),0);
if (true) break;

case 23:
this.state = 26;
// FoundInDB is also false for matches from the list or locator fallback, so those cases trigger
// the external lookup below too.
if (_m_z.GetDefault((Object)("FoundInDB"),(Object)(loc_service.mostCurrent.__c.False)).equals((Object)(loc_service.mostCurrent.__c.False)) && loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText().equals("") == false && loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
loc_service.mostCurrent.__c.LogImpl("1111476789","bis jetzt nix gefunden, Abfrage bei GMA und Write in DB",0);
_tmpref = loc_service.mostCurrent._servicemodul._ext_gma_ref(loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText());
// Suspends until a "complete" event arrives from singlereftodb; resume then continues at state 61
// with its boolean in result[0].
loc_service.mostCurrent.__c.WaitFor("complete", ba, this, loc_service.mostCurrent._get_gma_refs._singlereftodb(_tmpref));
this.state = 61;
return;

case 61:
this.state = 26;
_r = (Boolean) result[0];
;
// Searches again so that a row just written to BergePos.db can be found.
_m_z = _searchloc(loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
loc_service.mostCurrent.__c.LogImpl("1111476794",("Locator gefunden: "+loc_service.mostCurrent.__c.SmartStringFormatter("",(Object)(_loczum))+""),0);
 if (true) break;

case 26:
this.state = 27;
;
loc_service.mostCurrent.__c.LogImpl("1111476796","-----------------------------",0);
loc_service.mostCurrent._b4xpages._mainpage()._lbl_dist.setText("");
if (true) break;

case 27:
this.state = 60;
// An empty or malformed target locator skips all drawing and clears map and profile instead (state
// 59).
if (_loczum.equals("") == false && _chkloc(_loczum)) { 
this.state = 29;
}else {
this.state = 59;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 57;
// From here until state 57 an exception jumps to state 56, which logs it and continues, so a
// drawing error does not escape the sub.
this.catchState = 56;
this.state = 32;
if (true) break;

case 32:
this.state = 33;
this.catchState = 56;
if (true) break;

case 33:
this.state = 54;
// A start latitude of 0, or none (default 0), skips distance, map and profile without clearing
// them.
if (0.0!=BA.ObjectToNumber(_m_v.GetDefault((Object)("lat"),(Object)(0)))) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// Replaces the map just created with getDist's result, which holds "E" and "R" as formatted
// strings.
_m = _getdist(_m_v,_m_z);
if (true) break;

case 36:
this.state = 53;
if (loc_service.mostCurrent._b4xpages._mainpage()._view_karte.getChecked()==loc_service.mostCurrent.__c.True) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_maposm = new anywheresoftware.b4a.objects.collections.Map();
_maposm.Initialize();
_tmpdbl = 0;
_tmpdbl = BA.ObjectToNumber(_m_v.Get((Object)("lat")));
_maposm.Put((Object)("LatVon"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_v.Get((Object)("lon")));
_maposm.Put((Object)("LonVon"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_z.Get((Object)("lat")));
_maposm.Put((Object)("LatZum"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_z.Get((Object)("lon")));
_maposm.Put((Object)("LonZum"),(Object)(_tmpdbl));
// The line label combines the 'to' label text with the formatted "E" distance.
_maposm.Put((Object)("NameLine"),(Object)(("Home nach "+loc_service.mostCurrent.__c.SmartStringFormatter("",(Object)(loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText()))+", "+loc_service.mostCurrent.__c.SmartStringFormatter("",_m.Get((Object)("E")))+"km")));
_maposm.Put((Object)("NameVon"),(Object)("Ich"));
_maposm.Put((Object)("NameZum"),(Object)(loc_service.mostCurrent._servicemodul._ext_gma_ref(loc_service.mostCurrent._b4xpages._mainpage()._lbl_zumberg.getText())));
_maposm.Put((Object)("Entfernung"),_m.Get((Object)("E")));
_maposm.Put((Object)("Band"),(Object)(loc_service.mostCurrent._servicemodul._qrg_band_to_band()));
loc_service.mostCurrent._main._page_osm_karte._zeichne_karte_line(_maposm);
 if (true) break;

case 39:
this.state = 52;
if (loc_service.mostCurrent._b4xpages._mainpage()._view_profil.getChecked()==loc_service.mostCurrent.__c.True) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
loc_service.mostCurrent.__c.LogImpl("1111476838","Zeichne Höhenprofil",0);
loc_service.mostCurrent._main._page_streckenprofil._vlatd = BA.ObjectToNumber(_m_v.Get((Object)("lat")));
loc_service.mostCurrent._main._page_streckenprofil._vlond = BA.ObjectToNumber(_m_v.Get((Object)("lon")));
loc_service.mostCurrent._main._page_streckenprofil._zlatd = BA.ObjectToNumber(_m_z.Get((Object)("lat")));
loc_service.mostCurrent._main._page_streckenprofil._zlond = BA.ObjectToNumber(_m_z.Get((Object)("lon")));
// Grouping commas are removed before parsing, so "1,234.5" becomes 1234.5; the bearing is
// truncated to an int.
loc_service.mostCurrent._main._page_streckenprofil._strecke = BA.ObjectToNumber(BA.ObjectToString(_m.Get((Object)("E"))).replace(",",""));
loc_service.mostCurrent._main._page_streckenprofil._winkel = (int) (BA.ObjectToNumber(_m.Get((Object)("R"))));
_pages = new b4xset();
_pages = loc_service.mostCurrent._b4xpages._getmanager()._mstackofpageids;
_pageslist = new anywheresoftware.b4a.objects.collections.List();
_pageslist.Initialize2(_pages._aslist());
if (true) break;

case 42:
this.state = 47;
// Shows the profile page only when "streckenprofil" is not already on the manager's page stack.
if (_pageslist.IndexOf((Object)("streckenprofil"))<0) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 47;
loc_service.mostCurrent._b4xpages._showpage("StreckenProfil");
 if (true) break;

case 47:
this.state = 48;
;
if (true) break;

case 48:
this.state = 51;
// The profile is drawn only while the chart label does not show the loading text.
if (loc_service.mostCurrent._main._page_streckenprofil._lbl_chart.getText().equals("Lade Daten....") == false) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
loc_service.mostCurrent.__c.LogImpl("1111476858","Zeichne",0);
loc_service.mostCurrent._main._page_streckenprofil._zeichneprofil();
 if (true) break;

case 51:
this.state = 52;
;
 if (true) break;

case 52:
this.state = 53;
;
 if (true) break;

case 53:
this.state = 54;
;
 if (true) break;

case 54:
this.state = 57;
;
 if (true) break;

case 56:
this.state = 57;
this.catchState = 0;
// Logs the exception that resume's catch handler stored on ba.
loc_service.mostCurrent.__c.LogImpl("1111476865",BA.ObjectToString(loc_service.mostCurrent.__c.LastException(ba)),0);
 if (true) break;

case 57:
this.state = 60;
this.catchState = 0;
;
 if (true) break;

case 59:
this.state = 60;
// Clears both map and profile because there is no valid target locator.
loc_service.mostCurrent._main._page_osm_karte._loesche_karte();
loc_service.mostCurrent._main._page_streckenprofil._loescheprofil();
 if (true) break;

case 60:
this.state = -1;
;
if (true) break;

            }
        }
        catch (Exception e) {
            // With no active catch state the exception leaves resume; otherwise the handler case
            // runs on the next loop pass.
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
 * Empty sub named after the "complete" event that setLocStatus waits for; calling it directly has
 * no effect.
 */
public static void  _complete(boolean _r) throws Exception{
}
}
