/*
 * Implements an editing page for logged contacts, either one record or a set of records selected
 * in the log view. b4xpage_created loads a layout, fills the band and QSL-sent combo boxes and
 * adds key filters to every text field. Event handlers then reformat the call field, fill the
 * summit suggestion lists and switch between band and frequency input. btn_Save_Click captures the
 * combo selections and date/time validity into fields, asks for confirmation when date or time is
 * invalid, and calls save_multi or save_single before clearing _varid2edit and closing the page.
 * The save methods read those captured fields, so they depend on btn_Save_Click having run first.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.agraham.reflection.Reflection;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.image.Image;

/**
 * Page class driven by the B4XPages framework; its handlers are called by name through the BA, and
 * it shares state with main, starter and the log view page through the module fields declared
 * below.
 */
public class tablogedit extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static so the sub table is loaded once by the first instance and then handed to every later
     * instance's BA.
     */
    public static HashMap<String, Method> htSubs;

    /**
     * Creates the instance's FxBA only once, loads the shared sub table on first use, then runs
     * class_globals (by reflection in shell mode, otherwise as a raised event) so all wrapper
     * fields exist before any other sub uses them.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.tablogedit", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", tablogedit.class).invoke(this, new Object[]{null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public Common __c = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    public anywheresoftware.b4j.objects.JFX _fx = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_send = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_qrg = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_khz = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_band_col = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_log_vom = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_log_datum = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_datum = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_log_zeit = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_zeit = null;
    public anywheresoftware.b4j.objects.LabelWrapper _label4 = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_rst_s = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_recive = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_rst_r = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_log_zum = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_save = null;
    public anywheresoftware.b4j.objects.ButtonWrapper _btn_clear = null;
    public anywheresoftware.b4j.objects.ComboBoxWrapper _spinner1_e = null;
    public anywheresoftware.b4j.objects.LabelWrapper _label8 = null;
    public anywheresoftware.b4j.objects.LabelWrapper _label9 = null;
    public anywheresoftware.b4j.objects.ComboBoxWrapper _spinner2_e = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_comment = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_bemerkung = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_vomberg = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_locator = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_locator_in = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_name = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _box_name = null;
    public anywheresoftware.b4j.objects.LabelWrapper _lbl_qsl_s = null;
    public anywheresoftware.b4j.objects.ComboBoxWrapper _spn_qsl_s = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_call_e = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _lbl_zumberg = null;
    public anywheresoftware.b4j.objects.ListViewWrapper _listview_vberg = null;
    public anywheresoftware.b4j.objects.ListViewWrapper _listview_zberg = null;
    /**
     * Holds the pieces of the date text after save_single splits it at the configured separator.
     */
    public String[] _datumsplit = null;
    /**
     * Set by btn_Save_Click from servicemodul's date check; save_single reads it to decide whether
     * to reorder the date parts.
     */
    public boolean _testdater = false;
    public boolean _testtimer = false;
    /**
     * Id of the record that save_single updates; cleared by the clear button and after every save.
     */
    public String _varid2edit = "";
    /**
     * Captured by btn_Save_Click only in band mode and only when a band is selected; otherwise the
     * previous value remains.
     */
    public String _spinner1_selecteditem = "";
    public String _spinner2_selecteditem = "";
    /**
     * Full text of the chosen QSL-sent entry, such as "Y ; Gesendet"; the save methods use the
     * part before the semicolon.
     */
    public String _spn_qsl_s_selecteditem = "";
    /**
     * Set after the first Enter in the call field; while true, every TextChanged call on that
     * field triggers btn_Save_Click.
     */
    public boolean _varsavecalls = false;
    /**
     * Last caret end position above zero, used to put the caret back after the call handler
     * rewrites the text.
     */
    public int _poscursorcall = 0;
    public anywheresoftware.b4j.objects.CheckboxWrapper _chk_qsl_rcvd = null;
    public anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _box_qsl_r = null;
    /**
     * Serializes the UpdateDataSet message that save_single sends to the main page.
     */
    public anywheresoftware.b4a.randomaccessfile.B4XSerializator _ser = null;
    public b4j.example.cssutils _cssutils = null;
    public b4j.example.dateutils _dateutils = null;
    public b4j.udxlog_win.main _main = null;
    public b4j.udxlog_win.servicemodul _servicemodul = null;
    public b4j.udxlog_win.dbutils _dbutils = null;
    public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
    public b4j.udxlog_win.comaputilities _comaputilities = null;
    public b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
    public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
    public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
    public b4j.udxlog_win.gpx_modul _gpx_modul = null;
    public b4j.udxlog_win.gpx_service _gpx_service = null;
    public b4j.udxlog_win.karte _karte = null;
    public b4j.udxlog_win.loc_service _loc_service = null;
    public b4j.udxlog_win.logcheck _logcheck = null;
    public b4j.udxlog_win.merge_service _merge_service = null;
    public b4j.udxlog_win.setup _setup = null;
    public b4j.udxlog_win.starter _starter = null;
    public b4j.udxlog_win.b4xcollections _b4xcollections = null;
    public b4j.udxlog_win.b4xpages _b4xpages = null;
    public b4j.udxlog_win.httputils2service _httputils2service = null;
    public b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

    public String  _b4xpage_appear() throws Exception{
__c.LogImpl("114548993","Page: "+_b4xpages._getpageid(this)+" Appear",0);
return "";
}
public String  _b4xpage_background() throws Exception{
__c.LogImpl("114745601","Page: "+_b4xpages._getpageid(this)+" Background",0);
return "";
}
/**
 * Saves the window state and completes with True, which lets B4XPages close the page.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Single-state resumable sub: state 0 does all the work in one pass and never waits.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.tablogedit parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogedit parent;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
Common.LogImpl("114811137","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// Stores the window's form data under this page's id, as disappear and resize also do.
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
Common.ReturnFromResumableSub(this,Common.True);
return;
            }
        }
    }
}
/**
 * Runs once when the page is created; the setup value "1" selects the small layout, anything else
 * the normal one.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
Reflection _r = null;
anywheresoftware.b4a.objects.B4XViewWrapper _v = null;
anywheresoftware.b4a.BA.IterableList group9;
int index9;
int groupLen9;
__c.LogImpl("113500417","TabLogEdit Create.....",0);
_root = _root1;
if ((_b4xpages._mainpage()._setup_smalllayout).equals(BA.NumberToString(1))) { 
_root.LoadLayout("LogEdit_small",ba);
 }else {
_root.LoadLayout("LogEdit",ba);
 };
_b4xpages._settitle(this,"Log Edit");
_b4xpages._getnativeparent(this);
_b4xpages._getnativeparent(this).setIcon((Image)(_fx.LoadImage(File.getDirAssets(),"logo.png").getObject()));
// Starts in band mode: suggestion lists and the frequency field with its unit label are hidden
// until needed.
_listview_vberg.setVisible(__c.False);
_listview_zberg.setVisible(__c.False);
_lbl_khz.setVisible(__c.False);
_lbl_qrg.setVisible(__c.False);
_spinner1_e.getItems().AddAll(__c.ArrayToList(new String[]{"2m","70cm","23cm","13cm"}));
// Each QSL entry is "code ; text"; the save methods split at ";" and keep the trimmed code, so "Y
// ; Gesendet" becomes "Y".
_spn_qsl_s.getItems().AddAll(__c.ArrayToList(new String[]{"","Y ; Gesendet","N ; Nein","- ; Nie","P ; Print/Export","C ; CBA","Y_C ; CBA Send"}));
// Preselecting index 0 lets btn_Save_Click read Get(getSelectedIndex()); with no selection the
// index would be -1.
_spinner1_e.setSelectedIndex((int) (0));
_spinner2_e.setSelectedIndex((int) (0));
_spn_qsl_s.setSelectedIndex((int) (0));
// every text field gets a key event filter
_r = new Reflection();
// GetAllViewsRecursive also returns nested views, so text fields inside panels get the filter too.
group9 = _root.GetAllViewsRecursive();
groupLen9 = group9.getSize();
for (index9 = 0; index9 < groupLen9; index9++) {
_v = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), group9.Get(index9));
if (_v.getObjectOrNull() instanceof javafx.scene.control.TextField) { 
_r.Target = _v.getObject();
// Registers the filter for every KeyEvent type, raising the "keypressed" filter event on this
// page's BA.
_r.AddEventFilter(ba,"keypressed","javafx.scene.input.KeyEvent.ANY");
 };
}
__c.LogImpl("113500456","....finish",0);
return "";
}
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("114614529","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_foreground() throws Exception{
__c.LogImpl("114680065","Page: "+_b4xpages._getpageid(this)+" Foreground",0);
return "";
}
/**
 * Saves the form data on every resize, so the stored size follows the window.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
__c.LogImpl("114876673","=>Resize"+_b4xpages._getpageid(this)+": "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Discards the edit: clears the target id and closes the page without writing anything.
 */
