/*
 * Setup page of the program. _b4xpage_created loads the layout, fills the fixed choice lists and
 * initializes kvs, then calls _setup_laden to copy the stored settings map into the views and the
 * _varsetup3_ flags. _btn_save_click reads the views back and stores every value as a string under
 * the same keys. The other buttons pass the region, the GPX URL or a chosen file on to
 * gpx_service, get_gma_refs and service_zusatz_info. File choices go through ResumableSub_Datei,
 * which waits for the chooser before it acts. The _fin subs show each outcome in _lbl_status.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.RadioButtonWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/** Setup page ("Setup Page"): the settings, kept in table "Setup" of UD_UDX.db through kvs, and the reference/GPX/extra-info jobs. */
public class setuppage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Maps sub names to methods and is shared by all instances: it is loaded from the class once,
	 * and each later FxBA reuses it.
	 */
	public static HashMap<String, Method> htSubs;

	/**
	 * Creates the FxBA only on the first call, then runs _class_globals directly under the shell
	 * runtime or through the class_globals event otherwise, so every field holds its starting
	 * value before the layout is loaded.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setuppage", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", setuppage.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public Common __c = null;
public B4XViewWrapper _root = null;
public JFX _fx = null;
public kvs _kvs = null;
/**
 * Log directory, set only by _setup_laden and _btn_save_click, which both create the folder if it
 * is missing; ResumableSub_Datei opens its file chooser from here.
 */
public String _varlogpfad = "";
/**
 * These five flags copy the checkbox states only when settings are loaded or saved, so a tick that
 * has not been saved leaves them unchanged.
 */
public boolean _varsetup3_callup = false;
public boolean _varsetup3_jumpp = false;
public boolean _varsetup3_save_namen = false;
public boolean _varsetup3_save_locator = false;
public boolean _varsetup3_save_qsl = false;
public TextInputControlWrapper.TextFieldWrapper _box_setup_lat = null;
public TextInputControlWrapper.TextFieldWrapper _box_setup_lon = null;
public TextInputControlWrapper.TextFieldWrapper _box_logpfad = null;
public RadioButtonWrapper _rb_listen_intern = null;
public RadioButtonWrapper _rb_listen_extern = null;
public ComboBoxWrapper _cmb_callliste = null;
/**
 * The selected index of this list picks the pattern list that _dateiformat_fuellen puts into
 * _spn_dateiformat.
 */
public b4xcombobox _spinnersavemode = null;
public b4xcombobox _spn_dateiformat = null;
public TextInputControlWrapper.TextFieldWrapper _lbl_dateinamein = null;
public CheckboxWrapper _chk_callup = null;
public CheckboxWrapper _chk_jumpp = null;
public CheckboxWrapper _chk_save_namen = null;
public CheckboxWrapper _chk_save_locator = null;
public CheckboxWrapper _chk_save_qsl = null;
public CheckboxWrapper _chk_smalllayout = null;
public TextInputControlWrapper.TextFieldWrapper _box_eqsl_user1 = null;
public TextInputControlWrapper.TextFieldWrapper _box_eqsl_pw1 = null;
public TextInputControlWrapper.TextFieldWrapper _box_eqsl_user2 = null;
public TextInputControlWrapper.TextFieldWrapper _box_eqsl_pw2 = null;
public TextInputControlWrapper.TextFieldWrapper _box_region = null;
/**
 * Holds the regions added by _getdatendb_ar_list_fin; _getregion uses the selected entry when
 * _box_region is empty.
 */
public ComboBoxWrapper _cmb_ar = null;
public TextInputControlWrapper.TextFieldWrapper _box_gpx_url = null;
/**
 * Holds the kind of extra info (index 0 Name, 1 Locator, 2 QSL); its text goes to every
 * service_zusatz_info call made here.
 */
public ComboBoxWrapper _cmb_zinfo = null;
public TextInputControlWrapper.TextFieldWrapper _box_zi_call = null;
/**
 * One status line shared by every action and completion sub of this page, so each new message
 * replaces the last.
 */
public LabelWrapper _lbl_status = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
/**
 * References to other modules; the subs below use servicemodul, gpx_service, get_gma_refs,
 * service_zusatz_info, b4xpages, starter and main through them.
 */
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

