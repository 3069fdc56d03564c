/*
 * Drives a map page that shows OpenStreetMap tiles through a cvmap view and a comaputilities map
 * description held in _fmap. _initialize builds the instance, B4XPage_Created fills the zoom table
 * and reads the stored display settings, and fcvMap_Ready hands _fmap to the view and draws it for
 * the first time. User input arrives as view events. Single and double clicks are told apart with
 * a 500 ms timer, the mouse wheel steps the zoom, and the menu and centre dialogs edit settings
 * through a shared preferences dialog and save them. Zeichne_Karte_Line replaces the map with a
 * line and pins between two points, and Loesche_Karte restores the default view once a drawing or
 * a double-click zoom has set _varwaszumloeschen.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class osm_karte extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Loaded on the first instance only and then assigned to every later instance's BA, so the
	 * name-to-method table is built once per class.
	 */
	public static HashMap<String, Method> htSubs;

	/**
	 * Creates this instance's FxBA once and then runs class_globals so every field below gets its
	 * starting object. In shell mode it invokes _class_globals by reflection; otherwise it raises
	 * it as the class_globals event.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.osm_karte", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			this.getClass().getMethod("_class_globals", osm_karte.class).invoke(this, new Object[] {null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _fxui = null;
public JFX _fx = null;
public Form _form = null;
public cvmap _fcvmap = null;
public comaputilities._tmap _fmap = null;
public b4xdialog _fdlg = null;
public preferencesdialog _fprefdlg = null;
/**
 * Set after a double-click zoom or a drawn line, and cleared by _loesche_karte once it has
 * restored the default map. While it is false, _loesche_karte does nothing.
 */
public boolean _varwaszumloeschen = false;
public comaputilities._tmaplatlng _varcentervalue = null;
/**
 * Twenty metres-per-pixel values indexed by zoom level 0 to 19, each about half the one before.
 * They are filled in _b4xpage_created and searched by _getzoomlevel_dist.
 */
public double[] _varzoomlevel = null;
/**
 * Runs between a first map click and a possible second one. Its tick ends the double-click window,
 * and _kartetimerrun is true only while that window is open.
 */
public Timer _kartetimerdouble = null;
public boolean _kartetimerrun = false;
/**
 * Position of the first click, compared with the second click to decide whether the two form a
 * double click.
 */
public double _kartetemplat = 0.0;
public double _kartetemplon = 0.0;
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

