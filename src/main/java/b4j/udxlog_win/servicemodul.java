/*
 * Shared helpers for an amateur radio log: static UI objects (file and directory choosers, three
 * progress dialogs, a web view, colors, a setup database connection) plus stateless helpers for
 * references, callsigns, dates, bands and ADIF-style tag text. The static initializer sets every
 * field to null, so _process_globals must run before any method that touches _fc, _dc, the
 * dialogs, _webview1, _sql or _datumanzeiger. Several helpers read configuration kept in starter,
 * such as the date separator and field positions, the reference prefix lists and the progress
 * dialog flags. Dialog routines are resumable subs: each call builds a state machine and runs it
 * until its first wait. The caller then receives a wrapper it can wait on for the complete event.
 * The progress dialogs use the starter flags to decide whether a call opens the dialog or only
 * updates it.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.DirectoryChooserWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.ProgressIndicatorWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;
import anywheresoftware.b4x.object.B4XEncryption;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;

import javafx.scene.text.Font;
import javafx.scene.text.TextBoundsType;

public class servicemodul
{
    /**
     * Single instance handed to the runtime; the resumable subs below are built with a null parent
     * and reach the module state only through static fields.
     */
    public static servicemodul mostCurrent = new servicemodul();
    /**
     * Runtime context for this module; resumable subs, layout loading and exception bookkeeping in
     * this class all go through it.
     */
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.servicemodul", null);
    public static Common __c;
    public static B4XViewWrapper.XUI _xui;
    public static JFX _fx;
    /**
     * Three date fields (year, month, day) whose order comes from the starter position fields; it
     * is filled by the date formatting methods and has no slots until _process_globals allocates
     * it.
     */
    public static String[] _datumanzeiger;
    public static String _datumanzeige;
    public static FileChooserWrapper _fc;
    public static DirectoryChooserWrapper _dc;
    public static LabelWrapper _lbl_progdiagspin;
    public static circularprogressbar _cpb;
    public static b4xdialog _cld_progdiagspin;
    public static b4xdialog _cld_progdiagalt;
    public static b4xloadingindicator _b4xloadingindicator1;
    public static LabelWrapper _lbl_progdiagalt;
    public static WebViewWrapper _webview1;
    /**
     * Background color for custom dialogs and list templates; _buttoncolor and _textcolor are
     * applied to every dialog this module builds.
     */
    public static int _bgc;
    public static int _buttoncolor;
    public static int _textcolor;
    /**
     * One connection object shared by _readsetupmapencoded and _writesetupmapencodet; each of them
     * re-initializes it on the setup database before use.
     */
    public static SQL _sql;
    /**
     * Folder of the setup database, rebuilt from the data directory on every setup read and write.
     */
    public static String _fold;
    public static ProgressIndicatorWrapper.ProgressBarWrapper _progbar;
    public static LabelWrapper _lbl_progdiagbar;
    public static b4xdialog _cld_progdiagbar;
    public static cssutils _cssutils;
    public static dateutils _dateutils;
    public static main _main;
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

    static
    {
        // Registers this class's methods with the runtime so events such as complete can find
        // their handlers.
        ba.loadHtSubs(servicemodul.class);
        // Only under the debug shell runtime are the shell and create events raised, which lets
        // the debugger attach to this module before its fields are reset below.
        if (ba.getClass().getName().endsWith("ShellBA"))
        {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.servicemodul", ba);
        }
        __c = null;
        _xui = null;
        _fx = null;
        _datumanzeiger = null;
        _datumanzeige = "";
        _fc = null;
        _dc = null;
        _lbl_progdiagspin = null;
        _cpb = null;
        _cld_progdiagspin = null;
        _cld_progdiagalt = null;
        _b4xloadingindicator1 = null;
        _lbl_progdiagalt = null;
        _webview1 = null;
        _bgc = 0;
        _buttoncolor = 0;
        _textcolor = 0;
        _sql = null;
        _fold = "";
        _progbar = null;
        _lbl_progdiagbar = null;
        _cld_progdiagbar = null;
        _cssutils = null;
        _dateutils = null;
        _main = null;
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
        _starter = null;
        _b4xcollections = null;
        _b4xpages = null;
        _httputils2service = null;
        _xuiviewsutils = null;
    }

public static Class<?> getObject() {
		return servicemodul.class;
	}

/**
 * Rounds with NumberFormat at zero decimals and strips the ',' grouping marks so parseDouble
 * accepts the text; for 2.3 the text is "2", 2.3 - 2 >= 0 holds and 2 is returned, and for 1234.2
 * the text "1,234" becomes 1234.
 */
public static int _abrunden(double _zahl) throws Exception{
double _tempzah = 0;
_tempzah = Double.parseDouble(Common.NumberFormat(_zahl,1,0).replace(",",""));
Common.LogImpl("111010051","TempZah: "+Common.SmartStringFormatter("",(Object)(_tempzah))+"",0);
if (_zahl-_tempzah>=0) { 
 return (int) (_tempzah);}
else {
 return (int) (_zahl+(_zahl-_tempzah));}
}
/**
 * Maps exactly 1 to true and every other integer, including 0 and negatives, to false.
 */
public static boolean _bintobool(int _a) throws Exception{
try {
if (_a==1) { 
 return true;}
else {
 return false;}
 } 
       catch (Exception e) {
			ba.setLastException(e);
return false;
 }
}
/**
 * Shows a directory chooser owned by _zielform, which must be a Form; the start folder is set only
 * when _pfad exists, otherwise the chooser keeps its default.
 */
public static String _browse_dir(String _text,String _pfad,Object _zielform) throws Exception{
String _path = "";
_dc.Initialize();
if (File.Exists(_pfad,"")) { 
_dc.setInitialDirectory(_pfad);
 }
_path = _dc.Show((Form)(_zielform));
return _path;
}
/**
 * Starts the file chooser state machine and returns its wrapper; the machine contains no wait, so
 * the dialog is shown and the result is ready within this first resume call.
 */
public static Common.ResumableSubWrapper _browse_file(String _pfad,String _ext,boolean _save,Object _zielform) throws Exception{
ResumableSub_Browse_File rsub = new ResumableSub_Browse_File(null,_pfad,_ext,_save,_zielform);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for _browse_file; parent is passed as null, and parent._fc still works because _fc
 * is static and Java resolves static access through the declared type without dereferencing.
 */
public static class ResumableSub_Browse_File extends BA.ResumableSub {
public ResumableSub_Browse_File(servicemodul parent,String _pfad,String _ext,boolean _save,Object _zielform) {
this.parent = parent;
this._pfad = _pfad;
this._ext = _ext;
this._save = _save;
this._zielform = _zielform;
}
servicemodul parent;
String _pfad;
String _ext;
boolean _save;
Object _zielform;
String _path = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
parent._fc.Initialize();
if (true) break;

case 1:
this.state = 6;
if (File.Exists(_pfad,"")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// The initial directory is the parent folder of _pfad, so _pfad is expected to be a file path
// whose existence was just checked.
parent._fc.setInitialDirectory(File.GetFileParent(_pfad));
if (true) break;

case 6:
this.state = 7;
// The filter shows only files with the given extension; for _ext "adi" the pattern list is the
// single entry "*.adi".
parent._fc.SetExtensionFilter(_ext,Common.ArrayToList(new Object[]{(Object)("*."+Common.SmartStringFormatter("",(Object)(_ext))+"")}));
_path = "";
if (true) break;

case 7:
this.state = 12;
// _save selects the save dialog, otherwise the open dialog; both results end up in _path, which is
// returned through ReturnFromResumableSub.
if (_save) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
_path = parent._fc.ShowSave((Form)(_zielform));
if (true) break;

case 11:
this.state = 12;
_path = parent._fc.ShowOpen((Form)(_zielform));
if (true) break;

case 12:
this.state = -1;
Common.ReturnFromResumableSub(this,_path);
return;

default:
if (true) break;
}
}
}
}
/**
 * Same chooser setup as _browse_file but lets the user pick several files; the list built in
 * _liste is not what is returned, the chooser's own list is.
 */
public static List _browse_file_multi(String _pfad,String _ext,Object _zielform) throws Exception{
List _liste = null;
_fc.Initialize();
if (File.Exists(_pfad,"")) { 
_fc.setInitialDirectory(File.GetFileParent(_pfad));
 }
_fc.SetExtensionFilter(_ext,Common.ArrayToList(new Object[]{(Object)("*."+Common.SmartStringFormatter("",(Object)(_ext))+"")}));
_liste = new List();
_liste.Initialize();
return _fc.ShowOpenMultiple((Form)(_zielform));
}
/**
 * Builds a reference prefix from the call in _call when the partial reference in _ref has a given
 * length and the call appears in one of the starter lists. Lengths 2 to 7 select cases 0 to 5, and
 * any other length leaves the result empty. For example, a 3-character _ref with a call found in
 * _varrefprefix_2 gives the call in upper case plus "/". When nothing matches, _ref itself is
 * returned unchanged.
 */
public static String _check_referenz(String _call,String _ref) throws Exception{
String _varreference = "";
Common.LogImpl("17340033","check_Referenz",0);
Common.LogImpl("17340034",BA.NumberToString(_ref.length()),0);
_varreference = "";
switch (BA.switchObjectToInt(_ref.length(),2,3,4,5,6,7)) {
case 0:
if (starter._varrefprefix_1.IndexOf(_call.toUpperCase())>=0) { 
_varreference = _call.toUpperCase()+"/";
 }
 break;
case 1:
if (starter._varrefprefix_2.IndexOf(_call.toUpperCase())>=0 || starter._varrefprefix_2_a.IndexOf(_call.toUpperCase())>=0 || starter._varrefprefix_2_b.IndexOf(_call.toUpperCase())>=0) { 
_varreference = _call.toUpperCase()+"/";
 }else if(starter._variotalist.IndexOf(_call.toUpperCase())>=0) { 
_varreference = _call.toUpperCase()+"-";
 }
 break;
case 2:
if (starter._varrefprefix_3.IndexOf(_call.toUpperCase())>=0 || starter._varrefprefix_3_a.IndexOf(_call.toUpperCase())>=0 || starter._varrefprefix_3_b.IndexOf(_call.toUpperCase())>=0) { 
_varreference = _call.toUpperCase()+"/";
 }else if(starter._varcotadllist.IndexOf(_call.toUpperCase())>=0) { 
_varreference = _call.toUpperCase()+"-";
 }else if(_call.toUpperCase().endsWith("FF")) { 
_varreference = _call.toUpperCase()+"-";
 }
 break;
case 3:
// For length-5 references: the first character of the call must be in the first prefix list, and
// exactly two characters must follow the '/' in the call.
if (starter._varrefprefix_1.IndexOf(_call.substring(0,1).toUpperCase())>=0 && _call.length()-_call.indexOf("/")-1==2) { 
_varreference = _call.toUpperCase()+"-";
 }
// A call starting with G whose suffix after '/' is three characters beginning with "/H" also
// yields a '-' prefix; later checks in this case can overwrite an earlier match, so the last true
// test wins.
if (_call.toUpperCase().startsWith("G") && _call.indexOf("/")>1 && _call.length()-_call.indexOf("/")-1==3 && _call.toUpperCase().substring(_call.indexOf("/"),_call.indexOf("/")+2).equals("/H")) { 
_varreference = _call.toUpperCase()+"-";
 }
if (_call.toUpperCase().endsWith("FF")) { 
_varreference = _call.toUpperCase()+"-";
 }
if (starter._vartplist.IndexOf(_call.toUpperCase())>=0) { 
_varreference = _call.toUpperCase()+"-";
 }
 break;
case 4:
case 5:
// Lengths 6 and 7 only handle calls that contain a '/' after the first character; calls without a
// slash fall through to returning _ref.
if (_call.indexOf("/")>0) { 
if (_call.toUpperCase().startsWith("G") && _call.indexOf("/")>0 && _call.length()-_call.indexOf("/")-1==3 && _call.toUpperCase().substring(_call.indexOf("/"),_call.indexOf("/")+2).equals("/H")) { 
_varreference = _call.toUpperCase()+"-";
 }
if (_call.length()-_call.indexOf("/")-1==2) { 
_varreference = _call.toUpperCase()+"-";
 }
 }
 break;
default:
 break;
}
if ((_varreference).equals("")) { 
Common.LogImpl("17340111","varReturn leer, Return = neu",0);
return _ref;
 }
Common.LogImpl("17340114","Return: "+_varreference,0);
return _varreference;
}
/**
 * Classifies a reference string by testing patterns in a fixed order and returning the first
 * program name that matches; Regex.IsMatch must match the whole trimmed text. Order matters:
 * "BRB-001" is COTA because that list is tested before the generic three-letters-dash-three-digits
 * ARLHS pattern, and anything unmatched gives "".
 */