public String  _btn_clear_click() throws Exception{
_varid2edit = "";
_b4xpages._closepage(this);
return "";
}
/**
 * Resumable because the confirmation dialog is awaited without blocking the UI thread.
 */
public void  _btn_save_click() throws Exception{
ResumableSub_btn_Save_Click rsub = new ResumableSub_btn_Save_Click(this);
rsub.resume(ba, null);
}
/**
 * _save_jn decides whether anything is written; _r holds the dialog button code.
 */
public static class ResumableSub_btn_Save_Click extends BA.ResumableSub {
public ResumableSub_btn_Save_Click(b4j.udxlog_win.tablogedit parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogedit parent;
boolean _save_jn = false;
int _r = 0;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("113631489","btn_Save_Click",0);
if (true) break;

case 1:
this.state = 8;
// Band mode is when the frequency field is hidden; only then is the band combo's text captured.
if (parent._lbl_qrg.getVisible()==Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.LogImpl("113631492","Band Mode, "+BA.NumberToString(parent._spinner1_e.getSelectedIndex()),0);
if (true) break;

case 4:
this.state = 7;
if (parent._spinner1_e.getSelectedIndex()>=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._spinner1_selecteditem = BA.ObjectToString(parent._spinner1_e.getItems().Get(parent._spinner1_e.getSelectedIndex()));
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = 9;
// Both Get calls need a selected entry; b4xpage_created preselects index 0 for this.
parent._spinner2_selecteditem = BA.ObjectToString(parent._spinner2_e.getItems().Get(parent._spinner2_e.getSelectedIndex()));
parent._spn_qsl_s_selecteditem = BA.ObjectToString(parent._spn_qsl_s.getItems().Get(parent._spn_qsl_s.getSelectedIndex()));
// The flags are stored on the page so save_single can reuse the date result.
parent._testdater = parent._servicemodul._testdate(parent._lbl_datum.getText());
parent._testtimer = parent._servicemodul._testtime(parent._lbl_zeit.getText());
_save_jn = Common.False;
if (true) break;

case 9:
// valid date and time save directly, otherwise ask first
this.state = 20;
if (parent._testdater==Common.True && parent._testtimer==Common.True) { 
this.state = 19;
}else {
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
// Msgbox2Async takes positive, cancel and negative button texts in that order; the empty positive
// text shows no positive button, "no" sits on the cancel slot and "yes" on the negative slot.
parent._xui.Msgbox2Async(ba,""+Common.SmartStringFormatter("",parent._main._loc._localize("txt_QSO_Data_1"))+", "+Common.SmartStringFormatter("",parent._main._loc._localize("txt_QSO_Data_F"))+"",parent._main._loc._localize("txt_QSO_Data_T"),"",parent._main._loc._localize("txt_nein"),parent._main._loc._localize("txt_ja"),(Image)(Common.Null));
// Suspends here; resume is called again with the msgbox_result arguments, and state 30 reads the
// button code from result[0].
Common.WaitFor("msgbox_result", ba, this, null);
this.state = 30;
return;
case 30:
this.state = 12;
_r = (Integer) result[0];
if (true) break;

case 12:
this.state = 17;
// NEGATIVE is the "yes" button as laid out above; any other answer leaves _save_jn false, so state
// 20 skips saving and the page stays open with its edits.
if (_r==parent._fx.DialogResponse.NEGATIVE) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 17;
_save_jn = Common.True;
 if (true) break;

case 17:
this.state = 20;
 if (true) break;

case 19:
this.state = 20;
_save_jn = Common.True;
 if (true) break;

case 20:
this.state = 29;
if (_save_jn==Common.True) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
if (true) break;

case 23:
this.state = 28;
// A non-empty id string on the log view page means several rows are selected and updated together.
if ((parent._main._page_logview._varmultiselect_ids).equals("") == false) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
this.state = 28;
parent._save_multi();
 if (true) break;

case 27:
this.state = 28;
parent._save_single();
 if (true) break;

case 28:
this.state = 29;
// Reached only after a save; a declined confirmation never closes the page.
parent._varid2edit = "";
parent._b4xpages._closepage(parent);
 if (true) break;

case 29:
this.state = -1;
if (true) break;
}
}
}
}
// target of the Wait For in btn_Save_Click
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Checking writes today's date in the current date format into the QSL-received field; unchecking
 * empties it. save_single writes that field only while the box is checked.
 */
public String  _chk_qsl_rcvd_checkedchange(boolean _checked) throws Exception{
if (_checked==__c.True) { 
_box_qsl_r.setText(""+__c.SmartStringFormatter("date",(Object)(DateTime.getNow()))+"");
 }else {
_box_qsl_r.setText("");
 };
return "";
}
/**
 * Creates fresh wrappers and resets every state field to its default; innerInitialize calls it
 * before anything else runs.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_lbl_send = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_qrg = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_khz = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_band_col = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_log_vom = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_log_datum = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_datum = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_log_zeit = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_zeit = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_label4 = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_rst_s = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_recive = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_rst_r = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_log_zum = new anywheresoftware.b4j.objects.LabelWrapper();
_btn_save = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_clear = new anywheresoftware.b4j.objects.ButtonWrapper();
_spinner1_e = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_label8 = new anywheresoftware.b4j.objects.LabelWrapper();
_label9 = new anywheresoftware.b4j.objects.LabelWrapper();
_spinner2_e = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_lbl_comment = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_bemerkung = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_vomberg = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_locator = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_locator_in = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_name = new anywheresoftware.b4j.objects.LabelWrapper();
_box_name = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_qsl_s = new anywheresoftware.b4j.objects.LabelWrapper();
_spn_qsl_s = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_lbl_call_e = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_vomberg = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_lbl_zumberg = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_listview_vberg = new anywheresoftware.b4j.objects.ListViewWrapper();
_listview_zberg = new anywheresoftware.b4j.objects.ListViewWrapper();
_datumsplit = new String[(int) (0)];
java.util.Arrays.fill(_datumsplit,"");
_testdater = __c.False;
_testtimer = __c.False;
_varid2edit = "";
_spinner1_selecteditem = "";
_spinner2_selecteditem = "";
_spn_qsl_s_selecteditem = "";
_varsavecalls = __c.False;
_poscursorcall = (int) (0);
_chk_qsl_rcvd = new anywheresoftware.b4j.objects.CheckboxWrapper();
_box_qsl_r = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
return "";
}
/**
 * Entry point used by callers; returns the page after its BA and fields are set up.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * A double click opens a band list whose first entry switches between band and free frequency
 * input. If the frequency field is visible, the list starts with "Band"; choosing index 0 then
 * hides the frequency field, shows the combo and sets the label to "Band". Choosing a band, such
 * as index 5 "9cm", always returns to band mode and selects that band.
 */
public String  _label8_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
String[] _baender = null;
int _rm = 0;
if (_eventdata.getClickCount()>=2) { 
__c.LogImpl("114221315","Label8_LongClick",0);
_eventdata.Consume();
_rm = 0;
_baender = new String[(int) (0)];
java.util.Arrays.fill(_baender,"");
// first entry switches between band selection and free QRG input
if (_lbl_qrg.getVisible()) { 
_baender = new String[]{"Band","2m","70cm","23cm","13cm","9cm","6cm","3cm","1,2cm","6m","4m","10m","12m","15m","17m","20m","30m","40m","60m","80m","160m"};
 }else {
_baender = new String[]{"QRG","2m","70cm","23cm","13cm","9cm","6cm","3cm","1,2cm","6m","4m","10m","12m","15m","17m","20m","30m","40m","60m","80m","160m"};
 };
// A negative result means no entry was chosen and nothing changes; -1 asks for no preselected
// entry.
_rm = _fx.InputList(_b4xpages._getnativeparent(this),__c.ArrayToList(_baender),_main._loc._localize("txt_btn_Baender"),"",(int) (-1));
if (_rm>=0) { 
if (_rm==0) { 
if (_lbl_qrg.getVisible()==__c.True) { 
_lbl_qrg.setVisible(__c.False);
_lbl_khz.setVisible(__c.False);
_spinner1_e.setVisible(__c.True);
_lbl_band_col.setVisible(__c.True);
_label8.setText("Band");
 }else {
_lbl_khz.setVisible(__c.True);
_lbl_qrg.setVisible(__c.True);
_spinner1_e.setVisible(__c.False);
_lbl_band_col.setVisible(__c.False);
_label8.setText("QRG");
 };
 }else {
_lbl_qrg.setVisible(__c.False);
_lbl_khz.setVisible(__c.False);
_spinner1_e.setVisible(__c.True);
_lbl_band_col.setVisible(__c.True);
_label8.setText("Band");
// The combo starts with four bands, so a band picked from the longer list is added once and then
// found by IndexOf.
if ((_baender[_rm]).equals("") == false && _spinner1_e.getItems().IndexOf(_baender[_rm])==-1) { 
_spinner1_e.getItems().Add(_baender[_rm]);
_spinner1_e.setSelectedIndex(_spinner1_e.getItems().IndexOf(_baender[_rm]));
 }else {
_spinner1_e.setSelectedIndex(_spinner1_e.getItems().IndexOf(_baender[_rm]));
 };
 };
 };
 };
return "";
}
/**
 * On focus the suggestion lists close and the caret moves to the end. A single call is selected so
 * typing replaces it, while a list containing ";" keeps the caret at the end for appending.
 */