/**
 * Returns a resumable sub so the pages framework can wait for the answer. The answer is true, so
 * closing is always allowed once the form geometry has been saved.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest res = new ResumableSub_B4XPage_CloseRequest(this);
res.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), res);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
osm_karte parent;
public ResumableSub_B4XPage_CloseRequest(osm_karte parent) {
this.parent = parent;
}

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The resumable sub runs as a loop with a switch on state. Each case sets the next state and
    // breaks to loop again, and state -1 hands back the result and leaves. The other resumable
    // subs in this class follow the same pattern.
    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
parent.__c.LogImpl("119857409","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// save the form position and size before the page closes
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
parent.__c.ReturnFromResumableSub(this, true);
return;

default:
if (true) break;
            }
        }
    }
}
/**
 * Must run after _initialize, because it writes into the twenty-slot zoom array that
 * _class_globals creates. It sets up the page but does not draw; drawing waits for fcvMap_Ready.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
List _lst_mapitems = null;
__c.LogImpl("118743297","OSM Page Create...",0);
_root = _root1;
_root.LoadLayout("OSMKarte",ba);
_b4xpages._settitle(this,"Karte, Kartendaten von OpenStreetMaps");
__c.LogImpl("118743305","Init OSM #2",0);
_form = _b4xpages._getnativeparent(this);
_form = _b4xpages._getnativeparent(this);
_form.setIcon(_fx.LoadImage(__c.File.getDirAssets(),"logo.png").getObject());
_form.setTitle("Karte, Kartendaten von OpenStreetMaps");
// mouse wheel on the root pane is routed to scroll_event
JavaObject _rootpane = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _form.getRootPane().getObject());
// The handler raises events with the prefix scroll, which arrive in _scroll_event with the JavaFX
// ScrollEvent as their first argument.
Object _scrollhandler = _rootpane.CreateEventFromUI(ba,"javafx.event.EventHandler","scroll",__c.Null);
_rootpane.RunMethod("setOnScroll",new Object[] {_scrollhandler});
__c.LogImpl("118743321","Init OSM #3",0);
// metres per pixel for zoom levels 0..19
_varzoomlevel[0] = 156412.0;
_varzoomlevel[1] = 78206.0;
_varzoomlevel[2] = 39103.0;
_varzoomlevel[3] = 19551.0;
_varzoomlevel[4] = 9776.0;
_varzoomlevel[5] = 4888.0;
_varzoomlevel[6] = 2444.0;
_varzoomlevel[7] = 1222.0;
_varzoomlevel[8] = 610.984;
_varzoomlevel[9] = 305.492;
_varzoomlevel[10] = 152.746;
_varzoomlevel[11] = 76.373;
_varzoomlevel[12] = 38.187;
_varzoomlevel[13] = 19.093;
_varzoomlevel[14] = 9.547;
_varzoomlevel[15] = 4.773;
_varzoomlevel[16] = 2.387;
_varzoomlevel[17] = 1.193;
_varzoomlevel[18] = 0.596;
_varzoomlevel[19] = 0.298;
// Both dialogs are built on the root view. The preferences dialog is shared by the menu and the
// centre dialog, and each of them clears and reloads it before use.
_fprefdlg._initialize(ba,_root,"Map",500,500);
_fdlg._initialize(ba,_root);
_lst_mapitems = new List();
_lst_mapitems.Initialize();
// Default centre is latitude 51, longitude 13. The map description starts at zoom 8 with an empty
// item list and a GPS position at 0,0.
_varcentervalue = _comaputilities._initlatlng(51.0,13.0);
_fmap = _comaputilities._initmap(_varcentervalue,8,0.0,false,true,false,false,false,false,true,true,false,true,_lst_mapitems,true,false,_comaputilities._initgps(_comaputilities._initlatlng(0.0,0.0),0));
_fmap.fShowCompass = false;
__c.LogImpl("118743361","Init OSM #4",0);
// Each display flag is read from the stored OSM settings as an integer and converted with
// _bintobool. A missing key falls back to 0, except fShowZoom, which falls back to 1; the offline
// mode below falls back to 4.
_fmap.fShowGrid = _servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("ShowGrid",0)));
_fmap.fShowCenter = _servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("ShowCenter",0)));
_fmap.fShowCenterLatLng = _servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("fShowCenterLatLng",0)));
_fmap.fShowZoom = _servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("fShowZoom",1)));
_fmap.fShowScale = _servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("fShowScale",0)));
_fcvmap._setofflinemode_multi((byte) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("OfflineMode_Multi",4)));
__c.LogImpl("118743370","fin #4",0);
__c.LogImpl("118743372","......finisch",0);
return "";
}
/**
 * Like the close-request and resize handlers, this saves the form position and size under the page
 * id, so the latest geometry is stored whenever the page is hidden.
 */
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("119791873","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Runs on every size change, so the geometry is saved repeatedly while the window is being
 * resized. The width and height are only logged.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
__c.LogImpl("119922945","=> Resize OSM Karte: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Gives every page field a fresh object. The zoom array gets 20 slots, matching levels 0 to 19,
 * and the double-click state starts cleared.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_fxui = new B4XViewWrapper.XUI();
_fx = new JFX();
_form = new Form();
_fcvmap = new cvmap();
_fmap = new comaputilities._tmap();
_fdlg = new b4xdialog();
_fprefdlg = new preferencesdialog();
_varwaszumloeschen = false;
_varcentervalue = new comaputilities._tmaplatlng();
_varzoomlevel = new double[20];
_kartetimerdouble = new Timer();
_kartetimerrun = false;
_kartetemplat = 0.0;
_kartetemplon = 0.0;
return "";
}
public String  _fcvmap_centerlatlngchanged(comaputilities._tmaplatlng _alatlng) throws Exception{
return "";
}
/**
 * Opens a dialog for typing a new centre. The work runs in the resumable sub below, so the dialog
 * can be awaited without blocking.
 */
public void  _fcvmap_centerlatlngclicked(comaputilities._tmaplatlng _alatlng) throws Exception{
ResumableSub_fcvMap_CenterlatlngClicked rsub = new ResumableSub_fcvMap_CenterlatlngClicked(this,_alatlng);
rsub.resume(ba, null);
}
public static class ResumableSub_fcvMap_CenterlatlngClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_CenterlatlngClicked(osm_karte parent,comaputilities._tmaplatlng _alatlng) {
this.parent = parent;
this._alatlng = _alatlng;
}
osm_karte parent;
comaputilities._tmaplatlng _alatlng;
Map _d = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._fprefdlg._clear();
// The dialog fields come from latlng.json in the assets and are prefilled from _d with the clicked
// centre position.
parent._fprefdlg._loadfromjson(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"latlng.json"));
parent._fprefdlg._settitle("goto Lat/Lng");
_d = new Map();
_d = parent.__c.createMap(new Object[] {"lat",_alatlng.fLat,"lng",_alatlng.fLng});
// WaitFor suspends the sub here. The dialog's complete event later resumes it at state 5, with the
// dialog result in result[0].
parent.__c.WaitFor("complete", ba, this, parent._fprefdlg._showdialog(_d,"OK","CANCEL"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = ((Number)result[0]).intValue();
if (true) break;

case 1:
this.state = 4;
// Any answer other than the positive one, such as CANCEL, jumps to the end and leaves the map
// unchanged.
if (_result==parent._fxui.DialogResponse_Positive) {
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
// The new centre is read back from _d after the dialog closes, and the map is redrawn around it.
parent._fcvmap._setcenterlatlng(parent._comaputilities._initlatlng(BA.ObjectToNumber(_d.Get("lat")),BA.ObjectToNumber(_d.Get("lng"))));
parent.__c.LogImpl("119529736","Draw #4",0);
parent._fcvmap._draw();
if (true) break;

case 4:
this.state = -1;
if (true) break;

default:
if (true) break;
            }
        }
    }
}
public void  _complete(int _result) throws Exception{
}
/**
 * Clicking the compass sets the direction back to 0.
 */