public static String _chk_ref(String _ref) throws Exception{
if (Regex.IsMatch("(EU|AS|AF|NA|SA|OC|AN)-\\d{3}",_ref.trim().toUpperCase())) { 
return "IOTA";
 }
if (Regex.IsMatch("[A-Za-z]{2}-\\d{5}",_ref.trim())) { 
return "WCA";
 }
if (Regex.IsMatch("\\d{1}[A-Za-z]{1}-\\d{5}",_ref.trim())) { 
return "WCA";
 }
if (Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}-\\d{5}",_ref.trim())) { 
return "WCA";
 }
// The length check limits this pattern to texts of exactly 8 characters, a letter, a digit, a dash
// and five digits.
if (Regex.IsMatch("[A-Za-z]{1}\\d{1}-\\d{5}",_ref.trim()) && _ref.trim().length()==8) { 
return "WCA";
 }
if (Regex.IsMatch("[A-Za-z]{2}\\d{1}-\\d{5}",_ref.trim())) { 
return "WCA";
 }
if (Regex.IsMatch("[A-Za-z]{2}\\d{4}",_ref.trim())) { 
return "WLOTA";
 }
if (Regex.IsMatch("(L|l)\\d{4}",_ref.trim())) { 
return "ILLW";
 }
if (Regex.IsMatch("(L|l)\\s\\d{4}",_ref.trim())) { 
return "ILLW";
 }