public String  _lbl_call_e_e_focuschanged(boolean _hasfocus) throws Exception{
__c.LogImpl("114483457","lbl_call_e_E_FocusChanged",0);
if (_hasfocus) { 
_listview_vberg.setVisible(__c.False);
_listview_zberg.setVisible(__c.False);
_lbl_call_e.SetSelection(_lbl_call_e.getText().length(),_lbl_call_e.getText().length());
if (_lbl_call_e.getText().contains(";")==__c.False) { 
_lbl_call_e.SelectAll();};
_lbl_call_e.RequestFocus();
__c.LogImpl("114483465","Focus",0);
 };
return "";
}
/**
 * Reacts to each change of the call field: Enter handling, shortcut suffixes, optional uppercasing
 * and jumping to the summit field. Several calls are separated by ";", and only the last segment
 * is examined.
 */
public String  _lbl_call_e_textchanged(String _old,String _new) throws Exception{
boolean _enterpressed = false;
String _strlastchar = "";
String[] _ss = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matcher = null;
String _call1 = "";
String _ln = "";
String _ln_temp = "";
String _call2 = "";
__c.LogImpl("114417921","---------------------",0);
__c.LogImpl("114417922","lbl_Call TextCange -"+_old+"-"+_new+"-"+BA.NumberToString(_new.length()),0);
__c.LogImpl("114417923","Position: "+__c.SmartStringFormatter("",(Object)(_lbl_call_e.getSelectionStart()))+", "+__c.SmartStringFormatter("",(Object)(_lbl_call_e.getSelectionEnd()))+"",0);
// A caret at position 0 does not overwrite the stored position.
if (_lbl_call_e.getSelectionEnd()>0) { 
_poscursorcall = _lbl_call_e.getSelectionEnd();};
// a line feed typed at the end of the text counts as Enter
_enterpressed = (_new.length()>_old.length()) && (__c.Asc((_lbl_call_e.getText()).charAt((int) (_lbl_call_e.getText().length()-1)))==10);
if (_enterpressed==__c.True || _varsavecalls==__c.True) { 
__c.LogImpl("114417934","Enter Press",0);
if (_varsavecalls==__c.True) { 
_btn_save_click();
 }else {
__c.LogImpl("114417938","es wurde Enter gedrückt",0);
_varsavecalls = __c.True;
// The first Enter removes the line feed and arms _varsavecalls, so the next change of this field
// saves.
_lbl_call_e.setText(_lbl_call_e.getText().substring((int) (0),(int) (_lbl_call_e.getText().length()-1)));
 };
 }else {
_listview_vberg.setVisible(__c.False);
_listview_zberg.setVisible(__c.False);
_strlastchar = "";
__c.LogImpl("114417951","S/M, lbl_call: "+__c.SmartStringFormatter("",_lbl_call_e.getText())+"",0);
if (_lbl_call_e.getText().contains(";")==__c.True) { 
__c.LogImpl("114417953","Mehrere Calls",0);
// For "DL1AB;DL2CD", the last segment "DL2CD" is the one checked.
_ss = Regex.Split(";",_new);
_strlastchar = _ss[_ss.length-1];
 }else {
__c.LogImpl("114417957","Ein Calls",0);
_strlastchar = _new;
 };
if (_new.length()>_old.length() && _new.length()>=1) { 
// Typing "#" or "." after at least one character replaces the text with the previous text plus
// "/p", e.g. "DL1AB" + "." becomes "DL1AB/p".
if ((_strlastchar.endsWith("#") || _strlastchar.endsWith(".")) && _strlastchar.length()>=2) { 
_lbl_call_e.setText(_old+"/p");
 }else if(_strlastchar.endsWith(" ")) { 
_lbl_call_e.setText(_old.toUpperCase()+"/");
 };
// With the call-up setting, a segment containing a lowercase letter is uppercased, but the
// suffixes /p, /m, /mm and /a stay lowercase: "dl1ab/p" becomes "DL1AB/p", while "dl1ab/xyz"
// becomes "DL1AB/XYZ".
if (_main._setuppage._varsetup3_callup) { 
_matcher = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_call1 = "";
_ln = "";
_ln_temp = "";
_call2 = "";
_ln = _strlastchar;
if (_strlastchar.contains("/")) { 
_call1 = _strlastchar.substring((int) (0),_strlastchar.lastIndexOf("/"));
_call2 = _strlastchar.substring(_strlastchar.lastIndexOf("/"));
if ((_call2).equals("/p") || (_call2).equals("/m") || (_call2).equals("/mm") || (_call2).equals("/a")) { 
_ln = _call1;
 };
 };
// _ln_temp keeps everything up to and including the last ";" of the previous text, so for
// "DL1AB;dl2c" growing to "DL1AB;dl2cd" the field becomes "DL1AB;DL2CD".
if (_old.contains(";")) { 
_ln_temp = _old.substring((int) (0),_old.lastIndexOf(";")+1);
 }else {
_ln_temp = "";
 };
_matcher = Regex.Matcher("\\p{javaLowerCase}",_ln);
if (_matcher.Find()) { 
if ((_call2).equals("/p") || (_call2).equals("/m") || (_call2).equals("/mm") || (_call2).equals("/a")) { 
_lbl_call_e.setText(_ln_temp+_call1.toUpperCase()+_call2);
 }else {
_lbl_call_e.setText(_ln_temp+_strlastchar.toUpperCase());
 };
 };
// setText moves the caret, so the stored position is restored whenever the text grew.
if (_new.length()>_old.length()) { 
_lbl_call_e.SetSelection(_poscursorcall,_poscursorcall);
 };
 };
// Segments longer than four characters get the same "." shortcut; one ending in "/p" in any case
// moves focus to the summit-to field when the jump setting is on and that field is empty.
if (_strlastchar.length()>4) { 
if ((_strlastchar.substring((int) (_strlastchar.length()-1))).equals(".")) { 
_lbl_call_e.setText(_old+"/p");
 };
if ((_strlastchar.substring((int) (_strlastchar.length()-2)).toLowerCase()).equals("/p")) { 
if (_main._setuppage._varsetup3_jumpp==__c.True && (_lbl_zumberg.getText()).equals("")) { 
_lbl_zumberg.RequestFocus();};
 };
 };
if (_new.length()>_old.length()) { 
_lbl_call_e.SetSelection(_poscursorcall,_poscursorcall);};
 };
 };
// Restores the caret again on every growing change, including the Enter path.
if (_new.length()>_old.length()) { 
_lbl_call_e.SetSelection(_poscursorcall,_poscursorcall);};
return "";
}
public String  _lbl_vomberg_focuschanged(boolean _hasfocus) throws Exception{
return "";
}
/**
 * servicemodul fills the list with entries of the starter's summit list that match the text. The
 * list is shown only when it has entries, with 33 pixels per entry clamped to 50–300: 1 entry
 * gives 50, 4 give 132, 20 give 300.
 */