public String  _fcvmap_compassclicked(double _adirection) throws Exception{
_fcvmap._setcompassdirection(0.0);
return "";
}
public String  _fcvmap_compassdirectionchanged(double _adirection) throws Exception{
return "";
}
/**
 * Tells single clicks from double clicks. The first click stores its position and arms a 500 ms
 * timer. A second click while the timer runs counts as a double click if it lies within 5 degrees
 * of the first in both latitude and longitude.
 */
public String  _fcvmap_mapclicked(comaputilities._tmaplatlng _amaplatlng) throws Exception{
__c.LogImpl("119660801","Map Click..\n"+__c.SmartStringFormatter("",(Object)(_amaplatlng.fLat))+"\n"+__c.SmartStringFormatter("",(Object)(_amaplatlng.fLng))+"\n"+__c.SmartStringFormatter("",(Object)(_kartetimerrun))+"\n",0);
if (!_kartetimerrun) {
// first click: remember the position and start the double click timer
_kartetemplat = _amaplatlng.fLat;
_kartetemplon = _amaplatlng.fLng;
// Initializing the timer with the prefix KarteTimerDouble routes its tick to
// _kartetimerdouble_tick, which clears the flag if no second click arrives.
_kartetimerdouble.Initialize(ba,"KarteTimerDouble",500L);
_kartetimerdouble.setEnabled(true);
_kartetimerrun = true;
 }else {
__c.LogImpl("119660814","Timer o.k..... \n"+__c.SmartStringFormatter("",(Object)(__c.Abs(_kartetemplat-_amaplatlng.fLat)))+"\n"+__c.SmartStringFormatter("",(Object)(__c.Abs(_kartetemplon-_amaplatlng.fLng)))+"",0);
// A second click 5 degrees or more away in either axis does nothing, and the timer keeps running
// until its tick resets the state. For example, a first click at 51.0, 13.0 and a second at 51.2,
// 13.1 differ by 0.2 and 0.1, so the map zooms in.
if (__c.Abs(_kartetemplat-_amaplatlng.fLat)<5.0 && __c.Abs(_kartetemplon-_amaplatlng.fLng)<5.0) {
// second click near the first one: zoom in on the clicked point
__c.LogImpl("119660819","Doppelklick",0);
_kartetimerrun = false;
_kartetimerdouble.setEnabled(false);
_varcentervalue = _comaputilities._initlatlng(_amaplatlng.fLat,_amaplatlng.fLng);
_fmap.fShowCompass = false;
// Zooms in one level, capped at 19, the last entry of the zoom table. At level 19 a double click
// only recentres the map.
_fcvmap._setzoomlevel((int) (__c.Min(_fcvmap._getzoomlevel()+1,19)));
_fcvmap._setcenterlatlng(_varcentervalue);
_varwaszumloeschen = true;
__c.LogImpl("119660833","Draw #6",0);
_fcvmap._draw();
 }
 }
return "";
}
/**
 * Shows the settings dialog. First it finds the OnlineOffline option text that matches the current
 * offline mode, so the dialog can preselect it.
 */
public void  _fcvmap_menuclicked() throws Exception{
ResumableSub_fcvMap_MenuClicked rsub = new ResumableSub_fcvMap_MenuClicked(this);
rsub.resume(ba, null);
}
public static class ResumableSub_fcvMap_MenuClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_MenuClicked(osm_karte parent) {
this.parent = parent;
}
osm_karte parent;
byte _tmpofflinemode = 0;
String _tmpofflinemode_string = "";
JSONParser _parser = null;
Map _jroot = null;
List _items = null;
Map _colitems = null;
String _key = "";
List _options = null;
String _coloptions = "";
Map _d = null;
int _result = 0;
String _s = "";
byte _b = 0;
Map _m = null;
BA.IterableList group7;
int index7;
int groupLen7;
BA.IterableList group11;
int index11;
int groupLen11;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The states below walk two nested loops: one over Items in menu_neu.json and, for the
// OnlineOffline item, one over its options.
_tmpofflinemode = parent._fcvmap._getofflinemode_multi();
_tmpofflinemode_string = "";
_parser = new JSONParser();
_parser.Initialize(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"menu_neu.json"));
_jroot = new Map();
_jroot = _parser.NextObject();
_items = new List();
_items = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_jroot.Get("Items")));
if (true) break;