if (Regex.IsMatch("[A-Za-z]{2}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }
if (Regex.IsMatch("\\d{1}[A-Za-z]{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }
if (Regex.IsMatch("[A-Za-z]{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }
if (Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }
if (Regex.IsMatch("[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}",_ref.trim()) && _ref.trim().length()==8) { 
return "WWFF";
 }
if (Regex.IsMatch("[A-Za-z]{2}\\d{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }
if (Regex.IsMatch("(BBN|BLB|BOB|BRB|FBN|HBN|HHB|KAB|MVB|NBN|NRB|NSB|OBB|RBN|RPB|SAB|SAR|SAX|SHB|SWB|THB|WBB|WNB|WSB)-\\d{3}",_ref.trim().toUpperCase())) { 
return "COTA";
 }
if (Regex.IsMatch("[A-Za-z]{3}\\s\\d{3}",_ref.trim())) { 
return "ARLHS";
 }
if (Regex.IsMatch("[A-Za-z]{3}-\\d{3}",_ref.trim())) { 
return "ARLHS";
 }
if (Regex.IsMatch("TP[A-Za-z]{2}-\\d{3}",_ref.trim().toUpperCase())) { 
return "STPW";
 }
// Summit-style references, an association prefix, '/', one to three letters, '-' and three or four
// digits; the part before '/' decides between SOTA and GMA below.
if (Regex.IsMatch("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",_ref.trim().toUpperCase())) { 
String[] _refsplit = Regex.Split("/",_ref.trim().toUpperCase());
// SOTA if the association prefix is known, otherwise GMA
try {
// An exception here, for example when the association map is not initialized, is logged and the
// reference is treated as GMA.
if (starter._sota_assoz.ContainsKey((Object)(_refsplit[0]))) { 
return "SOTA";
 }
return "GMA";
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("19437230","chk_Ref Error",0);
Common.LogImpl("19437231",BA.ObjectToString(Common.LastException(ba)),0);
return "GMA";
 }
 }
// Checked last, so an X followed by five digits is MOTA only when none of the earlier patterns
// matched.
if (Regex.IsMatch("(X|x)\\d{5}",_ref.trim())) { 
return "MOTA";
 }
return "";
}
/**
 * Completes the reference typed into the text field _lbl: _txt_1 is the new field text and
 * _txt_alt the previous one, with several references separated by ';'. Only the last reference is
 * examined. When it ends with a space, is at most 7 characters long and an earlier value exists,
 * _check_referenz turns it into a prefix. The field is then rewritten, keeping the earlier
 * references. The return value is always "".
 */
public static String _chk_refs(String _txt_1,String _txt_alt,TextInputControlWrapper.TextFieldWrapper _lbl) throws Exception{
String _txt_ = "";
String _txt_alt_ = "";
String _varreference = "";
String _varbereference = "";
Common.LogImpl("17274497","Chk_Refs:\n\talt: +"+Common.SmartStringFormatter("",(Object)(_txt_alt))+"+ "+Common.SmartStringFormatter("",(Object)(_txt_alt.length()))+"\n\tneu: +"+Common.SmartStringFormatter("",(Object)(_txt_1))+"+ "+Common.SmartStringFormatter("",(Object)(_txt_1.length()))+"",0);
if (_txt_1.contains(";")) { 
Common.LogImpl("17274504","neu Contains ;",0);
// A trailing ';' means the user just started a new entry; in that case no last element is split
// out and _txt_ stays empty, so no completion happens below.
if (!_txt_1.endsWith(";")) { 
Common.LogImpl("17274506","end with ; false",0);
String[] _myarr = Regex.Split(";",_txt_1);
String[] _vor = Regex.Split(";",_txt_alt);
// The last element of each text is the reference currently being typed; with "A;B;C" and old
// "A;B;X" the parts compared are "C" and "X".
_txt_ = _myarr[_myarr.length-1];
_txt_alt_ = _vor[_vor.length-1];
Common.LogImpl("17274513","Neu",0);
for (int _z = 0; _z <= _myarr.length-1; _z++) {
Common.LogImpl("17274515",""+Common.SmartStringFormatter("",(Object)(_z))+", "+Common.SmartStringFormatter("",(Object)(_myarr[_z]))+"",0);
 }
Common.LogImpl("17274518","alt",0);
StringBuilderWrapper _b = new StringBuilderWrapper();
_b.Initialize();
// all previous references except the last one
for (int _z = 0; _z <= _vor.length-2; _z++) {
_b.Append(_vor[_z]).Append(";");
Common.LogImpl("17274523",""+Common.SmartStringFormatter("",(Object)(_z))+", "+Common.SmartStringFormatter("",(Object)(_vor[_z]))+"",0);
 }
_varbereference = _b.ToString();
 }else {
_varbereference = _txt_1;
 }
 }else {
_txt_ = _txt_1;
_txt_alt_ = _txt_alt;
 }
Common.LogImpl("17274534","Chk_Refs, txt_:\n\talt: +"+Common.SmartStringFormatter("",(Object)(_txt_alt_))+"+ "+Common.SmartStringFormatter("",(Object)(_txt_alt_.length()))+"\n\tneu: +"+Common.SmartStringFormatter("",(Object)(_txt_))+"+ "+Common.SmartStringFormatter("",(Object)(_txt_.length()))+"\n\tvorhanden: +"+Common.SmartStringFormatter("",(Object)(_varbereference))+"+ "+Common.SmartStringFormatter("",(Object)(_varbereference.length()))+"",0);
// Completion needs the trailing space as trigger; _check_referenz receives the old text as the
// call and the new text as the reference length source.
if (_txt_.endsWith(" ") && _txt_.length()<=7 && _txt_alt_.length()>=1) { 
_varreference = _check_referenz(_txt_alt_,_txt_);
 }
if (!_varreference.equals("") && !_varreference.equals(" ")) { 
Common.LogImpl("17274582","txt_replace <>''",0);
// With earlier references the rebuilt text is the kept prefix list plus the completion, so "A;B;"
// plus the new value; without ';' the completion replaces the whole field.
if (_txt_alt.contains(";")) { 
Common.LogImpl("17274584","alt contains ;",0);
_lbl.setText(_varbereference+_varreference);
 }else {
Common.LogImpl("17274587","lbl=replace ;",0);
_lbl.setText(_varreference);
 }
 }
return "";
}
/**
 * True when the comment holds at least one tag of the form <letters:1 to 3 digits> anywhere in the
 * text, such as "<gridsquare:6>", which marks ADIF-style content.
 */
public static boolean _chkcommentcontadif(String _comment) throws Exception{
Regex.MatcherWrapper _m = null;
_m = new Regex.MatcherWrapper();
_m = Regex.Matcher("<[A-Za-z]+:\\d{1,3}>",_comment);
if (_m.Find()) {
return true;
 }
return false;
}
/**
 * Returns true when the maps differ and false when they are equal; sizes are compared first, then
 * every key of _map1 must exist in _map2 with an equal value. Example: {a=1} against {a=2} has
 * equal sizes and a present key, but the values differ, so the result is true.
 */
public static boolean _comp_map(Map _map1,Map _map2) throws Exception{
int _z = 0;
if (_map1.getSize()!=_map2.getSize()) { 
return true;
 }
for (_z = 0; _z <= _map1.getSize()-1; _z++) {
if (!_map2.ContainsKey(_map1.GetKeyAt(_z))) { 
return true;
 }
if (!_map2.Get(_map1.GetKeyAt(_z)).equals(_map1.GetValueAt(_z))) { 
return true;
 }
 }
return false;
}
/**
 * Splits the current time into zero-padded parts and returns a map with "Date" as yyyyMMdd, "Time"
 * as HH:mm and "All" as the date, the separator _tren and the time.
 */
public static Map _datum_ymd(String _tren) throws Exception{
String _tmpdatum = "";
String _vary = "";
String _varm = "";
String _vard = "";
String _varh = "";
String _varmin = "";
Map _tmpdatummap = new Map();
// The current time goes through a number string and back to long; each field below parses it
// again, so all five parts come from the same instant.
_tmpdatum = BA.NumberToString(DateTime.getNow());
_vary = BA.NumberToString(DateTime.GetYear((long)(Double.parseDouble(_tmpdatum))));
_varm = Common.NumberFormat2((double)(DateTime.GetMonth((long)(Double.parseDouble(_tmpdatum)))),2,0,0,false);
_vard = Common.NumberFormat2((double)(DateTime.GetDayOfMonth((long)(Double.parseDouble(_tmpdatum)))),2,0,0,false);
_varh = Common.NumberFormat2((double)(DateTime.GetHour((long)(Double.parseDouble(_tmpdatum)))),2,0,0,false);
_varmin = Common.NumberFormat2((double)(DateTime.GetMinute((long)(Double.parseDouble(_tmpdatum)))),2,0,0,false);
_tmpdatummap.Initialize();
_tmpdatummap.Put((Object)("Date"),(Object)(_vary+_varm+_vard));
_tmpdatummap.Put((Object)("Time"),(Object)(_varh+":"+_varmin));
_tmpdatummap.Put((Object)("All"),(Object)(_vary+_varm+_vard+_tren+_varh+":"+_varmin));
return _tmpdatummap;
}
/**
 * Expects yyyyMMdd text and writes year, month and day into the slots named by the starter
 * positions, then joins the three slots with the configured separator; _datumformatservice must
 * have set the positions first.
 */
public static String _datumformatieren(String _text) throws Exception{
_datumanzeiger[starter._vardatumposy] = _text.substring(0,4);
_datumanzeiger[starter._vardatumposm] = _text.substring(4,6);
_datumanzeiger[starter._vardatumposd] = _text.substring(6);
_datumanzeige = _datumanzeiger[0]+starter._vardatumtrenn+_datumanzeiger[1]+starter._vardatumtrenn+_datumanzeiger[2];
return _datumanzeige;
}
/**
 * Same input as _datumformatieren but with a fixed day, month, year output order, independent of
 * the configured positions.
 */
public static String _datumformatieren_sbw(String _text) throws Exception{
_datumanzeiger[2] = _text.substring(0,4);
_datumanzeiger[1] = _text.substring(4,6);
_datumanzeiger[0] = _text.substring(6);
_datumanzeige = _datumanzeiger[0]+starter._vardatumtrenn+_datumanzeiger[1]+starter._vardatumtrenn+_datumanzeiger[2];
return _datumanzeige;
}
/**
 * Derives the separator and the field order from the system date format and stores them in
 * starter. The first field length tells where the year is: 2 puts it last, 4 puts it first. The
 * first letter, or for year-first formats the letter at index 5, tells whether day or month comes
 * next. For "dd.MM.yyyy" the separator is '.', the year position is 2, the day 0 and the month 1.
 * For "yyyy/MM/dd" the year position is 0, the month 1 and the day 2.
 */
public static String _datumformatservice() throws Exception{
int _z = 0;
String _varformat = "";
String _tmpfield = "";
byte _tmpfieldli = 0;
_varformat = DateTime.getDateFormat();
// find the date separator and the length of the first field
for (_z = 1; _z <= 5; _z++) {
// The separator field is overwritten on each pass, so if none of the first five characters is '.'
// or '/', it ends as the fifth character and no positions are changed.
starter._vardatumtrenn = _varformat.substring(_z-1,_z);
if (starter._vardatumtrenn.equals(".") || starter._vardatumtrenn.equals("/")) { 
// The separator is escaped with a backslash because '.' is a regex wildcard; the length of the
// first split field drives the switch below.
_tmpfieldli = (byte) (Regex.Split("\\"+_varformat.substring(_z-1,_z),DateTime.getDateFormat())[0].length());
break;
 }
 }
switch (BA.switchObjectToInt(_tmpfieldli,(byte) (2),(byte) (4))) {
case 0:
_tmpfield = DateTime.getDateFormat().substring(0,1);
starter._vardatumposy = 2;
switch (BA.switchObjectToInt(_tmpfield.toLowerCase(),"d","m")) {
case 0:
starter._vardatumposd = 0;
starter._vardatumposm = 1;
 break;
case 1:
starter._vardatumposd = 1;
starter._vardatumposm = 0;
 break;
default:
 break;
}
 break;
case 1:
_tmpfield = DateTime.getDateFormat().substring(5,6);
starter._vardatumposy = 0;
switch (BA.switchObjectToInt(_tmpfield.toLowerCase(),"d","m")) {
case 0:
starter._vardatumposd = 1;
starter._vardatumposm = 2;
 break;
case 1:
starter._vardatumposd = 2;
starter._vardatumposm = 1;
 break;
default:
 break;
}
 break;
default:
 break;
}
return "";
}
/**
 * Refills the list view with the entries of _v_liste that contain _mask, ignoring case; an empty
 * mask matches every entry, and list order is kept.
 */
public static String _executelistview_1(String _mask,List _v_liste,ListViewWrapper _v_list) throws Exception{
int _z = 0;
String _tmpmaske = "";
Common.LogImpl("17405569","Execute List View, Main: "+_mask,0);
_v_list.getItems().Clear();
for (_z = 0; _z <= _v_liste.getSize()-1; _z++) {
_tmpmaske = BA.ObjectToString(_v_liste.Get(_z));
if (_tmpmaske.toUpperCase().contains(_mask.toUpperCase())) { 
_v_list.getItems().Add((Object)(_tmpmaske));
 }
 }
return "";
}
/**
 * Returns the first summit-style reference found anywhere in the text, using the same pattern as
 * the SOTA/GMA test in _chk_ref, or "" when there is none.
 */
public static String _ext_gma_ref(String _ref) throws Exception{
String _vartemp = "";
Regex.MatcherWrapper _m = null;
_m = new Regex.MatcherWrapper();
_m = Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",_ref);
while (_m.Find()) {
_vartemp = _m.getMatch().trim();
if (!_vartemp.equals("")) { 
break;
 }
 }
return _vartemp;
}
/**
 * Finds the first recognizable reference in free text. The text is split at ';'; each trimmed part
 * is stored, followed by each of its space-separated words, in a fixed array of 200 slots. More
 * parts and words than that raise an index exception. The candidates are then tested in that order
 * with _chk_ref. For "QRV from summit XX/AB-001" the whole part fails, so the first word that
 * _chk_ref recognizes is returned.
 */
public static String _ext_ref(String _ref) throws Exception{
String[] _vor = null;
int _z = 0;
String[] _myarr = null;
String[] _chk = null;
String _varreference = "";
_vor = new String[200];
Arrays.fill(_vor,"");
_myarr = Regex.Split(";",_ref);
// collect each ';' part and each of its space separated words
for (int _y = 0; _y <= _myarr.length-1; _y++) {
// Adding the whole part before its words lets references that contain a space, such as the ILLW
// form "L 1234", still be found.
_vor[_z] = _myarr[_y].trim();
_z = _z+1;
_chk = Regex.Split(" ",_myarr[_y].trim());
for (int _x = 0; _x <= _chk.length-1; _x++) {
_vor[_z] = _chk[_x].trim();
_z = _z+1;
 }
 }
int _count = _z;
for (_z = 0; _z <= _count-1; _z++) {
if (!_chk_ref(_vor[_z]).equals("")) { 
_varreference = _vor[_z];
break;
 }
 }
return _varreference;
}
/**
 * Same candidate collection as _ext_ref, but every recognized candidate is put into a map keyed by
 * its program name; when two candidates share a program, the later one replaces the earlier.
 */
public static Map _ext_ref_map(String _ref) throws Exception{
String[] _vor = null;
int _z = 0;
String[] _myarr = null;
String[] _chk = null;
Map _myreturnmap = null;
String _tmpchkref = "";
_vor = new String[200];
Arrays.fill(_vor,"");
_myarr = Regex.Split(";",_ref);
_myreturnmap = new Map();
_myreturnmap.Initialize();
_myreturnmap.Clear();
for (int _y = 0; _y <= _myarr.length-1; _y++) {
_vor[_z] = _myarr[_y].trim();
_z = _z+1;
_chk = Regex.Split(" ",_myarr[_y].trim());
for (int _x = 0; _x <= _chk.length-1; _x++) {
_vor[_z] = _chk[_x].trim();
_z = _z+1;
 }
 }
int _count = _z;
for (_z = 0; _z <= _count-1; _z++) {
_tmpchkref = _chk_ref(_vor[_z]);
if (!_tmpchkref.equals("")) { 
_myreturnmap.Put((Object)(_tmpchkref),(Object)(_vor[_z]));
 }
 }
return _myreturnmap;
}
/**
 * Builds the log file name from the current time minus the timezone offset in hours converted to
 * milliseconds; an offset of 2 subtracts 7,200,000 ms.
 */
public static String _gendateiname() throws Exception{
return _gendateiname2((long) (DateTime.getNow()-(DateTime.getTimeZoneOffset()*3600*1000)));
}
/**
 * Chooses the file name pattern from the setup page: spinner index 3 is per day, 2 per week, 1 per
 * month, 0 per year and 4 a user-given name. The date format spinner picks the field order. Any
 * other index leaves the name empty. Example: daily with the day-first format gives the day, month
 * and year joined by '_' with a ".db" ending.
 */
public static String _gendateiname2(long _tmpdatum) throws Exception{
String _vary = "";
String _varm = "";
String _vard = "";
String _varw = "";
String _dateiname = "";
_vary = BA.NumberToString(DateTime.GetYear(_tmpdatum));
_varm = Common.NumberFormat2((double)(DateTime.GetMonth(_tmpdatum)),2,0,0,false);
_vard = Common.NumberFormat2((double)(DateTime.GetDayOfMonth(_tmpdatum)),2,0,0,false);
_varw = BA.NumberToString(_getweekofyear(_tmpdatum));
switch (BA.switchObjectToInt(main._setuppage._spinnersavemode._getselectedindex(),3,2,1,0,4)) {
case 0:
switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(),"UDXLog_dd_mm_yyyy")) {
case 0:
_dateiname = "UDXLog_"+_vard+"_"+_varm+"_"+_vary+".db";
 break;
default:
_dateiname = "UDXLog_"+_vary+"_"+_varm+"_"+_vard+".db";
break;
}
 break;
case 1:
switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(),"UDXLog_yyyy_ww")) {
case 0:
_dateiname = "UDXLog_"+_vary+"_"+_varw+".db";
 break;
default:
_dateiname = "UDXLog_"+_varw+"_"+_vary+".db";
break;
}
 break;
case 2:
switch (BA.switchObjectToInt(main._setuppage._spn_dateiformat._getselecteditem(),"UDXLog_yyyy_mm")) {
case 0:
_dateiname = "UDXLog_"+_vary+"_"+_varm+".db";
 break;
default:
_dateiname = "UDXLog_"+_varm+"_"+_vary+".db";
break;
}
 break;
case 3:
_dateiname = "UDXLog_"+_vary+".db";
 break;
case 4:
// A user-given name gets ".db" appended unless it already ends with it in any case; an empty name
// falls back to a fixed default file name.
if (!(main._setuppage._lbl_dateinamein.getText()).equals("")) { 
if (main._setuppage._lbl_dateinamein.getText().toLowerCase().endsWith(".db")) { 
_dateiname = main._setuppage._lbl_dateinamein.getText();
 }else {
_dateiname = main._setuppage._lbl_dateinamein.getText()+".db";
 }
 }else {
_dateiname = "UDXLog_Logfile.db";
 }
 break;
default:
 break;
}
return _dateiname;
}
/**
 * Splits the text at '/' and keeps the last part that looks like a callsign, letters, digits and
 * letters; for "XX/AB1CD/P" only "AB1CD" matches, and with no match the result is "".
 */
public static String _getcall(String _avar) throws Exception{
String _call = "";
String[] _teile = null;
int _z = 0;
_teile = Regex.Split("/",_avar.trim());
for (_z = 0; _z <= _teile.length-1; _z++) {
if (Regex.IsMatch("[A-Za-z]{1,2}\\d{1,2}[A-Za-z]{1,4}",_teile[_z]) || Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}[A-Za-z]{1,4}",_teile[_z])) { 
_call = _teile[_z];
 }
 }
return _call;
}
/**
 * Reads the country code of the JVM default locale through reflection; the result is whatever
 * Locale.getCountry gives, which may be "".
 */
public static String _getcountry() throws Exception{
String _country = "";
Reflection _p = null;
_p = new Reflection();
_p.Target = _p.RunStaticMethod("java.util.Locale","getDefault",(Object[])(Common.Null),(String[])(Common.Null));
_country = BA.ObjectToString(_p.RunMethod("getCountry"));
_p = (Reflection) (Common.Null);
return _country;
}
/**
 * Parses ADIF-style text the same way as _trennadif and returns the gridsquare value, or "" when
 * that tag is missing.
 */
public static String _getlocator(String _adif) throws Exception{
Map _map = null;
String[] _temparr = null;
int _y = 0;
_map = new Map();
_map.Initialize();
_temparr = Regex.Split("<",_adif);
for (_y = 1; _y <= _temparr.length-1; _y++) {
_map.Put((Object)(_temparr[_y].substring(0,_temparr[_y].indexOf(":")).toLowerCase()),(Object)(_temparr[_y].substring(_temparr[_y].indexOf(">")+1)));
 }
return BA.ObjectToString(_map.GetDefault((Object)("gridsquare"),(Object)("")));
}
/**
 * Counts weeks from January 1, which starts week 1; the offset shifts by how far into the week
 * January 1 falls. If January 1 has weekday number 4, the offset is 3, and the fifth day of the
 * year gives floor((5 - 1 + 3) / 7) + 1 = 2.
 */
public static int _getweekofyear(long _date) throws Exception{
// weekday offset of January 1st of that year
int _offset = DateTime.GetDayOfWeek(dateutils._setdate(DateTime.GetYear(_date),1,1))-1;
return (int) (Common.Floor((DateTime.GetDayOfYear(_date)-1+_offset)/(double)7)+1);
}
/**
 * Turns an HTTP error text into a localized message by searching case-insensitively for known
 * fragments, in a fixed order: handshake, host lookup, permission, assets folder, and a general
 * message for everything else. The source "GPX_DL" gets its own texts prefixed with a line break.
 */
public static String _http_err_check(String _text,String _source) throws Exception{
StringBuilderWrapper _sb = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
if (_text.toLowerCase().contains("sslhandshakeexception")) {
switch (BA.switchObjectToInt(_source,"GPX_DL")) {
case 0:
_sb.Append(Common.CRLF);
_sb.Append(main._loc._localize("txt_err_code_1")).Append(Common.CRLF);
_sb.Append(main._loc._localize("txt_err_code_2"));
 break;
default:
_sb.Append(main._loc._localize("txt_err_code_6"));
 break;
}
 }else if (_text.toLowerCase().contains("unable to resolve host")) {
switch (BA.switchObjectToInt(_source,"GPX_DL")) {
case 0:
_sb.Append(Common.CRLF);
_sb.Append(main._loc._localize("txt_err_code_3"));
 break;
default:
_sb.Append(main._loc._localize("txt_err_code_4"));
 break;
}
 }else if (_text.toLowerCase().contains("permission denied")) {
_sb.Append(main._loc._localize("txt_err_code_7"));
 }else if (_text.toLowerCase().contains("assets folder")) {
_sb.Append("Assets Folder, keine Schreibrechte");
 }else {
_sb.Append(main._loc._localize("txt_err_code_5"));
 }
return _sb.ToString();
}
/**
 * Builds an HTML page from list entries without escaping their text, so entries may carry markup.
 * An entry is a String or a two-element String array of text and marker. A marker "-" turns the
 * entry into a bullet item, and consecutive bullet entries share one <ul>. Any other entry becomes
 * a line after <br>. An empty list returns "".
 */
public static String _list_to_html(List _show,String _title) throws Exception{
int _z = 0;
StringBuilderWrapper _sb_text = null;
int _aktebene = 0;
Common.LogImpl("110747905","list_to_html",0);
_aktebene = 0;
_sb_text = new StringBuilderWrapper();
_sb_text.Initialize();
if (_show.getSize()>0) { 
_sb_text.Append("\n"+
"<!DOCTYPE html Public \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n"+
"   <html>\n"+
"\t\t<head>\n"+
"\t\t<meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">\n"+
"\t\t<title>UDXLog "+Common.SmartStringFormatter("",(Object)(_title))+"</title>\n"+
"\t\t</head>\n"+
"\t<body>\n");
for (_z = 0; _z <= _show.getSize()-1; _z++) {
String _var = "";
String[] _col = new String[2];
Arrays.fill(_col,"");
// list entries are either plain text or String(text, marker)
if (Common.GetType(_show.Get(_z)).startsWith("[")) { 
String[] _org = (String[])(_show.Get(_z));
// Array cells holding null or the text "null" are treated as empty, which keeps database nulls out
// of the page.
if (_org[0]!= null && !_org[0].toLowerCase().equals("null")) { 
_var = _org[0];
 }else {
_col[0] = "";
 }
if (_org[1]!= null && !_org[1].toLowerCase().equals("null")) { 
_col[1] = _org[1];
 }else {
_col[1] = "";
 }
 }else {
_var = BA.ObjectToString(_show.Get(_z));
_col[1] = "";
 }
_col[0] = _var;
// A non-bullet entry ends an open bullet list first, so bullet runs never swallow the plain line
// that follows them.
if (!(_col[1]).trim().equals("-") && _aktebene==1) { 
_sb_text.Append("</ul>");
_aktebene = 0;
 }
if (_col[1]== null) { 
_sb_text.Append("<br>").Append(_col[0]).Append(Common.CRLF);
 }else {
switch (BA.switchObjectToInt((_col[1]).trim(),"-")) {
case 0:
if (_aktebene==0) { 
_sb_text.Append("<ul>").Append(Common.CRLF);
 }
_sb_text.Append("  <li>"+Common.SmartStringFormatter("",(Object)(_col[0]))+"</li>").Append(Common.CRLF);
_aktebene = 1;
 break;
default:
_sb_text.Append("<br>").Append(_col[0]).Append(Common.CRLF);
 break;
}
 }
 }
// Closes a bullet list that is still open when the last entry was a bullet, so the page always has
// matching <ul> tags.
if (_aktebene==1) { 
_sb_text.Append("</ul>").Append(Common.CRLF);
_aktebene = 0;
 }
_sb_text.Append("</body>").Append(Common.CRLF);
_sb_text.Append("</html>");
Common.LogImpl("110747979","msgbox_html, Lade html",0);
Common.LogImpl("110747980","HTML zum Anzeigen:",0);
Common.LogImpl("110747981",_sb_text.ToString(),0);
Common.LogImpl("110747982","--------------------------------------",0);
 }
return _sb_text.ToString();
}
/**
 * Measures the height text needs when wrapped at _width with the given font by calling
 * MeasureMultilineTextHeight on this class through JavaObject.
 */
public static double _measuremultilinetextheight(JFX.FontWrapper _font,double _width,String _text) throws Exception{
JavaObject _jo = null;
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), getObject());
return BA.ObjectToNumber(_jo.RunMethod("MeasureMultilineTextHeight",new Object[]{(Object)(_font.getObject()),(Object)(_text),(Object)(_width)}));
}
/**
 * Shows list entries as HTML in a web view dialog and finishes with the pressed button code; the
 * dialog state machine waits on the complete event of the dialog.
 */