public String  _lbl_vomberg_textchanged(String _old,String _new) throws Exception{
__c.LogImpl("113893633","lbl_vomBerg Cange",0);
_servicemodul._executelistview_1(_lbl_vomberg.getText(),_starter._liste_berge,_listview_vberg);
if (_lbl_vomberg.getText().length()>0) { 
switch (BA.switchObjectToInt(_listview_vberg.getItems().getSize(),0)) {
case 0:
_listview_vberg.setVisible(__c.False);
 break;
default:
_listview_vberg.setVisible(__c.True);
_listview_vberg.setPrefHeight(__c.Min(300,__c.Max((int) (50),_listview_vberg.getItems().getSize()*33)));
 break;
}
;
 }else {
_listview_vberg.setVisible(__c.False);
 };
return "";
}
/**
 * Same filtering and sizing as the summit-from field, applied to the summit-to list.
 */
public String  _lbl_zumberg_textchanged(String _old,String _new) throws Exception{
__c.LogImpl("114090241","lbl_zumBerg Cange",0);
_servicemodul._executelistview_1(_lbl_zumberg.getText(),_starter._liste_berge,_listview_zberg);
if (_lbl_zumberg.getText().length()>0) { 
if (_lbl_zumberg.getText().length()>0) { 
switch (BA.switchObjectToInt(_listview_zberg.getItems().getSize(),0)) {
case 0:
_listview_zberg.setVisible(__c.False);
 break;
default:
_listview_zberg.setVisible(__c.True);
_listview_zberg.setPrefHeight(__c.Min(300,__c.Max((int) (50),_listview_zberg.getItems().getSize()*33)));
 break;
}
;
 }else {
_listview_zberg.setVisible(__c.False);
 };
 };
return "";
}
/**
 * Copies the clicked entry into the summit-from field, then hides the list after Sleep(0) has
 * resumed this sub from the message loop.
 */
