/*
 * _generate_tbl fills the table. _oeffne_log picks the connection, _spalten builds a fixed
 * 15-column list, and the filter and sort clauses are appended. Every result row then goes into
 * the TableView as a String[], with NULLs turned into "". _sql_lv holds either starter._sql_t,
 * which is never closed here, or a connection this page opened itself, marked by _sql_lv_eigen and
 * closed on the next switch. Editing builds _varmultiselect_ids from the chosen rows and copies
 * the first of them into the edit page's views. Hiding the page saves its window position and
 * resets the filter switch, the other-file flag and duplicates mode.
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
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Log view page ("Logview Page"): the rows of table log of today's log, or of another file (_alterlogfile), filtered by
 * starter._varfilter while Switch_Filter is on. Opens the edit page (main._page_tablogedit, "Log Edit") for the chosen rows, and
 * in duplicates mode (logcheck) answers Dups_weiter with continue/abort.
 */
public class page_logview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Sub table shared by all instances and filled by the first one.
	 */
	public static HashMap<String, Method> htSubs;

	/**
	 * Creates this instance's FxBA once, then raises class_globals to fill the fields.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.page_logview", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", page_logview.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public Common __c = null;
public B4XViewWrapper _root = null;
public JFX _fx = null;
public B4XViewWrapper _tableview1 = null;
public b4xswitch _switch_filter = null;
public TextInputControlWrapper.TextFieldWrapper _box_filter = null;
public LabelWrapper _lbl_info = null;
public ButtonWrapper _btn_weiter = null;
public ButtonWrapper _btn_abbruch = null;
/**
 * Either the shared starter._sql_t or a connection opened by _oeffne_log for another file.
 */
public SQL _sql_lv = null;
/**
 * True only while _sql_lv was opened by this page; only then does _oeffne_log close it.
 */
public boolean _sql_lv_eigen = false;
public List _selectedrows = null;
/**
 * "" when one row (or none) is chosen; otherwise the clause " WHERE id IN (...)" built in
 * _btn_edit_click.
 */
public String _varmultiselect_ids = "";
/**
 * Appended after ORDER BY; an empty string leaves the rows unsorted.
 */
public String _varsort = "";
/**
 * Read only by _oeffne_log, together with _alterphat and _alterfile as folder and file name.
 */