public static Common.ResumableSubWrapper _msgbox_html(List _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) throws Exception{
ResumableSub_msgbox_html rsub = new ResumableSub_msgbox_html(null,_msg,_titel,_pos,_can,_neg,_showprog,_target);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_msgbox_html extends BA.ResumableSub {
public ResumableSub_msgbox_html(servicemodul parent,List _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
this._pos = _pos;
this._can = _can;
this._neg = _neg;
this._showprog = _showprog;
this._target = _target;
}
servicemodul parent;
List _msg;
String _titel;
String _pos;
String _can;
String _neg;
String _showprog;
B4XViewWrapper _target;
boolean _vargentable = false;
StringBuilderWrapper _sbn = null;
int _i = 0;
String _toch = "";
String[] _str = null;
String[] _org = null;
b4xdialog _dialog = null;
B4XViewWrapper _pwv = null;
Common.ResumableSubWrapper _rs = null;
int _ret = 0;
int step10;
int limit10;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
Common.LogImpl("110616833","msgbox_html",0);
if (true) break;

case 1:
this.state = 6;
// Empty button texts are replaced by a single space, and this is done for all three buttons before
// the dialog is built.
if (_pos.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_pos = " ";
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (_neg.equals("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
_neg = " ";
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
if (_can.equals("")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
_can = " ";
if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 70;
// When the list is empty the machine jumps straight to its end and finishes with null, without
// showing a dialog.
if (_msg.getSize()>0) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_vargentable = false;
_sbn = new StringBuilderWrapper();
_sbn.Initialize();
_sbn.Append("\n"+
"<!DOCTYPE html Public \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n"+
"   <html>\n"+
"\t\t<head>\n"+
"\t\t<meta content=\"text/html; charset=UTF-8\" http-equiv=\"content-type\">\n"+
"\t\t<title>UDXLog "+Common.SmartStringFormatter("",(Object)(_titel))+"</title>\n"+
"\t\t</head>\n"+
"\t<body>\n");
if (true) break;

case 22:
this.state = 66;
step10 = 1;
limit10 = _msg.getSize()-1;
_i = 0;
this.state = 71;
if (true) break;

case 24:
this.state = 25;
_toch = "";
_str = new String[2];
Arrays.fill(_str,"");
if (true) break;

case 25:
this.state = 46;
if (Common.GetType(_msg.Get(_i)).startsWith("[")) { 
this.state = 27;
}else {
this.state = 45;
}if (true) break;

case 27:
this.state = 28;
_org = (String[])(_msg.Get(_i));
if (true) break;

case 28:
this.state = 35;
if (_org[0]!= null && !_org[0].toLowerCase().equals("null")) { 
this.state = 32;
}else {
this.state = 30;
}if (true) break;

case 30:
this.state = 35;
_str[0] = "";
if (true) break;

case 32:
this.state = 35;
_toch = _org[0];
if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
this.state = 43;
if (_org[1]!= null && !_org[1].toLowerCase().equals("null")) { 
this.state = 40;
}else {
this.state = 38;
}if (true) break;

case 38:
this.state = 43;
_str[1] = "";
if (true) break;

case 40:
this.state = 43;
_str[1] = _org[1];
if (true) break;

case 43:
this.state = 46;
if (true) break;

case 45:
this.state = 46;
_toch = BA.ObjectToString(_msg.Get(_i));
_str[1] = "";
if (true) break;

case 46:
this.state = 47;
// Unlike _list_to_html, entry text is escaped for '<' and '>', so it is shown literally rather
// than read as markup.
_str[0] = _toch.replace("<","&lt;").replace(">","&gt;");
if (true) break;

case 47:
this.state = 50;
if (!(_str[1]).trim().equals("-") && _vargentable) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
_sbn.Append("</ul>");
_vargentable = false;
if (true) break;

case 50:
this.state = 65;
if (_str[1]== null) { 
this.state = 52;
}else {
this.state = 54;
}if (true) break;

case 52:
this.state = 65;
_sbn.Append("<br>").Append(_str[0]).Append(Common.CRLF);
if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = 64;
switch (BA.switchObjectToInt((_str[1]).trim(),"-")) {
case 0: {
this.state = 57;
break; }
default: {
this.state = 63;
break; }
}
if (true) break;

case 57:
this.state = 58;
if (true) break;

case 58:
this.state = 61;
if (!_vargentable) { 
this.state = 60;
}if (true) break;

case 60:
this.state = 61;
_sbn.Append("<ul>").Append(Common.CRLF);
if (true) break;

case 61:
this.state = 64;
_sbn.Append("  <li>"+Common.SmartStringFormatter("",(Object)(_str[0]))+"</li>").Append(Common.CRLF);
_vargentable = true;
if (true) break;

case 63:
this.state = 64;
_sbn.Append("<br>").Append(_str[0]).Append(Common.CRLF);
if (true) break;

case 64:
this.state = 65;
if (true) break;

case 65:
this.state = 72;
if (true) break;

case 66:
this.state = 69;
if (_vargentable) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 69;
_sbn.Append("</ul>").Append(Common.CRLF);
_vargentable = false;
if (true) break;

case 69:
this.state = 70;
_sbn.Append("</body>").Append(Common.CRLF);
_sbn.Append("</html>");
Common.LogImpl("110616915","msgbox_html, Lade html",0);
Common.LogImpl("110616916","HTML zum Anzeigen:",0);
Common.LogImpl("110616917",_sbn.ToString(),0);
Common.LogImpl("110616918","--------------------------------------",0);
_dialog = new b4xdialog();
// The dialog is attached to _target; _putattop places it at the top of that view.
_dialog._initialize(ba,_target);
_dialog._putattop = true;
Common.LogImpl("110616924","Create Panel und Load Layout",0);
_pwv = new B4XViewWrapper();
_pwv = parent._xui.CreatePanel(ba,"");
_pwv.SetLayoutAnimated(0,0,0,400,500);
// LoadHtml further down writes into _webview1, so the layout loaded here must provide that view.
_pwv.LoadLayout("WebView",ba);
Common.LogImpl("110616931","Show Custom",0);
_rs = new Common.ResumableSubWrapper();
_rs = _dialog._showcustom(_pwv,_pos,_neg,_can);
// Buttons are placed side by side: the positive one at x 0 and the negative one at x 200 with
// width 200.
_dialog._getbutton(parent._xui.DialogResponse_Positive).setLeft(0);
_dialog._getbutton(parent._fx.DialogResponse.NEGATIVE).setLeft(200);
_dialog._getbutton(parent._fx.DialogResponse.NEGATIVE).setWidth(200);
_dialog._getbutton(parent._fx.DialogResponse.NEGATIVE).SetTextAlignment("CENTER","LEFT");
_dialog._buttonscolor = parent._buttoncolor;
_dialog._buttonstextcolor = parent._textcolor;
_dialog._buttonsheight = Common.DipToCurrent(30);
Common.LogImpl("110616944","Lade HTML String",0);
parent._webview1.LoadHtml(_sbn.ToString());
Common.LogImpl("110616953","Warte auf Entscheidung",0);
// Suspends until the dialog's complete event; resumption enters state 73, where the first result
// value is the button code returned to the caller.
Common.WaitFor("complete", ba, this, _rs);
this.state = 73;
return;

case 70:
this.state = -1;
if (true) break;

case 71:
this.state = 66;
// Generated for-loop test: with step 1 it keeps visiting entries while _i is at most size - 1,
// then moves on to closing the page.
if ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)) this.state = 24;
if (true) break;

case 72:
this.state = 71;
_i = 0 + _i + step10;
if (true) break;

case 73:
this.state = 70;
_ret = (Integer) result[0];
Common.ReturnFromResumableSub(this,_ret);
return;

default:
if (true) break;
}
}
}
}
/**
 * Empty handler named after the complete event that the resumable subs wait for.
 */
public static void _complete(int _ret) throws Exception{
}
/**
 * Shows an already finished HTML string in a 600 by 500 web view dialog and finishes with the
 * pressed button code; the negative button is only moved and widened when its text is not empty.
 */