public void  _listview_vberg_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
ResumableSub_ListView_vBerg_MouseClicked rsub = new ResumableSub_ListView_vBerg_MouseClicked(this,_eventdata);
rsub.resume(ba, null);
}
public static class ResumableSub_ListView_vBerg_MouseClicked extends BA.ResumableSub {
public ResumableSub_ListView_vBerg_MouseClicked(b4j.udxlog_win.tablogedit parent,anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
b4j.udxlog_win.tablogedit parent;
anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
Common.LogImpl("114024705","ListView_vBerg_ItemClick",0);
_eventdata.Consume();
parent._lbl_vomberg.setText(BA.ObjectToString(parent._listview_vberg.getSelectedItem()));
Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
parent._listview_vberg.setVisible(Common.False);
if (true) break;
}
}
}
}
/**
 * Same as the summit-from list click, for the summit-to field and list.
 */
public void  _listview_zberg_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
ResumableSub_ListView_zBerg_MouseClicked rsub = new ResumableSub_ListView_zBerg_MouseClicked(this,_eventdata);
rsub.resume(ba, null);
}
public static class ResumableSub_ListView_zBerg_MouseClicked extends BA.ResumableSub {
public ResumableSub_ListView_zBerg_MouseClicked(b4j.udxlog_win.tablogedit parent,anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
b4j.udxlog_win.tablogedit parent;
anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
Common.LogImpl("114155777","ListView_zBerg_ItemClick",0);
_eventdata.Consume();
parent._lbl_zumberg.setText(BA.ObjectToString(parent._listview_zberg.getSelectedItem()));
Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;
case 1:
this.state = -1;
parent._listview_zberg.setVisible(Common.False);
if (true) break;
}
}
}
}
/**
 * Fills default reports for the given mode: "59" for FM and SSB, "599" for any other mode. The
 * sent report is replaced only when it has at most three characters, while the received report is
 * always replaced; the return value is always an empty string.
 */