case 1:
// find the "OnlineOffline" option that matches the current offline mode
this.state = 16;
_colitems = new Map();
group7 = _items;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 25;
if (true) break;
case 25:
this.state = 16;
if (index7 < groupLen7) {
this.state = 3;
_colitems = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(group7.Get(index7)));}
if (true) break;

case 26:
this.state = 25;
index7++;
if (true) break;

case 3:
this.state = 4;
_key = BA.ObjectToString(_colitems.Get("key"));
if (true) break;

case 4:
this.state = 15;
if (_key.equals("OnlineOffline")) {
this.state = 6;
}
if (true) break;

case 6:
this.state = 7;
_options = new List();
_options = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_colitems.Get("options")));
if (true) break;

case 7:
this.state = 14;
group11 = _options;
index11 = 0;
groupLen11 = group11.getSize();
this.state = 27;
if (true) break;
case 27:
this.state = 14;
if (index11 < groupLen11) {
this.state = 9;
_coloptions = BA.ObjectToString(group11.Get(index11));}
if (true) break;

case 28:
this.state = 27;
index11++;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 13;
// An option matches when its text starts with the mode number; with mode 4, an option beginning
// with 4 is chosen. A later match overwrites an earlier one, and if nothing matches the string
// stays empty.
if (_coloptions.startsWith(BA.NumberToString(_tmpofflinemode))) {
this.state = 12;
}
if (true) break;

case 12:
this.state = 13;
_tmpofflinemode_string = _coloptions;
if (true) break;

case 13:
this.state = 28;
parent.__c.LogImpl("119333138","ColOptions:"+_coloptions,0);
if (true) break;

case 14:
this.state = 15;
if (true) break;

case 15:
this.state = 26;
if (true) break;

case 16:
this.state = 17;
parent._fprefdlg._clear();
parent._fprefdlg._loadfromjson(parent.__c.File.ReadString(parent.__c.File.getDirAssets(),"menu_neu.json"));
parent._fprefdlg._settitle("Settings");
_d = new Map();
// Prefills the dialog with the view's current flags, the matched option text, ClearOffline set to
// false and the tile server held in main.
_d = parent.__c.createMap(new Object[] {"offlineMode",parent._fcvmap._getofflinemode(),"showGrid",parent._fcvmap._getshowgrid(),"showCenter",parent._fcvmap._getshowcenter(),"showCenterLatLng",parent._fcvmap._getshowcenterlatlng(),"showZoom",parent._fcvmap._getshowzoom(),"showScale",parent._fcvmap._getshowscale(),"OnlineOffline",_tmpofflinemode_string,"ClearOffline",false,"T_Server",parent._main._ftilteserver});
parent.__c.WaitFor("complete", ba, this, parent._fprefdlg._showdialog(_d,"OK","CANCEL"));
this.state = 29;
return;
case 29:
this.state = 17;
_result = ((Number)result[0]).intValue();
if (true) break;

case 17:
this.state = 24;
// Only the positive answer applies and stores the changes. Any other answer skips everything
// below, including clearing the offline store.
if (_result==parent._fxui.DialogResponse_Positive) {
this.state = 19;
}
if (true) break;

case 19:
this.state = 20;
parent._fcvmap._setofflinemode(BA.ObjectToBoolean(_d.Get("offlineMode")));
parent._fcvmap._setshowgrid(BA.ObjectToBoolean(_d.Get("showGrid")));
parent._fcvmap._setshowcenter(BA.ObjectToBoolean(_d.Get("showCenter")));
parent._fcvmap._setshowcenterlatlng(BA.ObjectToBoolean(_d.Get("showCenterLatLng")));
parent._fcvmap._setshowzoom(BA.ObjectToBoolean(_d.Get("showZoom")));
parent._fcvmap._setshowscale(BA.ObjectToBoolean(_d.Get("showScale")));
// The chosen tile server is written straight into main's shared field, so other code that reads it
// sees the change at once.
parent._main._ftilteserver = BA.ObjectToString(_d.Get("T_Server"));
_s = BA.ObjectToString(_d.GetDefault("OnlineOffline",""));
// the option text starts with the mode digit
_b = (byte) Double.parseDouble(_s.substring(0,1));
parent._fcvmap._setofflinemode_multi(_b);
parent.__c.LogImpl("119333171","Show Center: "+BA.ObjectToString(parent._fcvmap._getshowcenter()),0);
// Keeps _fmap in step with the view, so a later redraw that reads _fmap shows the same centre
// mark.
parent._fmap.fShowCenter = parent._fcvmap._getshowcenter();
_m = new Map();
_m.Initialize();
// Stores the settings under the same key names that _b4xpage_created reads back through _osm_key,
// so they apply again at the next start.
_m.Put("ShowGrid",parent._fcvmap._getshowgrid());
_m.Put("ShowCenter",parent._fcvmap._getshowcenter());
_m.Put("fShowCenterLatLng",parent._fcvmap._getshowcenterlatlng());
_m.Put("fShowZoom",parent._fcvmap._getshowzoom());
_m.Put("fShowScale",parent._fcvmap._getshowscale());
_m.Put("OfflineMode_Multi",_b);
parent._main._setuppage._kvs._savesetupmap("OSM",_m);
if (true) break;