public static Common.ResumableSubWrapper _msgbox_webview(String _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) throws Exception{
ResumableSub_msgbox_WebView rsub = new ResumableSub_msgbox_WebView(null,_msg,_titel,_pos,_can,_neg,_showprog,_target);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_msgbox_WebView extends BA.ResumableSub {
public ResumableSub_msgbox_WebView(servicemodul parent,String _msg,String _titel,String _pos,String _can,String _neg,String _showprog,B4XViewWrapper _target) {
this.parent = parent;
this._msg = _msg;
this._titel = _titel;
this._pos = _pos;
this._can = _can;
this._neg = _neg;
this._showprog = _showprog;
this._target = _target;
}
servicemodul parent;
String _msg;
String _titel;
String _pos;
String _can;
String _neg;
String _showprog;
B4XViewWrapper _target;
b4xdialog _dialog = null;
B4XViewWrapper _p = null;
Common.ResumableSubWrapper _rs = null;
int _ret = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
Common.LogImpl("110682369","msgbox_WebView",0);
Common.LogImpl("110682370","Pos: "+Common.SmartStringFormatter("",(Object)(_pos))+"\nNeg: "+Common.SmartStringFormatter("",(Object)(_neg))+"\nCan: "+Common.SmartStringFormatter("",(Object)(_can))+"",0);
_dialog = new b4xdialog();
_dialog._initialize(ba,_target);
Common.LogImpl("110682379","Create Panel und Load Layout",0);
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,600,500);
_p.LoadLayout("WebView",ba);
Common.LogImpl("110682386","Show Custom",0);
_rs = new Common.ResumableSubWrapper();
_rs = _dialog._showcustom(_p,_pos,_neg,_can);
_dialog._getbutton(parent._xui.DialogResponse_Positive).setLeft(0);
if (true) break;

case 1:
this.state = 4;
if (!_neg.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_dialog._getbutton(parent._fx.DialogResponse.NEGATIVE).setLeft(200);
_dialog._getbutton(parent._fx.DialogResponse.NEGATIVE).setWidth(200);
_dialog._getbutton(parent._fx.DialogResponse.NEGATIVE).SetTextAlignment("CENTER","LEFT");
if (true) break;

case 4:
this.state = -1;
_dialog._buttonscolor = parent._buttoncolor;
_dialog._buttonstextcolor = parent._textcolor;
_dialog._buttonsheight = Common.DipToCurrent(30);
Common.LogImpl("110682401","Lade HTML String",0);
parent._webview1.LoadHtml(_msg);
Common.LogImpl("110682410","Warte auf Entscheidung",0);
Common.WaitFor("complete", ba, this, _rs);
this.state = 5;
return;

case 5:
this.state = -1;
_ret = (Integer) result[0];
Common.ReturnFromResumableSub(this,_ret);
return;

default:
if (true) break;
}
}
}
}
/**
 * Shows _menu as a multi-select list in a dialog styled with the module colors. It finishes with
 * the selected items when OK is pressed, and with a new empty list otherwise. At least one item
 * must be selected.
 */
public static Common.ResumableSubWrapper _multilist(List _menu,String _title,B4XViewWrapper __b4xpage) throws Exception{
ResumableSub_MultiList rsub = new ResumableSub_MultiList(null,_menu,_title,__b4xpage);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_MultiList extends BA.ResumableSub {
public ResumableSub_MultiList(servicemodul parent,List _menu,String _title,B4XViewWrapper __b4xpage) {
this.parent = parent;
this._menu = _menu;
this._title = _title;
this.__b4xpage = __b4xpage;
}
servicemodul parent;
List _menu;
String _title;
B4XViewWrapper __b4xpage;
b4xdialog _dialog = null;
b4xlisttemplate _options = null;
Common.ResumableSubWrapper _rs = null;
int _z = 0;
int _result = 0;
List _l = null;
int step23;
int limit23;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_dialog = new b4xdialog();
_dialog._initialize(ba,__b4xpage);
_dialog._backgroundcolor = parent._bgc;
_dialog._putattop = true;
_dialog._buttonsheight = Common.DipToCurrent(30);
_dialog._buttonscolor = parent._buttoncolor;
_dialog._buttonstextcolor = parent._textcolor;
_dialog._title = (Object)(_title);
_dialog._titlebartextcolor = parent._textcolor;
_options = new b4xlisttemplate();
_options._initialize(ba);
_options._options = _menu;
_options._allowmultiselection = true;
_options._multiselectionminimum = 1;
_options._customlistview1._defaulttextcolor = parent._textcolor;
_options._customlistview1._defaulttextbackgroundcolor = parent._bgc;
_options._customlistview1._pressedcolor = parent._xui.Color_Red;
_options._mbase.setColor(parent._bgc);
_options._customlistview1._designerlabel.setAlignment("CENTER_LEFT");
_options._customlistview1._sv.setColor(parent._bgc);
_rs = new Common.ResumableSubWrapper();
_rs = _dialog._showtemplate(_options,"OK","","Cancel");
Common.LogImpl("110551322",BA.NumberToString(_options._customlistview1._getsize()),0);
if (true) break;

case 1:
this.state = 4;
step23 = 1;
// Each list row is resized to 40 dip before the machine waits for the dialog result.
limit23 = _options._customlistview1._getsize()-1;
_z = 0;
this.state = 11;
if (true) break;

case 3:
this.state = 12;
_options._customlistview1._resizeitem(_z,Common.DipToCurrent(40));
if (true) break;

case 4:
this.state = 5;
Common.WaitFor("complete", ba, this, _rs);
this.state = 13;
return;

case 5:
this.state = 10;
// Only the positive response returns the selection; cancel or any other response yields an empty
// list, never null.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 7;
}else {
this.state = 9;
}
if (true) break;

case 7:
this.state = 10;
Common.LogImpl("110551339",BA.NumberToString(_options._selecteditem.length()),0);
Common.ReturnFromResumableSub(this,_options._selecteditems);
return;

case 9:
this.state = 10;
_l = new List();
_l.Initialize();
Common.ReturnFromResumableSub(this,_l);
return;

case 10:
this.state = -1;
if (true) break;

case 11:
this.state = 4;
if ((step23 > 0 && _z <= limit23) || (step23 < 0 && _z >= limit23)) this.state = 3;
if (true) break;

case 12:
this.state = 11;
_z = 0 + _z + step23;
if (true) break;

case 13:
this.state = 5;
_result = (Integer) result[0];
if (true) break;

default:
if (true) break;
}
}
}
}
/**
 * Creates every static UI object and the default colors; must run before any other method here
 * because the static initializer leaves them all null.
 */
public static String _process_globals() throws Exception{
servicemodul._xui = new B4XViewWrapper.XUI();
servicemodul._fx = new JFX();
_datumanzeiger = new String[3];
Arrays.fill(_datumanzeiger,"");
_datumanzeige = "";
_fc = new FileChooserWrapper();
_dc = new DirectoryChooserWrapper();
_lbl_progdiagspin = new LabelWrapper();
_cpb = new circularprogressbar();
_cld_progdiagspin = new b4xdialog();
_cld_progdiagalt = new b4xdialog();
_b4xloadingindicator1 = new b4xloadingindicator();
_lbl_progdiagalt = new LabelWrapper();
_webview1 = new WebViewWrapper();
_bgc = servicemodul._xui.Color_ARGB(255,245,245,245);
_buttoncolor = servicemodul._xui.Color_LightGray;
_textcolor = servicemodul._xui.Color_Black;
_sql = new SQL();
_fold = "";
_progbar = new ProgressIndicatorWrapper.ProgressBarWrapper();
_lbl_progdiagbar = new LabelWrapper();
_cld_progdiagbar = new b4xdialog();
return "";
}
/**
 * Opens the progress dialog with a text label when starter._progdialogalt_run is false, otherwise
 * only changes its text. Either way the flag ends up true and the machine finishes with true.
 */
public static Common.ResumableSubWrapper _progdiagalt(String _text,B4XViewWrapper _target) throws Exception{
ResumableSub_ProgDiagAlt rsub = new ResumableSub_ProgDiagAlt(null,_text,_target);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ProgDiagAlt extends BA.ResumableSub {
public ResumableSub_ProgDiagAlt(servicemodul parent,String _text,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._target = _target;
}
servicemodul parent;
String _text;
B4XViewWrapper _target;
B4XViewWrapper _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
Common.LogImpl("110289153","ProgDiagAlt: "+_text,0);
if (true) break;

case 1:
this.state = 10;
if (!starter._progdialogalt_run) { 
this.state = 3;
}else {
this.state = 9;
}
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
if (!parent._cld_progdiagalt.IsInitialized()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The dialog is bound to _target only on first use; later openings reuse that binding even if
// another target is passed.
parent._cld_progdiagalt._initialize(ba,_target);
if (true) break;

case 7:
this.state = 10;
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,300,150);
_p.LoadLayout("ProgDiagAlt",ba);
_p.setColor(parent._xui.Color_White);
parent._lbl_progdiagalt.setText(_text);
// The dialog is shown without buttons, so only _progdiagalt_off closes it.
parent._cld_progdiagalt._showcustom(_p,"","","");
if (true) break;

case 9:
this.state = 10;
_progdiagalt_change(_text,_target);
if (true) break;

case 10:
this.state = -1;
starter._progdialogalt_run = true;
Common.ReturnFromResumableSub(this,true);
return;

default:
if (true) break;
}
}
}
}
/**
 * Updates the label text of the open progress dialog; if the label was never initialized, the flag
 * is cleared and the dialog is opened again instead.
 */