/**
 * Gives each field its starting value: new wrappers for the views, false for the flags and an
 * empty log path.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_fx = new JFX();
_kvs = new kvs();
_varlogpfad = "";
_varsetup3_callup = false;
_varsetup3_jumpp = false;
_varsetup3_save_namen = false;
_varsetup3_save_locator = false;
_varsetup3_save_qsl = false;
_box_setup_lat = new TextInputControlWrapper.TextFieldWrapper();
_box_setup_lon = new TextInputControlWrapper.TextFieldWrapper();
_box_logpfad = new TextInputControlWrapper.TextFieldWrapper();
_rb_listen_intern = new RadioButtonWrapper();
_rb_listen_extern = new RadioButtonWrapper();
_cmb_callliste = new ComboBoxWrapper();
_spinnersavemode = new b4xcombobox();
_spn_dateiformat = new b4xcombobox();
_lbl_dateinamein = new TextInputControlWrapper.TextFieldWrapper();
_chk_callup = new CheckboxWrapper();
_chk_jumpp = new CheckboxWrapper();
_chk_save_namen = new CheckboxWrapper();
_chk_save_locator = new CheckboxWrapper();
_chk_save_qsl = new CheckboxWrapper();
_chk_smalllayout = new CheckboxWrapper();
_box_eqsl_user1 = new TextInputControlWrapper.TextFieldWrapper();
_box_eqsl_pw1 = new TextInputControlWrapper.TextFieldWrapper();
_box_eqsl_user2 = new TextInputControlWrapper.TextFieldWrapper();
_box_eqsl_pw2 = new TextInputControlWrapper.TextFieldWrapper();
_box_region = new TextInputControlWrapper.TextFieldWrapper();
_cmb_ar = new ComboBoxWrapper();
_box_gpx_url = new TextInputControlWrapper.TextFieldWrapper();
_cmb_zinfo = new ComboBoxWrapper();
_box_zi_call = new TextInputControlWrapper.TextFieldWrapper();
_lbl_status = new LabelWrapper();
return "";
}
/**
 * Returns this, so the caller keeps the initialized instance.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * The order of steps matters here: _setup_laden selects indexes in lists, so those lists must
 * already hold their items and kvs must be initialized first.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
__c.LogImpl("1200001","Setup Page Create...",0);
_root = _root1;
_root.LoadLayout("SetupPage",ba);
_b4xpages._settitle(this,"Setup");
// Sets the window icon from the asset logo.png and a fixed window size of 780 by 650.
_b4xpages._getnativeparent(this).setIcon(_fx.LoadImage(File.getDirAssets(),"logo.png").getObject());
_b4xpages._getnativeparent(this).setWindowWidth(780);
_b4xpages._getnativeparent(this).setWindowHeight(650);
// the two list choices exclude each other
javafx.scene.control.ToggleGroup _tg = new javafx.scene.control.ToggleGroup();
_rb_listen_intern.getObject().setToggleGroup(_tg);
_rb_listen_extern.getObject().setToggleGroup(_tg);
// log file rotation: index 0 = year, 1 = month, 2 = week, 3 = day, 4 = own name (see servicemodul._gendateiname2)
_spinnersavemode._setitems(__c.ArrayToList(new String[]{"Jahr","Monat","Woche","Tag","Eigener Name"}));
// These item texts are what Setup_Pos_CallListe stores. A stored text that is no longer in the
// list falls back to index 0 when loaded.
_cmb_callliste.getItems().AddAll(__c.ArrayToList(new String[]{"Intern","Extern","Auto"}));
_cmb_zinfo.getItems().AddAll(__c.ArrayToList(new String[]{"Name","Locator","QSL"}));
// Index 0 (Name) is preselected, so _getzinfo has a value before the user picks one.
_cmb_zinfo.setSelectedIndex((int) (0));
_kvs._initialize(ba);
_setup_laden();
__c.LogImpl("1200014","....finish",0);
return "";
}
public String  _b4xpage_disappear() throws Exception{
// Saves the window's form state through starter under this page's id each time the page is hidden.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/** Fills the views and the variables from the "Setup" map. */
public String  _setup_laden() throws Exception{
Map _m = null;
int _mode = 0;
// Each GetDefault call supplies its own default, so an empty map on first start still fills every
// view.
_m = _kvs._setupkey;
_box_setup_lat.setText(BA.ObjectToString(_m.GetDefault("Setup_Lat","")));
_box_setup_lon.setText(BA.ObjectToString(_m.GetDefault("Setup_Lon","")));
// The default log path is the data folder UDXLog_Win. The folder is made if it does not exist, so
// file choosers start in a real folder.
_varlogpfad = BA.ObjectToString(_m.GetDefault("LogPfad",File.DirData("UDXLog_Win")));
if (File.Exists(_varlogpfad,"")==false) { 
File.MakeDir(_varlogpfad,"");};
_box_logpfad.setText(_varlogpfad);
// Only the stored string "1" selects the external list. The internal radio button takes the
// opposite value, so exactly one of the two is on.
_rb_listen_extern.setSelected((BA.ObjectToString(_m.GetDefault("Listen_Extern","0"))).equals("1"));
_rb_listen_intern.setSelected(_rb_listen_extern.getSelected()==false);
// Looks up the stored text among the items. A missing or unknown text gives IndexOf -1, which Max
// raises to 0 (Intern).
_cmb_callliste.setSelectedIndex((int) (__c.Max(0,_cmb_callliste.getItems().IndexOf(_m.GetDefault("Setup_Pos_CallListe","Intern")))));
// Mode defaults to 3 (day). The patterns for the mode must be filled before DateiFormat is
// selected, because _dateiformat_fuellen resets the selection to 0.
_mode = (int) BA.ObjectToNumber(_m.GetDefault("SaveMode","3"));
_spinnersavemode._setselectedindex(_mode);
_dateiformat_fuellen(_mode);
_spn_dateiformat._setselectedindex((int) BA.ObjectToNumber(_m.GetDefault("DateiFormat","0")));
_lbl_dateinamein.setText(BA.ObjectToString(_m.GetDefault("DateiName","")));
// Each flag is true only for the string "1". CallUp, Save_Namen, Save_Locator and Save_QSL default
// to on, and JumpP defaults to off.
_varsetup3_callup = (BA.ObjectToString(_m.GetDefault("CallUp","1"))).equals("1");
_varsetup3_jumpp = (BA.ObjectToString(_m.GetDefault("JumpP","0"))).equals("1");
_varsetup3_save_namen = (BA.ObjectToString(_m.GetDefault("Save_Namen","1"))).equals("1");
_varsetup3_save_locator = (BA.ObjectToString(_m.GetDefault("Save_Locator","1"))).equals("1");
_varsetup3_save_qsl = (BA.ObjectToString(_m.GetDefault("Save_QSL","1"))).equals("1");
_chk_callup.setChecked(_varsetup3_callup);
_chk_jumpp.setChecked(_varsetup3_jumpp);
_chk_save_namen.setChecked(_varsetup3_save_namen);
_chk_save_locator.setChecked(_varsetup3_save_locator);
_chk_save_qsl.setChecked(_varsetup3_save_qsl);
// The small-layout setting goes only into the checkbox; no variable keeps it.
_chk_smalllayout.setChecked((BA.ObjectToString(_m.GetDefault("Setup_SmallLayout","0"))).equals("1"));
_box_eqsl_user1.setText(BA.ObjectToString(_m.GetDefault("eQSL_User_1","")));
_box_eqsl_pw1.setText(BA.ObjectToString(_m.GetDefault("eQSL_PW_1","")));
_box_eqsl_user2.setText(BA.ObjectToString(_m.GetDefault("eQSL_User_2","")));
_box_eqsl_pw2.setText(BA.ObjectToString(_m.GetDefault("eQSL_PW_2","")));
return "";
}
/** The file name patterns offered for a rotation mode. */
public String  _dateiformat_fuellen(int _mode) throws Exception{
// switchObjectToInt gives the position of the mode in 3,2,1,0. So case 0 is mode 3 (day), case 1
// is 2 (week), case 2 is 1 (month) and case 3 is 0 (year), and mode 4 (own name) or any other
// value gets a single empty pattern.
switch (BA.switchObjectToInt(_mode,3,2,1,0)) {
case 0:
_spn_dateiformat._setitems(__c.ArrayToList(new String[]{"UDXLog_dd_mm_yyyy","UDXLog_yyyy_mm_dd"}));
 break;
case 1:
_spn_dateiformat._setitems(__c.ArrayToList(new String[]{"UDXLog_yyyy_ww","UDXLog_ww_yyyy"}));
 break;
case 2:
_spn_dateiformat._setitems(__c.ArrayToList(new String[]{"UDXLog_yyyy_mm","UDXLog_mm_yyyy"}));
 break;
case 3:
_spn_dateiformat._setitems(__c.ArrayToList(new String[]{"UDXLog_yyyy"}));
 break;
default:
_spn_dateiformat._setitems(__c.ArrayToList(new String[]{""}));
 break;
}
// The selection always returns to the first pattern, so a caller with a stored index must set it
// afterwards.
_spn_dateiformat._setselectedindex((int) (0));
return "";
}
public String  _spinnersavemode_selectedindexchanged(int _index) throws Exception{
// Changing the rotation mode refills the patterns and drops the pattern chosen before.
_dateiformat_fuellen(_index);
return "";
}
/** Takes the views into the variables and writes the "Setup" map. */
public String  _btn_save_click() throws Exception{
Map _m = null;
// An empty path is replaced by the default data folder and shown in the box, so LogPfad is never
// stored empty. The folder is made before saving.
_varlogpfad = _box_logpfad.getText().trim();
if ((_varlogpfad).equals("")) { 
_varlogpfad = File.DirData("UDXLog_Win");
_box_logpfad.setText(_varlogpfad);
 };
if (File.Exists(_varlogpfad,"")==false) { 
File.MakeDir(_varlogpfad,"");};
// The flags take the checkbox states here, on save, and nowhere else after loading.
_varsetup3_callup = _chk_callup.getChecked();
_varsetup3_jumpp = _chk_jumpp.getChecked();
_varsetup3_save_namen = _chk_save_namen.getChecked();
_varsetup3_save_locator = _chk_save_locator.getChecked();
_varsetup3_save_qsl = _chk_save_qsl.getChecked();
// Each save builds a new map with all keys. Values are strings: booleans become "1"/"0" through
// _booltostr and indexes become number strings, which are the forms _setup_laden reads.
_m = new Map();
_m.Initialize();
_m.Put((Object)("Setup_Lat"),(Object)(_box_setup_lat.getText().trim()));
_m.Put((Object)("Setup_Lon"),(Object)(_box_setup_lon.getText().trim()));
_m.Put((Object)("LogPfad"),(Object)(_varlogpfad));
_m.Put((Object)("Listen_Extern"),(Object)(_booltostr(_rb_listen_extern.getSelected())));
// Stores the item text, not the index. With nothing selected, -1 becomes 0 and Intern is stored.
_m.Put((Object)("Setup_Pos_CallListe"),_cmb_callliste.getItems().Get((int) (__c.Max(0,_cmb_callliste.getSelectedIndex()))));
_m.Put((Object)("SaveMode"),(Object)(BA.NumberToString(_spinnersavemode._getselectedindex())));
_m.Put((Object)("DateiFormat"),(Object)(BA.NumberToString(_spn_dateiformat._getselectedindex())));
_m.Put((Object)("DateiName"),(Object)(_lbl_dateinamein.getText().trim()));
_m.Put((Object)("CallUp"),(Object)(_booltostr(_varsetup3_callup)));
_m.Put((Object)("JumpP"),(Object)(_booltostr(_varsetup3_jumpp)));
_m.Put((Object)("Save_Namen"),(Object)(_booltostr(_varsetup3_save_namen)));
_m.Put((Object)("Save_Locator"),(Object)(_booltostr(_varsetup3_save_locator)));
_m.Put((Object)("Save_QSL"),(Object)(_booltostr(_varsetup3_save_qsl)));
_m.Put((Object)("Setup_SmallLayout"),(Object)(_booltostr(_chk_smalllayout.getChecked())));
// The main page gets the new small-layout flag at once, as the same "1"/"0" string.
_b4xpages._mainpage()._setup_smalllayout = _booltostr(_chk_smalllayout.getChecked());
_m.Put((Object)("eQSL_User_1"),(Object)(_box_eqsl_user1.getText().trim()));
// Password texts are stored as typed, without the trim that the user names get.
_m.Put((Object)("eQSL_PW_1"),(Object)(_box_eqsl_pw1.getText()));
_m.Put((Object)("eQSL_User_2"),(Object)(_box_eqsl_user2.getText().trim()));
_m.Put((Object)("eQSL_PW_2"),(Object)(_box_eqsl_pw2.getText()));
_kvs._savesetupmap("Setup",_m);
_lbl_status.setText("Einstellungen gespeichert");
return "";
}
/**
 * Returns "1" for true and "0" for false, the only forms the load code compares against.
 */