case 20:
this.state = 23;
// The offline store is cleared only after the new settings are saved, and only when ClearOffline
// was ticked.
if (BA.ObjectToBoolean(_d.GetDefault("ClearOffline",false))) {
this.state = 22;
}
if (true) break;

case 22:
this.state = 23;
parent._fcvmap._emptydb();
if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = -1;
if (true) break;

default:
if (true) break;
            }
        }
    }
}
/**
 * Raised by the view once it can take a map. From here on _fmap drives the view, and this call
 * draws it for the first time.
 */
public String  _fcvmap_ready() throws Exception{
_fcvmap._setmap(_fmap);
_fmap.fShowCompass = false;
// Reads ShowCenter from the stored settings again and applies it to the view.
_fcvmap._setshowcenter(_servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("ShowCenter",0))));
__c.LogImpl("119070986","Draw #3",0);
_fcvmap._draw();
return "";
}
/**
 * Only logs half the given scale as the distance covered by 128 pixels; nothing on screen changes.
 */
public String  _fcvmap_scaleclicked(double _ascale) throws Exception{
__c.LogImpl("119464193","128px = \t"+BA.NumberToString(_ascale/2.0)+" meters",0);
return "";
}
/**
 * Joins the data and types of all clicked shapes, and the joined type text decides the message
 * box. One line gives "line" and an Info box; one image gives "image" and a box titled Berg. Two
 * shapes run together, for example "lineimage", which matches neither case, so no box is shown.
 */
public String  _fcvmap_shapesclicked(comaputilities._tmaplatlng _amaplatlng,List _shapes) throws Exception{
String _cbshape_data = "";
String _cbshape_type = "";
for (int _i = 0; _i <= _shapes.getSize()-1; _i++) {
_cbshape_data = _cbshape_data+""+__c.SmartStringFormatter("",__c.CallSubNew(ba,_shapes.Get(_i),"getShape_Data"))+""+__c.SmartStringFormatter("","\n")+"";
_cbshape_type = _cbshape_type+BA.ObjectToString(__c.CallSubNew(ba,_shapes.Get(_i),"getShape_Type"));
}
__c.LogImpl("119595275","-+-+-+-+-+-+-+-+-",0);
__c.LogImpl("119595276",_cbshape_data,0);
__c.LogImpl("119595277",_cbshape_type,0);
__c.LogImpl("119595278","-+-+-+-+-+-+-+-+-",0);
switch (BA.switchObjectToInt(_cbshape_type,"line","image")) {
case 0: {
_fxui.MsgboxAsync(ba,_cbshape_data,"Info");
 break; }
case 1: {
_fxui.MsgboxAsync(ba,_cbshape_data,"Berg");
 break; }
default:
 break;
}
return "";
}
public String  _fcvmap_zoomlevelchanged(int _azoomlevel) throws Exception{
return "";
}
/**
 * Finds the highest zoom level at which a distance in km still fits both the form height and the
 * form width. For each axis it keeps the last level whose metres-per-pixel value exceeds the
 * needed one, then returns the smaller of the two levels.
 */
public byte  _getzoomlevel_dist(double _kmbreit,int _dir) throws Exception{
double _verh = 0;
double _verw = 0;
byte _zylevel = 0;
byte _zxlevel = 0;
// blue log colour
__c.LogImpl("119005441","getZoomLevel",-16776961);
// metres per pixel needed to fit the distance into the form
_verh = _kmbreit*1000.0/_form.getHeight();
_verw = _kmbreit*1000.0/_form.getWidth();
// Example: 100 km on a form 500 px high needs 200 m/px. Level 9 (305.492) is still above that and
// level 10 (152.746) is not, so the height gives 9. On a form 800 px wide, 125 m/px gives 10, and
// the result is 9. If the needed value is at least 156412, neither level moves from 0.
for (int _i = 0; _i <= 19; _i++) {
if (_verh<_varzoomlevel[_i]) {
_zylevel = (byte) (_i);}
if (_verw<_varzoomlevel[_i]) {
_zxlevel = (byte) (_i);}
}
return (byte) (__c.Min(_zylevel,_zxlevel));
}
/**
 * Must be called before the page is used, because innerInitialize creates the BA and every field
 * object. Returns the instance itself.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
__c.LogImpl("118677761","Init OSM #1",0);
return this;
}
/**
 * Closes the 500 ms window, so the next click starts a new first click.
 */
public String  _kartetimerdouble_tick() throws Exception{
// no second click in time: reset the double click detection
__c.LogImpl("119726337","KarteTimerDouble_Tick",0);
_kartetimerrun = false;
_kartetimerdouble.setEnabled(false);
return "";
}
/**
 * Resets the map to the default view at 51, 13 with zoom 9 and no items, but only when a drawing
 * or a double-click zoom has set the flag. A repeated call with no change in between does nothing.
 */