public static void _progdiagalt_change(String _text,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagAlt_Change(null,_text,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagAlt_Change extends BA.ResumableSub {
public ResumableSub_ProgDiagAlt_Change(servicemodul parent,String _text,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._target = _target;
}
servicemodul parent;
String _text;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 10;
this.catchState = 5;
parent._lbl_progdiagalt.setText(_text);
if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
if (true) break;

case 6:
this.state = 9;
// dialog was never shown: open it again
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) { 
// The recovery depends on the exact exception message text; any other failure is caught and
// ignored.
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
starter._progdialogalt_run = false;
_progdiagalt(_text,_target);
// After reopening, the machine pauses 50 ms before ending, so the new dialog can appear before the
// caller continues.
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
if (true) break;

case 11:
this.state = 9;
if (true) break;

default:
if (true) break;
}
}
catch (Exception e) {
if (catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
/**
 * Closes the text progress dialog and clears its flag; a close that fails is only logged, and then
 * the flag stays as it was.
 */
public static String _progdiagalt_off() throws Exception{
Common.LogImpl("110420225","ProgDiagAlt_Off",0);
try {
_cld_progdiagalt._close(_xui.DialogResponse_Positive);
starter._progdialogalt_run = false;
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("110420230",BA.ObjectToString(Common.LastException(ba)),0);
 }
return "";
}
/**
 * Opens the bar progress dialog once, or updates it while it is open. It then always sets the
 * label text and the bar value from _wert and marks the dialog as running. _wert is passed to the
 * bar unchanged, so its range must be what the bar expects.
 */
public static String _progdiagbar(String _text,long _wert,B4XViewWrapper _target) throws Exception{
B4XViewWrapper _p = null;
Common.LogImpl("110027009","ProgDiagBar",0);
if (!starter._progdialogbar_run) { 
if (!_cld_progdiagbar.IsInitialized()) { 
_cld_progdiagbar._initialize(ba,_target);
 }
_p = new B4XViewWrapper();
_p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,330,100);
_p.LoadLayout("ProgDiagBar",ba);
_p.setColor(_xui.Color_White);
_cld_progdiagbar._showcustom(_p,"","","");
 }else {
_progdiagbar_change(_text,_wert,_target);
 }
_lbl_progdiagbar.setText(_text);
_progbar.setVisible(true);
_progbar.setProgress((double) (_wert));
starter._progdialogbar_run = true;
return "";
}
/**
 * Same update-or-reopen pattern as _progdiagalt_change for the bar dialog, setting both label text
 * and bar value.
 */
public static void _progdiagbar_change(String _text,long _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagBar_Change(null,_text,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagBar_Change extends BA.ResumableSub {
public ResumableSub_ProgDiagBar_Change(servicemodul parent,String _text,long _wert,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
String _text;
long _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 10;
this.catchState = 5;
parent._lbl_progdiagbar.setText(_text);
parent._progbar.setProgress((double) (_wert));
if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
if (true) break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
starter._progdialogbar_run = false;
// Reopening calls _progdiagbar, which itself ends by setting the text and value, so nothing is
// lost from this update.
_progdiagbar(_text,_wert,_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
if (true) break;

case 11:
this.state = 9;
if (true) break;

default:
if (true) break;
}
}
catch (Exception e) {
if (catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
public static String _progdiagbar_off() throws Exception{
try {
_cld_progdiagbar._close(_xui.DialogResponse_Positive);
starter._progdialogbar_run = false;
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("110223622",BA.ObjectToString(Common.LastException(ba)),0);
 }
return "";
}
/**
 * Sets only the bar value; when the dialog is gone, it is reopened using the current text of
 * _lbl_progdiagalt.
 */
public static void _progdiagbar_value(double _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagBar_Value(null,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagBar_Value extends BA.ResumableSub {
public ResumableSub_ProgDiagBar_Value(servicemodul parent,double _wert,B4XViewWrapper _target) {
this.parent = parent;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
double _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 10;
this.catchState = 5;
parent._progbar.setProgress(_wert);
if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
Common.LogImpl("110158086","Catch",0);
if (true) break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
starter._progdialogbar_run = false;
_progdiagbar(parent._lbl_progdiagalt.getText(),(long) (_wert),_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
if (true) break;

case 11:
this.state = 9;
if (true) break;

default:
if (true) break;
}
}
catch (Exception e) {
if (catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
/**
 * Same open-once-then-update flow as _progdiagbar, but with a circular progress view whose value
 * is set from _wert.
 */
public static String _progdiagspin(String _text,long _wert,B4XViewWrapper _target) throws Exception{
B4XViewWrapper _p = null;
Common.LogImpl("19764865","ProgDiagSpin",0);
if (!starter._progdialogspin_run) { 
if (!_cld_progdiagspin.IsInitialized()) { 
_cld_progdiagspin._initialize(ba,_target);
 }
_p = new B4XViewWrapper();
_p = _xui.CreatePanel(ba,"");
_p.SetLayoutAnimated(0,0,0,300,150);
_p.LoadLayout("ProgDiagSpin",ba);
_p.setColor(_xui.Color_White);
_cld_progdiagspin._showcustom(_p,"","","");
 }else {
_progdiagspin_change(_text,_wert,_target);
 }
_lbl_progdiagspin.setText(_text);
_cpb._setvalue(_wert);
starter._progdialogspin_run = true;
return "";
}
public static void _progdiagspin_change(String _text,long _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagSpin_Change(null,_text,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagSpin_Change extends BA.ResumableSub {
public ResumableSub_ProgDiagSpin_Change(servicemodul parent,String _text,long _wert,B4XViewWrapper _target) {
this.parent = parent;
this._text = _text;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
String _text;
long _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 10;
this.catchState = 5;
parent._lbl_progdiagspin.setText(_text);
parent._cpb._setvalue(_wert);
if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
if (true) break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
starter._progdialogspin_run = false;
_progdiagspin(_text,_wert,_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
if (true) break;

case 11:
this.state = 9;
if (true) break;

default:
if (true) break;
}
}
catch (Exception e) {
if (catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
public static String _progdiagspin_off() throws Exception{
try {
_cld_progdiagspin._close(_xui.DialogResponse_Positive);
starter._progdialogspin_run = false;
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("19961478",BA.ObjectToString(Common.LastException(ba)),0);
 }
return "";
}
/**
 * Sets only the circular progress value; on the uninitialized error it reopens the spinner dialog
 * with the text of _lbl_progdiagalt.
 */
public static void _progdiagspin_value(byte _wert,B4XViewWrapper _target) throws Exception{
new ResumableSub_ProgDiagSpin_Value(null,_wert,_target).resume(ba, null);
}
public static class ResumableSub_ProgDiagSpin_Value extends BA.ResumableSub {
public ResumableSub_ProgDiagSpin_Value(servicemodul parent,byte _wert,B4XViewWrapper _target) {
this.parent = parent;
this._wert = _wert;
this._target = _target;
}
servicemodul parent;
byte _wert;
B4XViewWrapper _target;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 10;
this.catchState = 5;
parent._cpb._setvalue(_wert);
if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
if (true) break;

case 6:
this.state = 9;
if (Common.LastException(ba).getMessage().contains("Object should first be initialized")) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
starter._progdialogspin_run = false;
_progdiagspin(parent._lbl_progdiagalt.getText(),_wert,_target);
Common.Sleep(ba,this,50);
this.state = 11;
return;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
if (true) break;

case 11:
this.state = 9;
if (true) break;

default:
if (true) break;
}
}
catch (Exception e) {
if (catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
/**
 * Maps a frequency text to a band name using ranges in kHz, first match wins, and "" for empty,
 * non-numeric or out-of-band input. With "14.074" the parts are joined to "14074", which gives
 * "20m". A plain "3550" gives "80m". "7.1" has one decimal digit, stays 7.1 and matches nothing.
 */
public static String _qrg_band(String _qrg) throws Exception{
String[] _var_tmpbqrg = null;
String _tmpbqrg = "";
Common.LogImpl("18912897","qrg_band",0);
Common.LogImpl("18912898","QRG Org: "+_qrg,0);
if (!(_qrg).equals("") && (Regex.IsMatch("\\d+",_qrg) || Regex.IsMatch("\\d+.\\d+",_qrg))) { 
_tmpbqrg = "";
// "14.074" and similar are joined to kHz-like digits
if (_qrg.contains(".")) { 
_var_tmpbqrg = Regex.Split("\\.",_qrg);
// Joining works only when the MHz value has at least two decimal digits; "144.3" stays as is and
// falls outside every range.
if (_var_tmpbqrg[1].length()>=2) { 
_tmpbqrg = _var_tmpbqrg[0]+_var_tmpbqrg[1];
}else {
_tmpbqrg = _qrg;
 }
 }else {
_tmpbqrg = _qrg;
 }
Common.LogImpl("18912913","QRG 'Such': "+_tmpbqrg,0);
if (Double.parseDouble(_tmpbqrg)>=3500 && Double.parseDouble(_tmpbqrg)<=3900) { 
return "80m";}
if (Double.parseDouble(_tmpbqrg)>=5351 && Double.parseDouble(_tmpbqrg)<=5367) { 
return "60m";}
if (Double.parseDouble(_tmpbqrg)>=7000 && Double.parseDouble(_tmpbqrg)<=7200) { 
return "40m";}
if (Double.parseDouble(_tmpbqrg)>=10100 && Double.parseDouble(_tmpbqrg)<=10150) { 
return "30m";}
if (Double.parseDouble(_tmpbqrg)>=14000 && Double.parseDouble(_tmpbqrg)<=14350) { 
return "20m";}
if (Double.parseDouble(_tmpbqrg)>=18068 && Double.parseDouble(_tmpbqrg)<=18168) { 
return "17m";}
if (Double.parseDouble(_tmpbqrg)>=21000 && Double.parseDouble(_tmpbqrg)<=21450) { 
return "15m";}
if (Double.parseDouble(_tmpbqrg)>=24890 && Double.parseDouble(_tmpbqrg)<=24990) { 
return "12m";}
if (Double.parseDouble(_tmpbqrg)>=28000 && Double.parseDouble(_tmpbqrg)<=29700) { 
return "10m";}
if (Double.parseDouble(_tmpbqrg)>=70150 && Double.parseDouble(_tmpbqrg)<=72800) { 
return "4m";}
if (Double.parseDouble(_tmpbqrg)>=50000 && Double.parseDouble(_tmpbqrg)<=51000) { 
return "6m";}
if (Double.parseDouble(_tmpbqrg)>=144000 && Double.parseDouble(_tmpbqrg)<=146000) { 
return "2m";}
if (Double.parseDouble(_tmpbqrg)>=430000 && Double.parseDouble(_tmpbqrg)<=440000) { 
return "70cm";}
if (Double.parseDouble(_tmpbqrg)>=1260000 && Double.parseDouble(_tmpbqrg)<=1300000) { 
return "23cm";}
if (Double.parseDouble(_tmpbqrg)>=2320000 && Double.parseDouble(_tmpbqrg)<=2450000) { 
return "13cm";}
if (Double.parseDouble(_tmpbqrg)>=3400000 && Double.parseDouble(_tmpbqrg)<=3475000) { 
return "9cm";}
if (Double.parseDouble(_tmpbqrg)>=10000000 && Double.parseDouble(_tmpbqrg)<=10500000) { 
return "3cm";}
if (Double.parseDouble(_tmpbqrg)>=24000000 && Double.parseDouble(_tmpbqrg)<=24250000) { 
return "1,2cm";}
if (Double.parseDouble(_tmpbqrg)>=47000000 && Double.parseDouble(_tmpbqrg)<=47200000) { 
return "6mm";}
if (Double.parseDouble(_tmpbqrg)>=75500000 && Double.parseDouble(_tmpbqrg)<=81000000) { 
return "4mm";}
 }
return "";
}
/**
 * Takes the band from the main page spinner while it is visible, otherwise derives it from the
 * frequency label text.
 */
public static String _qrg_band_to_band() throws Exception{
Common.LogImpl("18716289","QRG_Band_to_Band",0);
if (b4xpages._mainpage()._spinner1.getVisible()) { 
return BA.ObjectToString(b4xpages._mainpage()._spinner1.getValue());
 }
return _qrg_band(b4xpages._mainpage()._lbl_qrg.getText());
}
/**
 * Returns the fixed-width band label for the given band name or frequency; any text containing 'm'
 * (also "cm" and "mm") is used as a band name directly. Example: "14.074" becomes "20m" and then
 * "14000", while bands not listed give "".
 */
public static String _qrg_cbr(String _band) throws Exception{
String _tmpret = "";
if (_band.toLowerCase().contains("m")) { 
_tmpret = _band;
 }else {
_tmpret = _qrg_band(_band);
 }
switch (BA.switchObjectToInt(_tmpret,"80m","40m","20m","15m","10m","6m","4m","2m","70cm","23cm","13cm","9cm","6cm","3cm","1,2cm","6mm","4mm")) {
case 0:
return (" 3500");
case 1:
return (" 7000");
case 2:
return ("14000");
case 3:
return ("21000");
case 4:
return ("28000");
case 5:
return ("   50");
case 6:
return ("   70");
case 7:
return ("  144");
case 8:
return ("  432");
case 9:
return (" 1.2G");
case 10:
return (" 2.3G");
case 11:
return (" 3.4G");
case 12:
return ("  5.7G");
case 13:
return ("  10G");
case 14:
return ("  24G");
case 15:
return ("   47G");
case 16:
return ("   75G");
default:
return "";
}
}
/**
 * Like _qrg_cbr but only for bands from 6m upward, returning their frequency labels with a decimal
 * comma; "2m" gives "144MHz", and HF bands give "".
 */
public static String _qrg_edi(String _band) throws Exception{
String _tmpret = "";
if (_band.toLowerCase().contains("m")) { 
_tmpret = _band;
 }else {
_tmpret = _qrg_band(_band);
 }
switch (BA.switchObjectToInt(_tmpret,"6m","4m","2m","70cm","23cm","13cm","9cm","6cm","3cm","1,2cm","6mm","4mm")) {
case 0:
return ("50MHz");
case 1:
return ("70MHz");
case 2:
return ("144MHz");
case 3:
return ("432MHz");
case 4:
return ("1,3GHz");
case 5:
return ("2,3GHz");
case 6:
return ("3,4GHz");
case 7:
return ("5,7GHz");
case 8:
return ("10GHz");
case 9:
return ("24GHz");
case 10:
return ("47GHz");
case 11:
return ("76GHz");
default:
return "";
}
}
/**
 * Looks up the band for a frequency in kHz in an inclusive range table, which also covers 160m and
 * 6cm; "1850" gives "160m". Non-numeric input makes parseDouble throw.
 */
public static String _qrg_to_band(String _qrg) throws Exception{
List _myliste = null;
int _z = 0;
String[] _bspl = null;
boolean _res = false;
_bspl = new String[2];
Arrays.fill(_bspl,"");
_res = false;
_myliste = new List();
_myliste.Initialize();
_myliste.Add((Object)(new String[]{"1800","2000","160m"}));
_myliste.Add((Object)(new String[]{"3500","3800","80m"}));
_myliste.Add((Object)(new String[]{"5351","5367","60m"}));
_myliste.Add((Object)(new String[]{"7000","7200","40m"}));
_myliste.Add((Object)(new String[]{"10100","10150","30m"}));
_myliste.Add((Object)(new String[]{"14000","14350","20m"}));
_myliste.Add((Object)(new String[]{"18068","18168","17m"}));
_myliste.Add((Object)(new String[]{"21000","21450","15m"}));
_myliste.Add((Object)(new String[]{"24890","24990","12m"}));
_myliste.Add((Object)(new String[]{"28000","29700","10m"}));
_myliste.Add((Object)(new String[]{"50000","51000","6m"}));
_myliste.Add((Object)(new String[]{"70150","72800","4m"}));
_myliste.Add((Object)(new String[]{"144000","146000","2m"}));
_myliste.Add((Object)(new String[]{"430000","440000","70cm"}));
_myliste.Add((Object)(new String[]{"1240000","1300000","23cm"}));
_myliste.Add((Object)(new String[]{"2320000","2450000","13cm"}));
_myliste.Add((Object)(new String[]{"3400000","3475000","9cm"}));
_myliste.Add((Object)(new String[]{"5650000","5850000","6cm"}));
_myliste.Add((Object)(new String[]{"10000000","10500000","3cm"}));
_myliste.Add((Object)(new String[]{"24000000","24250000","1,2cm"}));
_myliste.Add((Object)(new String[]{"47000000","47200000","6mm"}));
_myliste.Add((Object)(new String[]{"75500000","81000000","4mm"}));
for (_z = 0; _z <= _myliste.getSize()-1; _z++) {
_bspl = (String[])(_myliste.Get(_z));
// Both bounds are inclusive, so "14350" is still 20m; the loop stops at the first matching row.
if (Double.parseDouble(_qrg)>=Double.parseDouble(_bspl[0]) && Double.parseDouble(_qrg)<=Double.parseDouble(_bspl[1])) { 
_res = true;
break;
 }
 }
if (_res) { 
return _bspl[2];
 }
return "";
}
/**
 * Returns the range row {lower kHz, upper kHz, band}. _rb "qb" treats _qb as a frequency, any
 * other _rb treats it as a band name such as "20m" → {"14000","14350","20m"}. Without a match,
 * three empty strings are returned.
 */
public static String[] _qrg_to_range(String _rb,String _qb) throws Exception{
List _myliste = null;
int _z = 0;
String[] _bspl = null;
boolean _res = false;
Common.LogImpl("18454145","R:"+_rb,0);
Common.LogImpl("18454146","Q:"+_qb,0);
_bspl = new String[2];
Arrays.fill(_bspl,"");
_res = false;
_myliste = new List();
_myliste.Initialize();
_myliste.Add((Object)(new String[]{"1800","2000","160m"}));
_myliste.Add((Object)(new String[]{"3500","3800","80m"}));
_myliste.Add((Object)(new String[]{"5351","5367","60m"}));
_myliste.Add((Object)(new String[]{"7000","7200","40m"}));
_myliste.Add((Object)(new String[]{"10100","10150","30m"}));
_myliste.Add((Object)(new String[]{"14000","14350","20m"}));
_myliste.Add((Object)(new String[]{"18068","18168","17m"}));
_myliste.Add((Object)(new String[]{"21000","21450","15m"}));
_myliste.Add((Object)(new String[]{"24890","24990","12m"}));
_myliste.Add((Object)(new String[]{"28000","29700","10m"}));
_myliste.Add((Object)(new String[]{"50000","51000","6m"}));
_myliste.Add((Object)(new String[]{"70150","72800","4m"}));
_myliste.Add((Object)(new String[]{"144000","146000","2m"}));
_myliste.Add((Object)(new String[]{"430000","440000","70cm"}));
_myliste.Add((Object)(new String[]{"1240000","1300000","23cm"}));
_myliste.Add((Object)(new String[]{"2320000","2450000","13cm"}));
_myliste.Add((Object)(new String[]{"3400000","3475000","9cm"}));
_myliste.Add((Object)(new String[]{"5650000","5850000","6cm"}));
_myliste.Add((Object)(new String[]{"10000000","10500000","3cm"}));
_myliste.Add((Object)(new String[]{"24000000","24250000","1,2cm"}));
_myliste.Add((Object)(new String[]{"47000000","47200000","6mm"}));
_myliste.Add((Object)(new String[]{"75500000","81000000","4mm"}));
// "qb": look up by frequency, otherwise by band name
if (_rb.equals("qb")) { 
for (_z = 0; _z <= _myliste.getSize()-1; _z++) {
_bspl = (String[])(_myliste.Get(_z));
if (Double.parseDouble(_qb)>=Double.parseDouble(_bspl[0]) && Double.parseDouble(_qb)<=Double.parseDouble(_bspl[1])) { 
_res = true;
break;
 }
 }
 }else {
for (_z = 0; _z <= _myliste.getSize()-1; _z++) {
_bspl = (String[])(_myliste.Get(_z));
if (_qb.equals(_bspl[2])) { 
_res = true;
break;
 }
 }
 }
// After a failed search this logs the last table row, not a match, since _bspl keeps the last
// visited row.
Common.LogImpl("18454194",_bspl[0]+","+_bspl[1]+","+_bspl[2],0);
if (_res) { 
return _bspl;
 }
return new String[]{"","",""};
}
/**
 * Reads a key/value table from the setup database, decrypting each blob into UTF-8 text, and
 * returns key to text. The folder, database and table are created when missing. The table name is
 * put into the SQL text directly, so it must be a plain identifier. Any failure is logged, and the
 * entries read so far are returned.
 */
public static Map _readsetupmapencoded(String _tabelle) throws Exception{
SQL.ResultSetWrapper _cur = null;
B4XEncryption _crypt = null;
byte[] _data = null;
Map _map = null;
Common.LogImpl("110878977","ReadSetupMapEncoded, Table: "+_tabelle,0);
_fold = File.DirData("UDXLog_Win")+main._systrenner+"Service";
_crypt = new B4XEncryption();
_map = new Map();
_map.Initialize();
_map.Clear();
try {
if (!File.Exists(File.DirData("UDXLog_Win"),"Service")) { 
File.MakeDir(File.DirData("UDXLog_Win"),"Service");
 }
if (!File.Exists(_fold,"UD_UDX.db")) { 
Common.LogImpl("110878993","SetUpFile wird angelegt",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",true);
 }else {
Common.LogImpl("110878996","Open Setup File",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",false);
 }
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS "+_tabelle+" (key TEXT PRIMARY KEY, value BLOB)");
_cur = new SQL.ResultSetWrapper();
_cur = _sql.ExecQuery("SELECT key, value FROM "+_tabelle);
while (_cur.NextRow()) {
// Values must have been written by _writesetupmapencodet with the same password, otherwise
// decryption throws and reading stops at that row.
_data = _crypt.Decrypt(_cur.GetBlob2(1),"pwd");
_map.Put((Object)(_cur.GetString2(0)),(Object)(Common.BytesToString(_data,0,_data.length,"UTF8")));
 }
_cur.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("110879012","readMap Error: "+BA.ObjectToString(Common.LastException(ba)),0);
 }
return _map;
}
/**
 * Turns a ';'-separated list of references into "REF: name" lines. Summit references containing
 * '/' and '-' are looked up with a LIKE pattern in the mountains database, and the search stops at
 * the first row with an ID. STPW references are checked in a second database when the text
 * contains "TP". The result is "" when the mountains database file is missing.
 */
public static String _reftoname_2(String _anbruchstelle) throws Exception{
SQL _sql1 = null;
String[] _refsplit = null;
String _varreference = "";
String _varlname = "";
String _varlid = "";
String _varlrname = "";
StringBuilderWrapper _varsb = null;
int _z = 0;
Common.LogImpl("19502721","RefToName_2: "+_anbruchstelle,0);
_varsb = new StringBuilderWrapper();
_varsb.Initialize();
if (File.Exists(starter._pfad_service,"BergePos.db")) { 
_sql1 = new SQL();
_sql1.InitializeSQLite(starter._pfad_service,"BergePos.db",false);
_refsplit = Regex.Split(";",_anbruchstelle);
for (_z = 0; _z <= _refsplit.length-1; _z++) {
_varlname = "";
_varreference = _refsplit[_z].trim().toUpperCase();
if (_varreference.contains("/") && _varreference.contains("-")) { 
// The reference is wrapped in '%' so any stored entry containing it matches; a query that finds no
// row gives null, handled just below.
_varlname = _sql1.ExecQuerySingleResult2("SELECT IFNULL(Cmt,'') FROM Berge WHERE Berg LIKE ?",Common.ArrayToList(new Object[]{(Object)("%"+_varreference+"%")}));
_varlid = _sql1.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",Common.ArrayToList(new Object[]{(Object)("%"+_varreference+"%")}));
Common.LogImpl("19502740",""+Common.SmartStringFormatter("",(Object)(_z))+", "+Common.SmartStringFormatter("",(Object)(_varreference))+", "+Common.SmartStringFormatter("",(Object)(_varlname))+", "+Common.SmartStringFormatter("",(Object)(_varlid))+"",0);
try {
if (_varlid== null) { 
_varlid = "";}
if (_varlname== null) { 
_varlname = "";}
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("19502746",BA.ObjectToString(Common.LastException(ba)),0);
 }
if (!_varlid.equals("")) { 
Common.LogImpl("19502750","ID Gefunden, verlasse Schleife",0);
break;
 }
 }
 }
_sql1.Close();
// Only the name of the last examined reference is appended, because the loop variables keep the
// value from the part where it stopped.
if (!_varlname.equals("")) { 
_varsb.Append(_varreference).Append(": ").Append(_varlname).Append(Common.CRLF);}
_varlrname = "";
// The second database is opened through the same connection object after the first one was closed
// above.
if (_anbruchstelle.toUpperCase().contains("TP")) { 
_sql1.InitializeSQLite(starter._pfad_service,"TPSX_Abrechnung.db",false);
for (_z = 0; _z <= _refsplit.length-1; _z++) {
_varlrname = "";
_varreference = _refsplit[_z].trim().toUpperCase();
Common.LogImpl("19502771","Teste: "+_varreference,0);
if ((_chk_ref(_varreference)).equals("STPW")) { 
_varlrname = _sql1.ExecQuerySingleResult2("SELECT IFNULL(Station,'') FROM Ref_St WHERE Ref LIKE ?",Common.ArrayToList(new Object[]{(Object)(_varreference)}));
 }
if (_varlrname != null && !_varlrname.equals("")) { 
break;
 }
 }
_sql1.Close();
 }
try {
if (_varlrname== null) { 
_varlrname = "";}
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("19502783",BA.ObjectToString(Common.LastException(ba)),0);
 }
if (!_varlrname.equals("")) { 
_varsb.Append(_varreference).Append(": ").Append(_varlrname).Append(Common.CRLF);}
try {
Common.LogImpl("19502795","R\u00fcckgabe ist: "+_varsb.ToString(),0);
return _varsb.ToString();
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("19502798","Catch",0);
return "";
 }
 }
return "";
}
/**
 * Resolves reference names, downloading the reference first when the local lookup returns nothing;
 * it finishes with the names text, possibly "".
 */
public static Common.ResumableSubWrapper _reftoname_3(String _ref) throws Exception{
ResumableSub_RefToName_3 rsub = new ResumableSub_RefToName_3(null,_ref);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_RefToName_3 extends BA.ResumableSub {
public ResumableSub_RefToName_3(servicemodul parent,String _ref) {
this.parent = parent;
this._ref = _ref;
}
servicemodul parent;
String _ref;
String _tmpreturn = "";
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
Common.LogImpl("19568257","RefToName_3: "+_ref,0);
_tmpreturn = _reftoname_2(_ref);
if (true) break;

case 1:
this.state = 10;
if (_tmpreturn.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// not found locally: load the reference into the database first
Common.WaitFor("complete", ba, this, get_gma_refs._singlereftodb(_ref));
this.state = 11;
return;

case 4:
this.state = 9;
// The retry runs only when the download reported success; otherwise the empty result is returned.
if (_r) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_tmpreturn = _reftoname_2(_ref);
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = -1;
Common.LogImpl("19568266","Ref to Name 3 fertig, rufe Return auf",0);
Common.ReturnFromResumableSub(this,_tmpreturn);
return;

case 11:
this.state = 4;
_r = (Boolean) result[0];
if (true) break;

default:
if (true) break;
}
}
}
}
/**
 * Replaces each character by its entry in starter._mreplace; every character not in that map,
 * including plain letters when they are absent, becomes '_'. With only 'ä' mapped, "äx" gives the
 * mapped text for 'ä' followed by "_".
 */
public static String _replace_umlaut(String _text) throws Exception{
int _z = 0;
String _zeichen = "";
StringBuilderWrapper _sb = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
for (_z = 0; _z <= _text.length()-1; _z++) {
_zeichen = BA.ObjectToString(_text.charAt(_z));
_sb.Append(_zeichen.replace(_zeichen,BA.ObjectToString(starter._mreplace.GetDefault((Object)(_zeichen),(Object)("_")))));
 }
return _sb.ToString();
}
/**
 * Shows news entries newer than the last one the user dismissed. The news database is copied from
 * the assets into the service folder, and the last seen number is read from a marker file, with 0
 * if missing or unreadable. Rows above that number are shown as HTML, and pressing the negative
 * button stores the highest news number. Errors in copying or querying are logged and the news is
 * skipped.
 */
public static void _shownews(B4XViewWrapper __b4xpage) throws Exception{
new ResumableSub_ShowNews(null,__b4xpage).resume(ba, null);
}
public static class ResumableSub_ShowNews extends BA.ResumableSub {
public ResumableSub_ShowNews(servicemodul parent,B4XViewWrapper __b4xpage) {
this.parent = parent;
this.__b4xpage = __b4xpage;
}
servicemodul parent;
B4XViewWrapper __b4xpage;
SQL _sql_n = null;
String _varlatest = "";
String _varversionnews = "";
String _lang = "";
Map _lang_m = null;
List _datenliste_neu = null;
int _resnews = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
Common.LogImpl("110813441","====================================",0);
Common.LogImpl("110813442","News",0);
_sql_n = new SQL();
if (true) break;

case 1:
this.state = 30;
this.catchState = 29;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 29;
File.Copy(File.getDirAssets(),"news.db",starter._pfad_service,"news.db");
_varlatest = BA.NumberToString(0);
_varversionnews = "";
_lang = "";
_lang_m = new Map();
_lang_m.Initialize();
if (true) break;

case 4:
this.state = 13;
if (File.Exists(starter._pfad_service,"Show_News.udx")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
this.catchState = 11;
this.state = 9;
if (true) break;

case 9:
this.state = 12;
this.catchState = 11;
_varlatest = File.ReadString(starter._pfad_service,"Show_News.udx");
Common.LogImpl("110813461","varLatest: "+_varlatest,0);
if (true) break;

case 11:
this.state = 12;
this.catchState = 29;
Common.LogImpl("110813463","Fehler beim Einlesen von Show_News.udx",0);
_varlatest = BA.NumberToString(0);
if (true) break;

case 12:
this.state = 13;
this.catchState = 29;
if (true) break;

case 13:
this.state = 14;
_sql_n = new SQL();
_sql_n.InitializeSQLite(starter._pfad_service,"news.db",false);
_lang_m = dbutils._executemap(_sql_n,"SELECT * FROM News",(String[])(Common.Null));
if (true) break;

case 14:
this.state = 19;
// ExecuteMap returns the first row keyed by column name, so this checks whether a column for the
// UI language exists; otherwise English is used.
if (_lang_m.ContainsKey((Object)(main._loc._getlanguage()))) { 
this.state = 16;
}else {
this.state = 18;
}
if (true) break;

case 16:
this.state = 19;
_lang = main._loc._getlanguage();
if (true) break;

case 18:
this.state = 19;
_lang = "en";
if (true) break;

case 19:
this.state = 20;
_datenliste_neu = new List();
_datenliste_neu.Initialize();
// The language column and the last seen number are put into the SQL text, so they must be a column
// name and a number.
_datenliste_neu = dbutils._executememorytable(_sql_n,"SELECT "+_lang+", Format FROM News WHERE Nummer > "+_varlatest+" ORDER BY Nummer DESC",(String[])(Common.Null),0);
_varversionnews = _sql_n.ExecQuerySingleResult("SELECT MAX(Nummer) FROM News");
Common.LogImpl("110813490","News Latest Version: "+_varversionnews,0);
Common.LogImpl("110813491","DatenListe.Size: "+BA.NumberToString(_datenliste_neu.getSize()),0);
if (true) break;

case 20:
this.state = 27;
if (_datenliste_neu.getSize()>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
Common.WaitFor("complete", ba, this, _msgbox_html(_datenliste_neu,"News","o.K.","",main._loc._localize("txt_news_gelesen"),main._loc._localizeparams("txt_Lade_x",Common.ArrayToList(new Object[]{(Object)("News")})),__b4xpage));
this.state = 31;
return;

case 23:
this.state = 26;
// negative button: do not show these news again
if (_resnews==parent._fx.DialogResponse.NEGATIVE) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
Common.LogImpl("110813502","schreibe das nicht erneut anzeigen",0);
// Storing the maximum number hides all current news on the next start; any other button shows them
// again.
File.WriteString(starter._pfad_service,"Show_News.udx",_varversionnews);
if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
this.state = 30;
if (true) break;

case 29:
this.state = 30;
this.catchState = 0;
Common.LogImpl("110813507","Fehler bei Copy von News",0);
Common.LogImpl("110813508",BA.ObjectToString(Common.LastException(ba)),0);
if (true) break;

case 30:
this.state = -1;
this.catchState = 0;
if (true) break;

case 31:
this.state = 23;
_resnews = (Integer) result[0];
Common.LogImpl("110813495","++++++++++++++++++",0);
if (true) break;

default:
if (true) break;
}
}
catch (Exception e) {
if (catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
/**
 * Orders a list by a reference list. The elements of _tobesorted that appear in _refliste keep
 * their own order, and then every reference element not yet present is appended. With ref [A,B,C]
 * and input [C,X,A] the result is [C,A,B]. X is dropped because the map lookup gives null for it.
 */
public static List _sortlistbyref(List _refliste,List _tobesorted) throws Exception{
Map _sortmap = null;
List _myliste = null;
_sortmap = new Map();
_myliste = new List();
_sortmap.Initialize();
_myliste.Initialize();
final BA.IterableList group4 = _refliste;
final int groupLen4 = group4.getSize();
for (int index4 = 0; index4 < groupLen4; index4++){
Object _element = group4.Get(index4);
_sortmap.Put(_element,(Object)(""));
 }
final BA.IterableList group7 = _tobesorted;
final int groupLen7 = group7.getSize();
for (int index7 = 0; index7 < groupLen7; index7++){
Object _sortelement = group7.Get(index7);
if (_sortmap.Get(_sortelement)!= null) { 
_myliste.Add(_sortelement);
 }
 }
final BA.IterableList group12 = _refliste;
final int groupLen12 = group12.getSize();
for (int index12 = 0; index12 < groupLen12; index12++){
Object _element = group12.Get(index12);
if (_myliste.IndexOf(_element)<0) { 
_myliste.Add(_element);
 }
 }
return _myliste;
}
/**
 * Accepts only 10-character dates in the configured format that parse and split into three parts.
 * The year must be from 1950 to the current year, the month at most 12 and the day within that
 * month's length. The date must not lie in the future. Any parsing exception returns false.
 */
public static boolean _testdate(String _tt) throws Exception{
long _tmpdatum = 0L;
String[] _myl = null;
int _z = 0;
long _vary = 0L;
long _varm = 0L;
long _vard = 0L;
Common.LogImpl("18060929","TestDate",0);
Common.LogImpl("18060930","To Test: "+Common.SmartStringFormatter("",(Object)(_tt))+", len "+Common.SmartStringFormatter("",(Object)(_tt.length()))+"",0);
try {
if (_tt.length()!=10) { 
return false;}
Common.LogImpl("18060935","Test Parsen",0);
_tmpdatum = DateTime.DateParse(_tt);
// The separator is escaped because '.' and '/' come from _datumformatservice, and '.' would
// otherwise be a regex wildcard.
_myl = Regex.Split("\\"+starter._vardatumtrenn,_tt);
for (_z = 0; _z <= _myl.length-1; _z++) {
Common.LogImpl("18060945",_myl[_z],0);
 }
if (_myl.length!=3) { 
return false;}
_vary = (long) (Double.parseDouble(_myl[starter._vardatumposy]));
_varm = (long) (Double.parseDouble(_myl[starter._vardatumposm]));
_vard = (long) (Double.parseDouble(_myl[starter._vardatumposd]));
if (_vary<1950) { 
return false;}
if (_vary>DateTime.GetYear(DateTime.getNow())) { 
return false;}
if (_varm>12) { 
return false;}
if (_vard>dateutils._numberofdaysinmonth((int) (_varm),(int) (_vary))) { 
return false;}
if (_vard>31) { 
return false;}
Common.LogImpl("18060964","in Zukunft?",0);
if (_tmpdatum>DateTime.getNow()) { 
return false;}
Common.LogImpl("18060967","alles o.k.",0);
return true;
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.LogImpl("18060971","LastException: "+BA.ObjectToString(Common.LastException(ba)),0);
return false;
 }
}
/**
 * Accepts exactly HH:mm in 24-hour form, 00:00 to 23:59; "9:30" fails because the hour needs two
 * digits.
 */
public static boolean _testtime(String _t) throws Exception{
if (Regex.IsMatch("(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]",_t)) { 
return true;
 }
return false;
}
/**
 * Parses ADIF-style tags into a map from lower-case tag name to value, taking each value up to the
 * next '<'; the length after ':' is not used. Text before the first '<' is skipped, and a later
 * duplicate name replaces the earlier value.
 */
public static Map _trennadif(String _s) throws Exception{
String[] _z = null;
int _y = 0;
Map _myreturn = null;
_myreturn = new Map();
_myreturn.Initialize();
_z = Regex.Split("<",_s);
// each "<name:len>value" part becomes name -> value
for (_y = 1; _y <= _z.length-1; _y++) {
// A part without ':' makes indexOf return -1 and substring throw, so every '<' in the text must
// start a tag.
_myreturn.Put((Object)(_z[_y].substring(0,_z[_y].indexOf(":")).toLowerCase()),(Object)(_z[_y].substring(_z[_y].indexOf(">")+1)));
 }
return _myreturn;
}
/**
 * Formats ADIF-style tags as readable text: the comment first, then the gridsquare, then every
 * other tag in map order. Mode 0 or 1 prefixes the comment and locator with labels, and modes
 * below 3 prefix other tags with their names. Example in mode 3: comment "hi" and locator "AB12"
 * give "hi, AB12".
 */
public static String _trenncomment(String _comment,byte _mode) throws Exception{
Map _varadithnmap = null;
StringBuilderWrapper _vartrcommentsb = null;
int _z = 0;
_varadithnmap = new Map();
_vartrcommentsb = new StringBuilderWrapper();
_varadithnmap.Initialize();
_vartrcommentsb.Initialize();
_varadithnmap = _trennadif(_comment);
if (_varadithnmap.ContainsKey((Object)("comment"))) { 
if (_mode<=1) { 
_vartrcommentsb.Append(starter._colnamealias[9]).Append(": ");}
_vartrcommentsb.Append(BA.ObjectToString(_varadithnmap.Get((Object)("comment"))));
 }
if (_varadithnmap.ContainsKey((Object)("gridsquare"))) { 
if (_vartrcommentsb.getLength()>0) { 
_vartrcommentsb.Append(", ");}
if (_mode<=1) { 
_vartrcommentsb.Append("Loc: ");}
_vartrcommentsb.Append(BA.ObjectToString(_varadithnmap.Get((Object)("gridsquare"))));
 }
for (_z = 0; _z <= _varadithnmap.getSize()-1; _z++) {
if (!_varadithnmap.GetKeyAt(_z).equals((Object)("comment")) && !_varadithnmap.GetKeyAt(_z).equals((Object)("gridsquare"))) { 
if (_vartrcommentsb.getLength()>0) { 
// Other tags are joined with a bare ',', while the locator is joined with ", ".
_vartrcommentsb.Append(",");}
if (_mode<3) { 
_vartrcommentsb.Append(BA.ObjectToString(_varadithnmap.GetKeyAt(_z))).Append(": ");}
_vartrcommentsb.Append(BA.ObjectToString(_varadithnmap.GetValueAt(_z)));
 }
 }
return _vartrcommentsb.ToString();
}
/**
 * Writes every map entry encrypted into the given setup table, creating the folder, database and
 * table when missing. Each key is deleted and inserted again, so existing keys are replaced and
 * keys not in the map stay. Errors are not caught here and reach the caller.
 */
public static String _writesetupmapencodet(String _tabelle,Map _mymap) throws Exception{
String _key = "";
B4XEncryption _crypt = null;
byte[] _data = null;
Common.LogImpl("110944513","WriteSetupMapEncodet",0);
_fold = File.DirData("UDXLog_Win")+main._systrenner+"Service";
Common.LogImpl("110944517","Folder: "+_fold,0);
Common.LogImpl("110944518","Map: "+_tabelle,0);
_crypt = new B4XEncryption();
if (!File.Exists(File.DirData("UDXLog_Win"),"Service")) { 
File.MakeDir(File.DirData("UDXLog_Win"),"Service");
 }
if (!File.Exists(_fold,"UD_UDX.db")) { 
Common.LogImpl("110944529","SetUpFile wird angelegt",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",true);
 }else {
Common.LogImpl("110944532","Open Setup File",0);
_sql.InitializeSQLite(_fold,"UD_UDX.db",false);
 }
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS "+_tabelle+" (key TEXT PRIMARY KEY, value BLOB)");
final BA.IterableList group18 = _mymap.Keys();
final int groupLen18 = group18.getSize();
for (int index18 = 0; index18 < groupLen18; index18++){
_key = BA.ObjectToString(group18.Get(index18));
_data = _crypt.Encrypt(BA.ObjectToString(_mymap.Get((Object)(_key))).getBytes("UTF8"),"pwd");
_sql.ExecNonQuery2("DELETE FROM "+_tabelle+" WHERE key = ?",Common.ArrayToList(new Object[]{(Object)(_key)}));
_sql.ExecNonQuery2("INSERT INTO "+_tabelle+" VALUES(?, ?)",Common.ArrayToList(new Object[]{(Object)(_key),(Object)(_data)}));
 }
return "";
}
/**
 * Measures the height of multiline text for a given width via JavaFX's internal text utilities.
 */
public static double MeasureMultilineTextHeight(Font f, String text, double width) throws Exception{
            // Looks up a JavaFX text utility that is not public API by class and method name;
            // setAccessible is needed because it is not public, and the call throws if the class
            // or method cannot be found or accessed.
            Method m = Class.forName("com.sun.javafx.scene.control.skin.Utils").getDeclaredMethod("computeTextHeight", new Class<?>[] {Font.class, String.class, double.class, TextBoundsType.class});
            m.setAccessible(true);
            // The method is static, so invoke gets null as target; LOGICAL_VERTICAL_CENTER selects
            // the text bounds used for the height.
            return (Double) m.invoke(null, f, text, width, TextBoundsType.LOGICAL_VERTICAL_CENTER);
        }
}