public String  _rapport(String _mod) throws Exception{
String _ss = "";
String _rsts = "";
__c.LogImpl("114352385","Rapport, "+_mod,0);
if ((_mod).equals("FM") || (_mod).equals("SSB")) { 
_rsts = "59";
 }else {
_rsts = "599";
 };
if (_lbl_send.getText().length()<=3) { 
_lbl_send.setText(_rsts);};
_lbl_recive.setText(_rsts);
return _ss;
}
/**
 * Writes the same values into all selected rows with one UPDATE, binding the values and naming
 * columns 3 to 7 from the starter's column table. Call, date and time are never changed here.
 */
public String  _save_multi() throws Exception{
String _q_band = "";
StringBuilderWrapper _sql = null;
List _args = null;
String[] _ss = null;
String[] _id = null;
int _xx = 0;
__c.LogImpl("113762561","Save_Multi",0);
_q_band = "";
if (_lbl_qrg.getVisible()) { 
// Decimal commas become points, so "144,300" is stored as "144.300".
_q_band = _lbl_qrg.getText().replace(",",".");}
else {
_q_band = _spinner1_selecteditem;};
_sql = new StringBuilderWrapper();
_sql.Initialize();
// the values are bound as parameters, only column names go into the statement text
_args = new List();
_args.Initialize();
_sql.Append("UPDATE log SET"+__c.CRLF+__c.SmartStringFormatter("",_starter._colname[(int) (3)])+" = ?,"+__c.CRLF+__c.SmartStringFormatter("",_starter._colname[(int) (4)])+" = ?,"+__c.CRLF+__c.SmartStringFormatter("",_starter._colname[(int) (5)])+" = ?,"+__c.CRLF+__c.SmartStringFormatter("",_starter._colname[(int) (6)])+" = ?,"+__c.CRLF+__c.SmartStringFormatter("",_starter._colname[(int) (7)])+" = ?,");
_args.AddAll(__c.ArrayToList(new Object[]{_lbl_send.getText(),_lbl_recive.getText(),_q_band,_spinner2_selecteditem,_lbl_vomberg.getText()}));
// The summit-to column is written only when the field is enabled and its text is not "-----";
// otherwise each row keeps its own value.
if ((_lbl_zumberg.getText()).equals("-----") == false && _lbl_zumberg.getEnabled()) { 
_sql.Append(""+__c.SmartStringFormatter("",_starter._colname[(int) (8)])+" = ?,");
_args.Add((Object)(_lbl_zumberg.getText()));
 };
// An empty selection splits into one empty string, so index 0 always exists.
_ss = Regex.Split(";",_spn_qsl_s_selecteditem.toUpperCase());
if (_ss.length<0) { 
_ss[(int) (0)] = "";};
if ((_ss[(int) (0)]).trim().equals("Y") || (_ss[(int) (0)]).trim().equals("Y_C")) { 
_sql.Append("QSL_SND_Date = ?,");
// Today as a four-digit year followed by two-digit month and day, with month 3 written as 03.
_args.Add((Object)(BA.NumberToString(DateTime.GetYear(DateTime.getNow()))+__c.NumberFormat2(DateTime.GetMonth(DateTime.getNow()),(int) (2),(int) (0),(int) (0),__c.False)+__c.NumberFormat2(DateTime.GetDayOfMonth(DateTime.getNow()),(int) (2),(int) (0),(int) (0),__c.False)));
 }else {
_sql.Append("QSL_SND_Date = ?,");
_args.Add((Object)(""));
 };
_sql.Append("QSL_SND = ?,");
// Here QSL_SND and QSL_RCV are stored with a leading space, and QSL_RCV is taken from the field
// whatever the checkbox state; save_single does neither.
_args.Add((Object)(" "+__c.SmartStringFormatter("",_ss[(int) (0)].trim())));
_sql.Append("QSL_RCV = ? ");
_args.Add((Object)(" "+__c.SmartStringFormatter("",_box_qsl_r.getText())));
// The statement ends with the log view's multi-select text, so any row restriction of the UPDATE
// comes from that text.
_sql.Append(_main._page_logview._varmultiselect_ids);
__c.LogImpl("113762604","Query:"+__c.CRLF+_sql.ToString(),0);
// older logs lack the QSL columns; addColumnsToTable adds only the missing ones
_dbutils._addcolumnstotable(_main._page_logview._sql_lv,"log",__c.createMap(new Object[]{(Object)("QSL_SND"),(Object)("TEXT"),(Object)("QSL_SND_Date"),(Object)("TEXT"),(Object)("QSL_RCV"),(Object)("TEXT")}));
_main._page_logview._sql_lv.ExecNonQuery2(_sql.ToString(),_args);
// The table is created on first use; every saved row's id is appended, so repeated edits add
// repeated entries.
_main._page_logview._sql_lv.ExecNonQuery("CREATE TABLE IF NOT EXISTS ChangedIDs (id INTEGER PRIMARY KEY AUTOINCREMENT, ChangedID INTEGER)");
{
final int step61 = 1;
// Each selected row is a String array with the record id at index 10; an empty selection gives
// limit -1 and no inserts.
final int limit61 = (int) (_main._page_logview._selectedrows.getSize()-1);
_xx = (int) (0) ;
for (;_xx <= limit61 ;_xx = _xx + step61 ) {
_id = (String[])(_main._page_logview._selectedrows.Get(_xx));
_main._page_logview._sql_lv.ExecNonQuery2("INSERT INTO ChangedIDs (ChangedID) VALUES (?)",__c.ArrayToList(new Object[]{_id[(int) (10)]}));
 }
};
// Leaves multi-select mode and rebuilds the log table so the new values show.
_main._page_logview._multiselect_disable();
_main._page_logview._generate_tbl();
return "";
}
/**
 * Updates the record whose id is in _varid2edit from all fields and notifies the main page. It can
 * also store name, locator and QSL info per call, then records the id as changed.
 */