public String  _loesche_karte() throws Exception{
List _lst_mapitems = null;
if (_varwaszumloeschen) {
__c.LogImpl("118939906","L\u00f6sche Karte",0);
_lst_mapitems = new List();
_lst_mapitems.Initialize();
_fmap.Initialize();
_fmap = _comaputilities._initmap(_comaputilities._initlatlng(51.0,13.0),9,0.0,false,true,false,false,false,false,true,true,false,true,_lst_mapitems,true,false,_comaputilities._initgps(_comaputilities._initlatlng(0.0,0.0),0));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("ShowCenter",0))));
_fmap.fShowCompass = false;
__c.LogImpl("118939921","Draw #2",0);
_fcvmap._draw();
_varwaszumloeschen = false;
 }
return "";
}
/**
 * Receives the wheel events set up in _b4xpage_created. A negative deltaY zooms out one level, and
 * any other value, including 0, zooms in one level.
 */
public Object  _scroll_event(String _methodname,Object[] _args) throws Exception{
JavaObject _scroll = null;
_scroll = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0]);
__c.LogImpl("118808834","Scroll Event: "+__c.SmartStringFormatter("",_scroll.RunMethod("getDeltaY",(Object[])(__c.Null)))+"",0);
if (BA.ObjectToNumber(_scroll.RunMethod("getDeltaY",(Object[])(__c.Null)))<0.0) {
_fcvmap._setzoomlevel(_fcvmap._getzoomlevel()-1);
_fcvmap._draw();}
else {
_fcvmap._setzoomlevel(_fcvmap._getzoomlevel()+1);
_fcvmap._draw();}
return __c.Null;
}
/**
 * Draws a line from a start point to a destination, with pins at both ends, and fits the zoom and
 * centre to the two points. It reads LatVon, LonVon, LatZum and LonZum in degrees, and optionally
 * Band, NameVon, NameZum and NameLine.
 */