public boolean _alterlogfile = false;
public String _alterphat = "";
public String _alterfile = "";
public boolean _dupsmode = false;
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
_tableview1 = new B4XViewWrapper();
_switch_filter = new b4xswitch();
_box_filter = new TextInputControlWrapper.TextFieldWrapper();
_lbl_info = new LabelWrapper();
_btn_weiter = new ButtonWrapper();
_btn_abbruch = new ButtonWrapper();
_sql_lv = new SQL();
_sql_lv_eigen = false;
_selectedrows = new List();
_varmultiselect_ids = "";
_varsort = "Datum, Zeit";
_alterlogfile = false;
_alterphat = "";
_alterfile = "";
_dupsmode = false;
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// The list object comes from class_globals and is initialized here, so it is ready before any
// click.
_selectedrows.Initialize();
return this;
}
/**
 * Sets the window icon and a size of 1000 by 600, then hides the duplicates buttons unless the
 * page is already in duplicates mode.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
__c.LogImpl("1300001","Logview Page Create...",0);
_root = _root1;
_root.LoadLayout("LogView",ba);
_b4xpages._settitle(this,"Log");
_b4xpages._getnativeparent(this).setIcon(_fx.LoadImage(File.getDirAssets(),"logo.png").getObject());
_b4xpages._getnativeparent(this).setWindowWidth(1000);
_b4xpages._getnativeparent(this).setWindowHeight(600);
_zeige_dupsknoepfe();
return "";
}
public String  _b4xpage_appear() throws Exception{
// In duplicates mode the table is left as it is; otherwise it is reloaded every time the page
// appears.
if (_dupsmode==false) { 
_generate_tbl();};
return "";
}
public String  _b4xpage_disappear() throws Exception{
// the page is closed: back to today's log without filter
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
// The flags are cleared before _oeffne_log, so that call closes an own connection and points back
// to today's log.
_dupsmode = false;
_alterlogfile = false;
_oeffne_log();
_switch_filter._setvalue(false);
_zeige_dupsknoepfe();
_multiselect_disable();
return "";
}
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(page_logview parent) {
this.parent = parent;
}
page_logview parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reached only after the close handling below has already returned.
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
// closing the window during a log check aborts the check
if (parent._dupsmode) { 
Common.CallSubDelayed2(ba,logcheck.getObject(),"Dups_weiter",(Object)(false));};
// True lets the window close, also after the abort was sent.
Common.ReturnFromResumableSub(this,true);
return;
            }
        }
    }
}
/** Switches to the duplicates mode of the log check: continue/abort answer Dups_weiter. */
public String  _settodups() throws Exception{
_dupsmode = true;
_multiselect_disable();
_zeige_dupsknoepfe();
return "";
}
public String  _zeige_dupsknoepfe() throws Exception{
// Both buttons are visible exactly while _dupsmode is true.
_btn_weiter.setVisible(_dupsmode);
_btn_abbruch.setVisible(_dupsmode);
return "";
}
public String  _btn_weiter_click() throws Exception{
// Delayed, so logcheck runs after this click handler has returned.
Common.CallSubDelayed2(ba,logcheck.getObject(),"Dups_weiter",(Object)(true));
return "";
}
public String  _btn_abbruch_click() throws Exception{
Common.CallSubDelayed2(ba,logcheck.getObject(),"Dups_weiter",(Object)(false));
return "";
}
public String  _switch_filter_valuechanged(boolean _value) throws Exception{
// Switching on takes the box text as the filter. Switching off keeps starter._varfilter, but
// _generate_tbl ignores it while the switch is off.
if (_value) { 
_starter._varfilter = _box_filter.getText().trim();};
_generate_tbl();
return "";
}
public String  _btn_reload_click() throws Exception{
// Always copies the box text, even with the switch off; then the filter is only kept, not applied.
_starter._varfilter = _box_filter.getText().trim();
_generate_tbl();
return "";
}
/** Leaves the multi-selection: no row chosen. */
public String  _multiselect_disable() throws Exception{
_varmultiselect_ids = "";
_selectedrows.Clear();
// Also clears the TableView's own selection, so that _btn_edit_click finds nothing chosen.
tv().getSelectionModel().clearSelection();
return "";
}
/** (Re)loads the table; completes with True when the rows are shown. */
public Common.ResumableSubWrapper  _generate_tbl() throws Exception{
ResumableSub_Generate_Tbl rsub = new ResumableSub_Generate_Tbl(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Generate_Tbl extends BA.ResumableSub {
public ResumableSub_Generate_Tbl(page_logview parent) {
this.parent = parent;
}
page_logview parent;
String _query = "";
String _datei = "";
List _rows = null;
String[] _row = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
try {
// Must come first, so that _spalten checks the columns on the connection that is being queried.
_datei = parent._oeffne_log();
_query = "SELECT "+parent._spalten()+" FROM log";
// With the switch on and filter "Band = '2m'", the query becomes SELECT ... FROM log WHERE Band =
// '2m' ORDER BY Datum, Zeit.
if (parent._switch_filter._getvalue() && (parent._starter._varfilter).equals("") == false) { 
_query = _query+" WHERE "+parent._starter._varfilter;};
if ((parent._varsort).equals("") == false) { 
_query = _query+" ORDER BY "+parent._varsort;};
Common.LogImpl("1300101","Generate_Tbl: "+_query,0);
_rows = parent._dbutils._executememorytable(parent._sql_lv,_query,(String[])(Common.Null),(int) (0));
// The old selection refers to rows that are about to be replaced.
parent._multiselect_disable();
// Columns are built only on the first load; later loads only replace the items.
if (parent.tv().getColumns().isEmpty()) { 
parent.tabelle_vorbereiten();};
parent.tv().getItems().clear();
for (int _i = 0; _i < _rows.getSize(); _i++) {
_row = (String[])(_rows.Get(_i));
// NULL columns are shown and handed on as ""
for (int _j = 0; _j < _row.length; _j++) {
if (_row[_j] == null) { 
_row[_j] = "";};
}
parent.tv().getItems().add(_row);
}
// The box shows the filter last set, whether or not it was applied.
parent._box_filter.setText(parent._starter._varfilter);
parent._lbl_info.setText(_datei+": "+BA.NumberToString(_rows.getSize())+" QSOs");
Common.ReturnFromResumableSub(this,true);
} 
catch (Exception e) {
ba.setLastException(e);
Common.LogImpl("1300110","Generate_Tbl: "+BA.ObjectToString(Common.LastException(ba)),0);
parent._lbl_info.setText("Fehler: "+BA.ObjectToString(Common.LastException(ba)));
Common.ReturnFromResumableSub(this,false);
}
return;
            }
        }
    }
}
/** Points _sql_lv at the log shown: the other file of the log check, else today's log; returns its name. */
public String  _oeffne_log() throws Exception{
if (_sql_lv_eigen) { 
// Only a connection this page opened is closed; the shared one stays open.
_sql_lv.Close();
_sql_lv_eigen = false;
 };
if (_alterlogfile) { 
_sql_lv = new SQL();
// Opened without creating, so a missing file ends in an exception instead of a new empty log.
_sql_lv.InitializeSQLite(_alterphat,_alterfile,false);
_sql_lv_eigen = true;
return _alterfile;
 };
_sql_lv = _starter._sql_t;
return _starter._sql_t_datei;
}
/** The columns in the order of starter._colname (index 10 = id); columns missing in older logs read as "". */
public String  _spalten() throws Exception{
String _s = "";
// Always 15 entries, 0 to 14, so every row has the indexes up to 14 that the columns and
// _fuelle_logedit read.
for (int _i = 0; _i <= 14; _i++) {
if (_i>0) { 
_s = _s+", ";};
if (_i==10) { 
_s = _s+"id";}
else if (_i<10 || _dbutils._existcolumnintable(_sql_lv,"log",_starter._colname[_i])) { 
_s = _s+_starter._colname[_i];}
else {
_s = _s+"''";};
}
return _s;
}
/** A double click on a row opens the edit page. */
public String  _tableview1_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
if (_eventdata.getClickCount()==2) { 
_btn_edit_click();};
return "";
}
/** Opens the edit page for the chosen row, or for all chosen rows (bulk edit of Send, Recive, Band, Mode, vomBerg, QSL). */
public String  _btn_edit_click() throws Exception{
String[] _row = null;
String _ids = "";
_selectedrows.Clear();
// The selection is copied, because _multiselect_disable and reloads clear it.
for (Object _o : tv().getSelectionModel().getSelectedItems()) {
_selectedrows.Add(_o);
}
if (_selectedrows.getSize()==0) { 
return "";};
_varmultiselect_ids = "";
// Only with more than one row: ids "3" and "7" give " WHERE id IN (3,7)".
if (_selectedrows.getSize()>1) { 
for (int _i = 0; _i < _selectedrows.getSize(); _i++) {
_row = (String[])(_selectedrows.Get(_i));
if (_i>0) { 
_ids = _ids+",";};
// The id text goes through a number and back, so it is written as a whole number.
_ids = _ids+BA.NumberToString((long) (BA.ObjectToNumber(_row[10])));
}
_varmultiselect_ids = " WHERE id IN ("+_ids+")";
 };
// Even with several rows chosen, the first one fills the form.
_row = (String[])(_selectedrows.Get(0));
// The edit page is shown before it is filled, since main._appstart only added it and did not
// create it.
_b4xpages._showpage("Log Edit");
_fuelle_logedit(_row);
return "";
}
/** Puts a row into the views of the edit page. */
public String  _fuelle_logedit(String[] _row) throws Exception{
tablogedit _le = null;
Map _k = null;
String _qsl = "";
_le = _main._page_tablogedit;
_le._varid2edit = _row[10];
// Only an 8-digit stored date goes through _datumformatieren; anything else is shown as stored.
if (_row[0].length()==8 && Regex.IsMatch("\\d{8}",_row[0])) { 
_le._lbl_datum.setText(_servicemodul._datumformatieren(_row[0]));}
else {
_le._lbl_datum.setText(_row[0]);};
_le._lbl_zeit.setText(_row[1]);
_le._lbl_call_e.setText(_row[2]);
// A band missing from the list is added so that it can be selected.
if (_le._spinner1_e.getItems().IndexOf(_row[5])==-1) { 
_le._spinner1_e.getItems().Add(_row[5]);};
_le._spinner1_e.setSelectedIndex(_le._spinner1_e.getItems().IndexOf(_row[5]));
_le._lbl_qrg.setText(_row[5]);
// The mode list is filled once, from the keys of starter._mode_map.
if (_le._spinner2_e.getItems().getSize()==0) { 
for (int _i = 0; _i < _starter._mode_map.getSize(); _i++) {
_le._spinner2_e.getItems().Add(_starter._mode_map.GetKeyAt(_i));
}
 };
if (_le._spinner2_e.getItems().IndexOf(_row[6])==-1) { 
_le._spinner2_e.getItems().Add(_row[6]);};
_le._spinner2_e.setSelectedIndex(_le._spinner2_e.getItems().IndexOf(_row[6]));
// after the mode: choosing the mode puts the default RST into both fields
_le._lbl_send.setText(_row[3]);
_le._lbl_recive.setText(_row[4]);
_le._lbl_vomberg.setText(_row[7]);
// With several rows the target reference shows "-----" instead of the first row's value.
if ((_varmultiselect_ids).equals("")) { 
_le._lbl_zumberg.setText(_row[8]);}
else {
_le._lbl_zumberg.setText("-----");};
// Kommentar holds <comment:n>..<gridsquare:n>..<name:n>..
_k = _servicemodul._trennadif(_row[9]);
// Text without ADIF tags goes whole into the remark field; locator and name then read "" from the
// empty map.
if (_k.getSize()==0) { 
_le._lbl_bemerkung.setText(_row[9]);}
else {
_le._lbl_bemerkung.setText(BA.ObjectToString(_k.GetDefault("comment","")));};
_le._lbl_locator_in.setText(BA.ObjectToString(_k.GetDefault("gridsquare","")));
_le._box_name.setText(BA.ObjectToString(_k.GetDefault("name","")));
// Index 0 is the default. Each item is compared by its part before the first ";". An empty part
// never matches, and the last matching item wins.
_le._spn_qsl_s.setSelectedIndex((int) (0));
for (int _i = 0; _i < _le._spn_qsl_s.getItems().getSize(); _i++) {
_qsl = Regex.Split(";",BA.ObjectToString(_le._spn_qsl_s.getItems().Get(_i)))[0].trim();
if ((_qsl).equals("") == false && (_qsl).equals(_row[12].trim())) { 
_le._spn_qsl_s.setSelectedIndex(_i);};
}
// ticking the box puts today's date into it: the stored date goes in after
_le._chk_qsl_rcvd.setChecked((_row[14]).trim().equals("") == false);
_le._box_qsl_r.setText(_row[14]);
// The reference suggestion lists start hidden.
_le._listview_vberg.setVisible(false);
_le._listview_zberg.setVisible(false);
return "";
}
/** The TableView of the layout (rows are String[] in the order of _spalten). */
@SuppressWarnings("unchecked")
public TableView<Object> tv() {
	return (TableView<Object>) _tableview1.getObject();
}
/** Columns with the headers of starter._colnamealias (txt_LogHead, read by starter._start_genlisten), the other columns with their names. */
public void tabelle_vorbereiten() {
	TableView<Object> tv = tv();
	tv.getColumns().clear();
	// Multiple selection is what lets _btn_edit_click build an id list.
	tv.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
	for (int i = 0; i <= 14; i++) {
		final int col = i;
		// Column 10 is always titled "ID". Otherwise a non-empty alias is used, else the column
		// name.
		String title = i == 10 ? "ID" : (i < starter._colnamealias.length && starter._colnamealias[i] != null && !starter._colnamealias[i].equals("") ? starter._colnamealias[i] : starter._colname[i]);
		TableColumn<Object, String> c = new TableColumn<>(title);
		// Only the date (95) and comment (200) columns get a preferred width.
		if (i == 0 || i == 9) {
			c.setPrefWidth(i == 0 ? 95 : 200);
		}
		// col is a final copy of i for the lambda; each cell reads that index of the row array.
		c.setCellValueFactory(f -> new ReadOnlyStringWrapper(anzeige(col, ((String[]) f.getValue())[col])));
		tv.getColumns().add(c);
	}
}
/** Text of a cell: the date as set in the setup, the comment without its ADIF tags. */
public static String anzeige(int col, String v) {
	// Rows added by _generate_tbl carry no nulls. Any exception while formatting falls back to the
	// stored text.
	try {
		if (col == 0 && v.length() == 8 && Regex.IsMatch("\\d{8}", v)) {
			return servicemodul._datumformatieren(v);
		}
		if (col == 9 && v.contains("<")) {
			return servicemodul._trenncomment(v, (byte) 2);
		}
	} catch (Exception e) {
		// shown as stored
	}
	return v;
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only B4XPAGE_CREATED is dispatched here; any other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