public String  _booltostr(boolean _b) throws Exception{
if (_b) { 
return "1";};
return "0";
}
public String  _btn_logpfad_click() throws Exception{
String _p = "";
// Opens servicemodul's folder chooser at the current box text. An empty answer leaves the box
// unchanged, and the new path takes effect only on save.
_p = _servicemodul._browse_dir("Log",_box_logpfad.getText(),_b4xpages._getnativeparent(this));
if ((_p).equals("") == false) { 
_box_logpfad.setText(_p);};
return "";
}
/** Region or DXCC for the reference downloads: the text field, else the chosen entry of the region list. */
public String  _getregion() throws Exception{
String _r = "";
_r = _box_region.getText().trim();
// Text typed in _box_region takes priority. With an empty box and no list selection, the result is
// an empty string.
if ((_r).equals("") && _cmb_ar.getSelectedIndex()>=0) { 
_r = BA.ObjectToString(_cmb_ar.getItems().Get(_cmb_ar.getSelectedIndex())).trim();
// Keeps only the first token before a semicolon or whitespace, so the entry "DL; Germany" gives
// "DL".
_r = Regex.Split("[;\\s]",_r)[0];
 };
return _r;
}
public String  _btn_summits_click() throws Exception{
_lbl_status.setText("Lade Gipfel: "+_getregion());
// The Download mode and the target must be set before _service_start.
_gpx_service._dowhat = "Download";
_gpx_service._gpx_target_neu = _getregion();
_gpx_service._service_start();
return "";
}
public String  _btn_cota_click() throws Exception{
_lbl_status.setText("Lade COTA: "+_getregion());
// Passes the region text straight to get_gma_refs. The COTA, lighthouse and mill buttons differ
// only in the update sub they call.
_get_gma_refs._cota_update(_getregion());
return "";
}
public String  _btn_lh_click() throws Exception{
_lbl_status.setText("Lade Leuchtt\u00fcrme: "+_getregion());
_get_gma_refs._lh_update(_getregion());
return "";
}
public String  _btn_mills_click() throws Exception{
_lbl_status.setText("Lade M\u00fchlen: "+_getregion());
_get_gma_refs._mills_update(_getregion());
return "";
}
public String  _btn_ar_cota_click() throws Exception{
// Passes the table name as is: tv_cota here, lh in the next handler.
_get_gma_refs._cota_lh_get_ar("tv_cota");
return "";
}
public String  _btn_ar_lh_click() throws Exception{
_get_gma_refs._cota_lh_get_ar("lh");
return "";
}
public String  _btn_gpx_url_click() throws Exception{
// An empty URL does nothing. Otherwise _gpx_target is set, and then _service_create and
// _startdownload run in that order.
if ((_box_gpx_url.getText().trim()).equals("")) { 
return "";};
_lbl_status.setText("Lade GPX: "+_box_gpx_url.getText().trim());
_gpx_service._gpx_target = _box_gpx_url.getText().trim();
_gpx_service._service_create();
_gpx_service._startdownload();
return "";
}
public String  _getzinfo() throws Exception{
// Returns the text of the chosen kind. With no selection, Max turns -1 into 0, so Name is used.
return BA.ObjectToString(_cmb_zinfo.getItems().Get((int) (__c.Max(0,_cmb_zinfo.getSelectedIndex()))));
}
public String  _btn_zi_deletedb_click() throws Exception{
// Acts on the chosen kind only; the status line names that kind.
_service_zusatz_info._deletedb(_getzinfo());
_lbl_status.setText(_getzinfo()+": Datenbank gel\u00f6scht");
return "";
}
public String  _btn_zi_deletecall_click() throws Exception{
// An empty call does nothing. Otherwise the trimmed call is passed with the chosen kind.
if ((_box_zi_call.getText().trim()).equals("")) { 
return "";};
_service_zusatz_info._deletecall(_getzinfo(),_box_zi_call.getText().trim());
_lbl_status.setText(_getzinfo()+": "+_box_zi_call.getText().trim()+" gel\u00f6scht");
return "";
}
public void  _btn_gpx_datei_click() throws Exception{
// Each file button starts a ResumableSub_Datei with extension, save flag and action: gpx for the
// GPX import, and txt for the extra-info import and export. Only the export asks for a file to
// save.
ResumableSub_Datei rsub = new ResumableSub_Datei(this,"gpx",false,"GPX");
rsub.resume(ba, null);
}
public void  _btn_zi_import_click() throws Exception{
ResumableSub_Datei rsub = new ResumableSub_Datei(this,"txt",false,"Import");
rsub.resume(ba, null);
}
public void  _btn_zi_export_click() throws Exception{
ResumableSub_Datei rsub = new ResumableSub_Datei(this,"txt",true,"Export");
rsub.resume(ba, null);
}
/** Lets the user choose a file, then starts the GPX import, the extra-info import or the export with it. */
public static class ResumableSub_Datei extends BA.ResumableSub {
public ResumableSub_Datei(setuppage parent,String _ext,boolean _save,String _was) {
this.parent = parent;
this._ext = _ext;
this._save = _save;
this._was = _was;
}
setuppage parent;
String _ext;
boolean _save;
String _was;
/**
 * _path holds the chooser's answer; _dir and _datei hold its parent folder and its file name.
 */
String _path = "";
String _dir = "";
String _datei = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Works as a state machine. State 0 opens the chooser and returns, WaitFor resumes at state 2
    // with the answer in result[0], and -1 ends.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// state is set to 2 before returning, so the resume after the complete event goes on to the file
// handling.
Common.WaitFor("complete", ba, this, parent._servicemodul._browse_file(parent._varlogpfad+parent._main._systrenner+"x",_ext,_save,parent._b4xpages._getnativeparent(parent)));
this.state = 2;
return;

case 2:
this.state = -1;
_path = BA.ObjectToString(result[0]);
// A cancel shows up as null, an empty string or the text "null", and each of these ends the sub
// without any action.
if (_path == null || (_path).equals("") || (_path).equals("null")) { 
return;};
_dir = File.GetFileParent(_path);
// The file name is what follows the parent folder and one separator. For C:\logs\a.gpx, _dir is
// C:\logs and _datei is a.gpx.
_datei = _path.substring(_dir.length()+1);
// _was picks the action: GPX (case 0) parses the file, Import (1) reads it into the chosen kind,
// and Export (2) reports success or failure from _export's boolean.
switch (BA.switchObjectToInt(_was,"GPX","Import","Export")) {
case 0:
parent._lbl_status.setText("Lese GPX: "+_datei);
// Parse mode and both path parts must be set before _service_start.
parent._gpx_service._dowhat = "Parse";
parent._gpx_service._parsfile_pfad = _dir;
parent._gpx_service._parsfile_datei = _datei;
parent._gpx_service._service_start();
 break;
case 1:
parent._lbl_status.setText(parent._getzinfo()+": Import "+_datei);
parent._service_zusatz_info._import(parent._getzinfo(),_dir,_datei);
 break;
case 2:
if (parent._service_zusatz_info._export(parent._getzinfo(),_dir,_datei)) { 
parent._lbl_status.setText(parent._getzinfo()+": Export nach "+_datei);
 }else {
parent._lbl_status.setText(parent._getzinfo()+": Export fehlgeschlagen");
 };
 break;
}
return;

default:
if (true) break;
            }
        }
    }
}
/** Reference download or GPX import finished (get_gma_refs, gpx_service). */
public String  _gpx_service_fin(boolean _success,String _err) throws Exception{
// Turns off both servicemodul progress dialogs, whichever one was showing, then shows success or
// the error text.
__c.LogImpl("1200101","GPX_Service_Fin: "+BA.ObjectToString(_success)+" "+_err,0);
_servicemodul._progdiagspin_off();
_servicemodul._progdiagalt_off();
if (_success) { 
_lbl_status.setText("Referenzen gespeichert");
 }else {
_lbl_status.setText("Fehler beim Laden der Referenzen "+_err);
 };
return "";
}
/** List of the regions of a COTA/LH table arrived: offered in cmb_AR. */
public String  _getdatendb_ar_list_fin(boolean _success,List _ar_list) throws Exception{
__c.LogImpl("1200121","GetDatenDB_AR_List_Fin: "+BA.ObjectToString(_success),0);
_servicemodul._progdiagalt_off();
// The list is cleared on failure too, so no old regions remain after a failed request.
_cmb_ar.getItems().Clear();
if (_success) { 
_cmb_ar.getItems().AddAll(_ar_list);
_lbl_status.setText("Regionen: "+BA.NumberToString(_ar_list.getSize()));
 }else {
_lbl_status.setText("Fehler beim Laden der Regionen");
 };
return "";
}
/** Import of an extra-info file finished: counts of taken and rejected lines. */
public String  _z_info_service_import_fin(int _good,int _bad) throws Exception{
__c.LogImpl("1200141","Z_Info_Service_Import_Fin: "+BA.NumberToString(_good)+"/"+BA.NumberToString(_bad),0);
// Shows both counts; for example, 3 taken and 1 rejected gives "Import: 3 übernommen, 1
// fehlerhaft".
_lbl_status.setText("Import: "+BA.NumberToString(_good)+" \u00fcbernommen, "+BA.NumberToString(_bad)+" fehlerhaft");
return "";
}
/**
 * Stores the sender for this call, then dispatches B4XPAGE_CREATED directly; every other name
 * returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
