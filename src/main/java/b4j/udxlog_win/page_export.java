/*
 * A page where the user picks log files (*.db), a target folder, a filter, a name suffix and a
 * lat/lon option, then hands them all to the karte module and starts it with
 * _karte._service_start. The chosen files persist in _dateien between clicks, and _initialize must
 * run before any click so that list is initialized. While an export runs the button stays
 * disabled; _exportkarte_fin enables it again and shows the counts or a failure text.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/** Export page ("Export Page"): the maps of activated and worked summits (karte) from the chosen log files. */
public class page_export extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.page_export", this);
			// htSubs is static, so the class is scanned once and every later instance shares the
			// table.
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", page_export.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public Common __c = null;
public B4XViewWrapper _root = null;
public JFX _fx = null;
public List _dateien = null;
public LabelWrapper _lbl_dateien = null;
public TextInputControlWrapper.TextFieldWrapper _box_ordner = null;
public TextInputControlWrapper.TextFieldWrapper _box_filter = null;
public TextInputControlWrapper.TextFieldWrapper _box_nameadd = null;
public CheckboxWrapper _chk_latlon = null;
public ButtonWrapper _btn_export = null;
public LabelWrapper _lbl_ergebnis = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public servicemodul _servicemodul = null;
public dbutils _dbutils = null;
public service_zusatz_info _service_zusatz_info = null;
public comaputilities _comaputilities = null;
public dxcc_modul _dxcc_modul = null;
public eqsl_upload _eqsl_upload = null;
public get_gma_refs _get_gma_refs = null;
public gpx_modul _gpx_modul = null;
public gpx_service _gpx_service = null;
public karte _karte = null;
public loc_service _loc_service = null;
public logcheck _logcheck = null;
public merge_service _merge_service = null;
public setup _setup = null;
public starter _starter = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_fx = new JFX();
_dateien = new List();
_lbl_dateien = new LabelWrapper();
_box_ordner = new TextInputControlWrapper.TextFieldWrapper();
_box_filter = new TextInputControlWrapper.TextFieldWrapper();
_box_nameadd = new TextInputControlWrapper.TextFieldWrapper();
_chk_latlon = new CheckboxWrapper();
_btn_export = new ButtonWrapper();
_lbl_ergebnis = new LabelWrapper();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// _dateien is initialized here rather than in _class_globals, so the export button's size check
// works before any file is chosen.
_dateien.Initialize();
return this;
}
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.LoadLayout("ExportPage",ba);
_b4xpages._settitle(this,"Export Karte");
_b4xpages._getnativeparent(this).setIcon(_fx.LoadImage(File.getDirAssets(),"logo.png").getObject());
// The window is set to 580 by 360, and the folder box starts with the log folder
// _main._setuppage._varlogpfad.
_b4xpages._getnativeparent(this).setWindowWidth(580);
_b4xpages._getnativeparent(this).setWindowHeight(360);
_box_ordner.setText(_main._setuppage._varlogpfad);
return "";
}
public String  _b4xpage_disappear() throws Exception{
// Passes the native window and the page id to _starter._formtomap_save each time the page
// disappears.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/** Chooses the log files (*.db) to export. */
public String  _btn_dateien_click() throws Exception{
List _l = null;
_l = _servicemodul._browse_file_multi(_main._setuppage._varlogpfad+_main._systrenner+"x","db",_b4xpages._getnativeparent(this));
// An uninitialized result keeps the earlier selection, yet the label is rewritten either way, for
// example "3 Datei(en)".
if (_l.IsInitialized()) { 
_dateien = _l;};
_lbl_dateien.setText(BA.NumberToString(_dateien.getSize())+" Datei(en)");
return "";
}
public String  _btn_ordner_click() throws Exception{
String _p = "";
_p = _servicemodul._browse_dir("Export",_box_ordner.getText(),_b4xpages._getnativeparent(this));
// An empty answer leaves the folder box unchanged.
if ((_p).equals("") == false) { 
_box_ordner.setText(_p);};
return "";
}
/** Hands the files, folder, filter, name suffix and the own-positions choice to karte and starts it. */
public String  _btn_export_click() throws Exception{
String _pfad = "";
String _dir = "";
// Without files, or with a blank folder, only a message is shown and karte is left untouched.
if (_dateien.getSize()==0 || (_box_ordner.getText().trim()).equals("")) { 
_lbl_ergebnis.setText("Bitte Log-Dateien und Ordner w\u00e4hlen");
return "";
 };
// Re-initializing drops the entries from an earlier export. Keys run from 0 to n-1, and each value
// is {folder, file name}, so C:\logs\a.db becomes {C:\logs, a.db} by cutting after the parent and
// one separator.
_karte._listedatein.Initialize();
for (int _i = 0; _i < _dateien.getSize(); _i++) {
_pfad = BA.ObjectToString(_dateien.Get(_i));
_dir = File.GetFileParent(_pfad);
_karte._listedatein.Put((Object)(_i),(Object)(new String[]{_dir,_pfad.substring(_dir.length()+1)}));
}
_karte._ordner = _box_ordner.getText().trim();
_karte._filter = _box_filter.getText().trim();
_karte._nameadd = _box_nameadd.getText().trim();
_karte._chklatlon = _chk_latlon.getChecked();
// Disabling the button keeps a second export from starting before _exportkarte_fin enables it
// again.
_btn_export.setEnabled(false);
_lbl_ergebnis.setText("Export l\u00e4uft...");
_karte._service_start();
return "";
}
/** karte finished: the counts of activated, worked and all summits. */
public String  _exportkarte_fin(boolean _success) throws Exception{
__c.LogImpl("1400001","ExportKarte_Fin: "+BA.ObjectToString(_success),0);
_btn_export.setEnabled(true);
if (_success) { 
// GetDefault with 0 shows 0 for any key missing from _karte._sumexport, for example "Aktiviert: 4,
// Gearbeitet: 0, Gesamt: 4".
_lbl_ergebnis.setText("Aktiviert: "+BA.ObjectToString(_karte._sumexport.GetDefault("Akt",0))+", Gearbeitet: "+BA.ObjectToString(_karte._sumexport.GetDefault("Wrk",0))+", Gesamt: "+BA.ObjectToString(_karte._sumexport.GetDefault("All",0)));
 }else {
_lbl_ergebnis.setText("Export fehlgeschlagen");
 };
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// The name is compared ignoring case, so B4XPAGE_CREATED reaches _b4xpage_created with args[0]
// cast to B4XViewWrapper; every other sub gets SubNotFound.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