public String  _save_single() throws Exception{
Map _m = null;
String _q_data = "";
String _q_band = "";
String _gma_upload = "";
Map _n_map = null;
StringBuilderWrapper _sql = null;
String[] _ss = null;
b4j.udxlog_win.main._mymessage _m1 = null;
__c.LogImpl("113697025","Save_Single",0);
_m = new Map();
_q_data = "";
_sql = new StringBuilderWrapper();
_sql.Initialize();
// a valid date is stored as year, month and day without separator
if (_testdater) { 
// The separator is escaped because Regex.Split takes a pattern. With separator "." and year, month
// and day at positions 2, 1 and 0, the parts are joined as year, month, day.
_datumsplit = Regex.Split("\\"+_starter._vardatumtrenn,_lbl_datum.getText());
_q_data = _datumsplit[_starter._vardatumposy]+_datumsplit[_starter._vardatumposm]+_datumsplit[_starter._vardatumposd];
 }else {
_q_data = _lbl_datum.getText();
 };
if ((_lbl_bemerkung.getText()).equals("") == false) { 
// This builder collects tagged text, not SQL: each non-empty field becomes "<tag:length>value", so
// the comment "hello" gives "<comment:5>hello", stored in column 9.
_sql.Append("<comment:").Append(BA.NumberToString(_lbl_bemerkung.getText().length())).Append(">").Append(_lbl_bemerkung.getText());};
if ((_lbl_locator_in.getText()).equals("") == false) { 
_sql.Append("<gridsquare:").Append(BA.NumberToString(_lbl_locator_in.getText().length())).Append(">").Append(_lbl_locator_in.getText());};
if ((_box_name.getText()).equals("") == false) { 
_sql.Append("<name:"+__c.SmartStringFormatter("",(Object)(_box_name.getText().length()))+">"+__c.SmartStringFormatter("",_box_name.getText())+"");};
_q_band = "";
if (_lbl_qrg.getVisible()) { 
_q_band = _lbl_qrg.getText().replace(",",".");
 }else {
_q_band = _spinner1_selecteditem;
 };
_m.Initialize();
// Where-map for UpdateRecord2: only the row with this id is changed.
_m.Put((Object)("id"),(Object)(_varid2edit));
_n_map = new Map();
_n_map.Initialize();
_n_map.Put((Object)(_starter._colname[(int) (0)]),(Object)(_q_data));
_n_map.Put((Object)(_starter._colname[(int) (1)]),(Object)(_lbl_zeit.getText()));
_n_map.Put((Object)(_starter._colname[(int) (2)]),(Object)(_lbl_call_e.getText()));
_n_map.Put((Object)(_starter._colname[(int) (3)]),(Object)(_lbl_send.getText()));
_n_map.Put((Object)(_starter._colname[(int) (4)]),(Object)(_lbl_recive.getText()));
_n_map.Put((Object)(_starter._colname[(int) (5)]),(Object)(_q_band));
_n_map.Put((Object)(_starter._colname[(int) (6)]),(Object)(_spinner2_selecteditem));
_n_map.Put((Object)(_starter._colname[(int) (7)]),(Object)(_lbl_vomberg.getText()));
_n_map.Put((Object)(_starter._colname[(int) (8)]),(Object)(_lbl_zumberg.getText()));
_n_map.Put((Object)(_starter._colname[(int) (9)]),(Object)(_sql.ToString()));
_ss = Regex.Split(";",_spn_qsl_s_selecteditem.toUpperCase());
if (_ss.length<0) { 
_ss[(int) (0)] = "";};
if ((_ss[(int) (0)]).trim().equals("Y") || (_ss[(int) (0)]).trim().equals("Y_C")) { 
_n_map.Put((Object)("QSL_SND_Date"),(Object)(BA.NumberToString(DateTime.GetYear(DateTime.getNow()))+__c.NumberFormat2(DateTime.GetMonth(DateTime.getNow()),(int) (2),(int) (0),(int) (0),__c.False)+__c.NumberFormat2(DateTime.GetDayOfMonth(DateTime.getNow()),(int) (2),(int) (0),(int) (0),__c.False)));
 }else {
_n_map.Put((Object)("QSL_SND_Date"),(Object)(""));
 };
_n_map.Put((Object)("QSL_SND"),(Object)(_ss[(int) (0)].trim()));
if (_chk_qsl_rcvd.getChecked()) { 
_n_map.Put((Object)("QSL_RCV"),(Object)(_box_qsl_r.getText()));
 }else {
_n_map.Put((Object)("QSL_RCV"),(Object)(""));
 };
__c.LogImpl("113697105","-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-",0);
// an existing GMA upload stamp is marked as edited
if (_dbutils._existcolumnintable(_main._page_logview._sql_lv,"log","GMA_Upload")) { 
_gma_upload = "";
try {
_gma_upload = _main._page_logview._sql_lv.ExecQuerySingleResult2("SELECT GMA_Upload FROM log WHERE ID = ?",__c.ArrayToList(new Object[]{_varid2edit}));
if (_gma_upload == null) { 
_gma_upload = "";};
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
__c.LogImpl("113697114","Fehler beim auslesen des TimeStamps GMA bei EDIT",0);
__c.LogImpl("113697115",BA.ObjectToString(__c.LastException(ba)),0);
 };
if ((_gma_upload).equals("") == false) { 
_n_map.Put((Object)("GMA_Upload"),(Object)(_gma_upload+"_E"));};
 };
// Adds the QSL columns before the update that writes them.
if (_dbutils._existcolumnintable(_main._page_logview._sql_lv,"log","QSL_SND")==__c.False) { 
_dbutils._addcolumnstotable(_main._page_logview._sql_lv,"log",__c.createMap(new Object[]{(Object)("QSL_SND"),(Object)("TEXT"),(Object)("QSL_SND_Date"),(Object)("TEXT"),(Object)("QSL_RCV"),(Object)("TEXT")}));
 };
_dbutils._updaterecord2(_main._page_logview._sql_lv,"log",_n_map,_m);
_m1 = new b4j.udxlog_win.main._mymessage();
_m1.Befehl = "UpdateDataSet";
// DatenM is the same Map object as _n_map, so adding _ID and _Datei only after UpdateRecord2 keeps
// those keys out of the updated columns.
_m1.DatenM = _n_map;
_m1.DatenM.Put((Object)("_ID"),(Object)(_varid2edit));
_m1.DatenM.Put((Object)("_Datei"),(Object)(_starter._sql_t_datei));
// The message is serialized to bytes and passed to the main page's send routine.
_b4xpages._mainpage()._senddata(_ser.ConvertObjectToBytes(_m1));
if (_main._setuppage._varsetup3_save_namen) { 
if ((_box_name.getText()).equals("") == false) { 
_service_zusatz_info._save_z_info("Name",_lbl_call_e.getText(),_box_name.getText());
_service_zusatz_info._updatenamen("Name");
 };
 };
if ((_lbl_locator_in.getText()).equals("") == false && _main._setuppage._varsetup3_save_locator) { 
_service_zusatz_info._save_z_info("Locator",_lbl_call_e.getText(),_lbl_locator_in.getText());
_service_zusatz_info._updatenamen("Locator");
 };
// Only the QSL codes "-" and "C" are stored as per-call QSL info.
if (_spn_qsl_s.getSelectedIndex()>=0 && _main._setuppage._varsetup3_save_qsl) { 
_ss = Regex.Split(";",_spn_qsl_s_selecteditem.toUpperCase());
if (_ss.length<0) { 
_ss[(int) (0)] = "";};
if ((_ss[(int) (0)]).trim().equals("-") || (_ss[(int) (0)]).trim().equals("C")) { 
_service_zusatz_info._save_z_info("QSL",_lbl_call_e.getText(),_ss[(int) (0)].trim());
_service_zusatz_info._updatenamen("QSL");
 };
 };
// Records the edited id so changed rows can be found later, then rebuilds the log table.
_main._page_logview._sql_lv.ExecNonQuery("CREATE TABLE IF NOT EXISTS ChangedIDs (id INTEGER PRIMARY KEY AUTOINCREMENT, ChangedID INTEGER)");
_main._page_logview._sql_lv.ExecNonQuery2("INSERT INTO ChangedIDs (ChangedID) VALUES (?)",__c.ArrayToList(new Object[]{_varid2edit}));
_main._page_logview._generate_tbl();
return "";
}
/**
 * Changing the mode refreshes the default reports for that mode.
 */
public String  _spinner2_valuechanged(Object _selecteditem) throws Exception{
_rapport(BA.ObjectToString(_selecteditem));
return "";
}
/**
 * Sets the sender for the call and handles only B4XPAGE_CREATED directly; any other name returns
 * SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