public String  _zeichne_karte_line(Map _karteninfo) throws Exception{
double _radius = 0;
double _strecke = 0;
double _entfernung = 0;
double _beta = 0;
double _richtung = 0;
double _richtungingrad = 0;
byte _zoomlevel = 0;
String _filename = "";
String _zieltext = "";
StringBuilderWrapper _messageline = null;
SQL _sql1 = null;
Map _m2 = null;
Map _mlast = null;
Map _m2zum = null;
List _lst_mapitems = null;
comaputilities._tmaptilenumberoffset _vy = null;
comaputilities._tmaptilenumberoffset _vx = null;
comaputilities._tmaptilenumberoffset _zy = null;
comaputilities._tmaptilenumberoffset _zx = null;
__c.LogImpl("118874369","Zeichne_Karte_Linie",0);
__c.LogImpl("118874370",BA.ObjectToString(_karteninfo),0);
// earth radius in km
_radius = 6378.137;
// great circle angle between start and destination
_strecke = __c.ACos(__c.SinD(BA.ObjectToNumber(_karteninfo.Get("LatVon")))*__c.SinD(BA.ObjectToNumber(_karteninfo.Get("LatZum")))+__c.CosD(BA.ObjectToNumber(_karteninfo.Get("LatVon")))*__c.CosD(BA.ObjectToNumber(_karteninfo.Get("LatZum")))*__c.CosD(BA.ObjectToNumber(_karteninfo.Get("LonVon"))-BA.ObjectToNumber(_karteninfo.Get("LonZum"))));
_entfernung = _radius*_strecke;
// bearing in radians
if (__c.Sin(BA.ObjectToNumber(_karteninfo.Get("LonZum"))-BA.ObjectToNumber(_karteninfo.Get("LonVon")))>=0.0) {
_beta = __c.ACos((__c.SinD(BA.ObjectToNumber(_karteninfo.Get("LatZum")))-__c.SinD(BA.ObjectToNumber(_karteninfo.Get("LatVon")))*__c.Cos(_strecke))/(__c.Sin(_strecke)*__c.CosD(BA.ObjectToNumber(_karteninfo.Get("LatVon")))));
 }else {
_beta = 2.0*__c.cPI-__c.ACos((__c.SinD(BA.ObjectToNumber(_karteninfo.Get("LatZum")))-__c.SinD(BA.ObjectToNumber(_karteninfo.Get("LatVon")))*__c.Cos(_strecke))/(__c.Sin(_strecke)*__c.CosD(BA.ObjectToNumber(_karteninfo.Get("LatVon")))));
 }
// Converts the bearing from radians to degrees.
_richtung = _beta*(180.0/__c.cPI)*10.0/10.0;
// reduce the bearing to the angle within its quadrant
if (_richtung<=90.0) {
__c.LogImpl("118874394","<=90",0);
_richtungingrad = _richtung;
 }else if (_richtung<=180.0) {
_richtungingrad = _richtung-90.0;
 }else if (_richtung<=270.0) {
_richtungingrad = _richtung-180.0;
 }else {
_richtungingrad = _richtung-270.0;
 }
// NumberFormat rounds the reduced angle to a whole number, and its grouping commas are removed
// before parsing; 45.4 becomes 45. The zoom level itself comes from the distance and the form
// size.
_zoomlevel = _getzoomlevel_dist(_entfernung,(int) Double.parseDouble(__c.NumberFormat(_richtungingrad,1,0).replace(",","")));
__c.LogImpl("118874411","xxxxx",0);
__c.LogImpl("118874427",BA.ObjectToString(_karteninfo.GetDefault("Band","2m")),0);
__c.LogImpl("118874429","XXXXXX",0);
// Default destination pin. It is kept when Statistik.db is missing, the name is absent or the
// default, or Band is not one of the four listed bands.
_filename = "pin_multi.png";
_messageline = new StringBuilderWrapper();
_messageline.Initialize();
_zieltext = BA.ObjectToString(_karteninfo.GetDefault("NameZum","Ziel"));
try {
// with statistics available, the destination pin shows the band results
if (__c.File.Exists(_starter._pfad_karten,"Statistik.db") && !_zieltext.equals("Ziel") && !_zieltext.equals("")) {
_sql1 = new SQL();
_sql1.InitializeSQLite(_starter._pfad_karten,"Statistik.db",false);
// Row 1 of TimeStamp gives the date and time shown in the pin label; row 2 is only logged.
_m2 = _dbutils._executemap(_sql1,"SELECT * FROM TimeStamp WHERE ID = 1",(String[])(__c.Null));
__c.LogImpl("118874442",BA.ObjectToString(_m2),0);
_mlast = _dbutils._executemap(_sql1,"SELECT * FROM TimeStamp WHERE ID = 2",(String[])(__c.Null));
__c.LogImpl("118874445",BA.ObjectToString(_mlast),0);
// Finds the statistics row whose Berg column contains the destination name; the % wildcards allow
// a partial match.
_m2zum = _dbutils._executemap(_sql1,"SELECT * FROM StatistikZum WHERE Berg LIKE ?",new String[] {"%"+BA.ObjectToString(_karteninfo.GetDefault("NameZum","Ziel"))+"%"});
__c.LogImpl("118874448",BA.ObjectToString(_m2zum),0);
_zieltext = ""+__c.SmartStringFormatter("",_m2zum.Get("berg"))+", Statistikwerte von: "+__c.SmartStringFormatter("",_m2.Get("datum"))+", "+__c.SmartStringFormatter("",_m2.Get("zeit"))+"\n2m  : "+__c.SmartStringFormatter("",_m2zum.Get("m2"))+", "+__c.SmartStringFormatter("",_m2zum.Get("m2_calls"))+"  \n70cm: "+__c.SmartStringFormatter("",_m2zum.Get("cm70"))+", "+__c.SmartStringFormatter("",_m2zum.Get("cm70_calls"))+"\n23cm: "+__c.SmartStringFormatter("",_m2zum.Get("cm23"))+", "+__c.SmartStringFormatter("",_m2zum.Get("cm23_calls"))+"\n13cm: "+__c.SmartStringFormatter("",_m2zum.Get("cm13"))+", "+__c.SmartStringFormatter("",_m2zum.Get("cm13_calls"))+"";
// build the pin file name from the results of the two bands
_messageline.Append("pin_");
int _ii = 0;
// The band picks which two columns colour the pin. 2m and 70cm use m2 and cm70, 23cm and 13cm use
// cm23 and cm13. Any other band leaves _ii at 0, and the default pin is kept.
switch (BA.switchObjectToInt(_karteninfo.GetDefault("Band","2m"),"2m","70cm","23cm","13cm")) {
case 0:
case 1: {
__c.LogImpl("118874460","2/70",0);
_ii = 1;
 break; }
case 2:
case 3: {
__c.LogImpl("118874463","23/13",0);
_ii = 3;
 break; }
default:
 break;
}
if (_ii>0) {
// Runs twice and adds an underscore before the second band's letter.
for (int _i = _ii; _i <= _ii+1; _i++) {
String _s = "";
switch (_i) {
case 1: {
_s = BA.ObjectToString(_m2zum.Get("m2"));
 break; }
case 2: {
_messageline.Append("_");
_s = BA.ObjectToString(_m2zum.Get("cm70"));
 break; }
case 3: {
_s = BA.ObjectToString(_m2zum.Get("cm23"));
 break; }
case 4: {
_messageline.Append("_");
_s = BA.ObjectToString(_m2zum.Get("cm13"));
 break; }
default:
 break;
}
// Maps each value to a colour letter: - gives b, X gives g, 5 gives r, and anything else gives y.
// For example, m2 = X and cm70 = - yield pin_g_b.png.
switch (BA.switchObjectToInt(_s,"-","X","5")) {
case 0: {
_messageline.Append("b");
 break; }
case 1: {
_messageline.Append("g");
 break; }
case 2: {
_messageline.Append("r");
 break; }
default: {
_messageline.Append("y");
 break; }
}
 }
_messageline.Append(".png");
_filename = _messageline.ToString();
 }
 }
 }
       catch (Exception e64) {
			// A failure while reading the statistics is only logged. Drawing goes on with whatever
			// file name and label were set before the failure.
			ba.setLastException(e64);
__c.LogImpl("118874501",BA.ObjectToString(__c.LastException(ba)),0);
 }
// The database is closed after the try block, so it is also closed when a query fails after it was
// opened.
if (_sql1 != null && _sql1.IsInitialized()) {
_sql1.Close();
}
_lst_mapitems = new List();
_lst_mapitems.Initialize();
// red line from start to destination
_lst_mapitems.Add(_comaputilities._instanceshapeline(_fcvmap,_comaputilities._initshapeline(_comaputilities._initlatlng(BA.ObjectToNumber(_karteninfo.Get("LatVon")),BA.ObjectToNumber(_karteninfo.Get("LonVon"))),_comaputilities._initlatlng(BA.ObjectToNumber(_karteninfo.Get("LatZum")),BA.ObjectToNumber(_karteninfo.Get("LonZum"))),_fxui.Color_Red,__c.DipToCurrent(2),_karteninfo.GetDefault("NameLine",""))));
// Two pins are placed on the start point, one labelled PointX and one labelled with NameVon or
// Home. Each bitmap is scaled to 30 by 40 dip.
_lst_mapitems.Add(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_karteninfo.Get("LatVon")),BA.ObjectToNumber(_karteninfo.Get("LonVon"))),B4XViewWrapper.XUI.LoadBitmapResize(__c.File.getDirAssets(),"pin-orange-dot.png",__c.DipToCurrent(30),__c.DipToCurrent(40),true),0.0,"PointX")));
_lst_mapitems.Add(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_karteninfo.Get("LatVon")),BA.ObjectToNumber(_karteninfo.Get("LonVon"))),B4XViewWrapper.XUI.LoadBitmapResize(__c.File.getDirAssets(),"pin-pink-dot.png",__c.DipToCurrent(30),__c.DipToCurrent(40),true),0.0,_karteninfo.GetDefault("NameVon","Home"))));
_lst_mapitems.Add(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_karteninfo.Get("LatZum")),BA.ObjectToNumber(_karteninfo.Get("LonZum"))),B4XViewWrapper.XUI.LoadBitmapResize(__c.File.getDirAssets(),_filename,__c.DipToCurrent(30),__c.DipToCurrent(40),true),0.0,_zieltext)));
_fmap.Initialize();
// Converts both points to tile numbers at the chosen zoom; the offsets of the latitude tiles
// decide whether to zoom out.
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_karteninfo.Get("LatVon")),_zoomlevel);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_karteninfo.Get("LonVon")),_zoomlevel);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_karteninfo.Get("LatZum")),_zoomlevel);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_karteninfo.Get("LonZum")),_zoomlevel);
__c.LogImpl("118874521","vY: "+__c.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+__c.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+__c.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+__c.SmartStringFormatter("",(Object)(_zx))+"",0);
// a point too close to the tile edge: zoom out one level
if (_vy.fOffset<50.0 || _zy.fOffset<50.0) {
__c.LogImpl("118874527","--->> Zoom -1 wegen Offset",0);
_zoomlevel--;
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_karteninfo.Get("LatVon")),_zoomlevel);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_karteninfo.Get("LonVon")),_zoomlevel);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_karteninfo.Get("LatZum")),_zoomlevel);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_karteninfo.Get("LonZum")),_zoomlevel);
__c.LogImpl("118874534","vY: "+__c.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+__c.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+__c.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+__c.SmartStringFormatter("",(Object)(_zx))+"",0);
 }
// Centres the map on the mean of both coordinates; for example, 51, 13 and 51, 14 give 51, 13.5.
_varcentervalue = _comaputilities._initlatlng((BA.ObjectToNumber(_karteninfo.Get("LatVon"))+BA.ObjectToNumber(_karteninfo.Get("LatZum")))/2.0,(BA.ObjectToNumber(_karteninfo.Get("LonVon"))+BA.ObjectToNumber(_karteninfo.Get("LonZum")))/2.0);
_fmap = _comaputilities._initmap(_varcentervalue,_zoomlevel,0.0,false,true,false,false,false,false,true,true,false,true,_lst_mapitems,true,false,_comaputilities._initgps(_comaputilities._initlatlng(0.0,0.0),0));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool((int) BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault("ShowCenter",0))));
_fmap.fShowCompass = false;
// Lets _loesche_karte later remove the line and pins.
_varwaszumloeschen = true;
__c.LogImpl("118874557","Draw #1",0);
_fcvmap._draw();
return "";
}
/**
 * Stores the sender first, then dispatches B4XPAGE_CREATED directly and returns SubNotFound for
 * any other name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
