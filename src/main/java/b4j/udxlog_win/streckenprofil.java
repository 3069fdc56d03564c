/*
 * Draws an elevation profile between two coordinates, shows it in a chart page, and moves the map
 * to any point the user drags the chart cursor over. The caller sets the start and destination
 * coordinates, the route length in km and a bearing, then calls ZeichneProfil. That routine first
 * looks for a zlib-compressed JSON profile in the local Elevation.db cache. If none is found, it
 * asks a web elevation service and caches the answer. The result reaches ZeichneProfil through a
 * Wait For on api_elevation_fin, which both fetch routines raise whether they succeed or fail. The
 * plotted list is then kept in _resultlist, where the cursor handler looks up coordinates by chart
 * index.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.randomaccessfile.CompressedStreams;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class streckenprofil extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by all instances: it is filled on the first initialization and
     * copied into each new instance's FxBA.
     */
    public static HashMap<String, Method> htSubs;

    /**
     * Creates the FxBA once per instance and then runs class_globals, which must come before any
     * other member is used because it creates the chart, label, lists and SQL wrappers. In shell
     * mode it is called by reflection, otherwise through raiseEvent2.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.streckenprofil", this);
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            this.ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", streckenprofil.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public JFX _fx = null;
    public Form _form = null;
    /**
     * Start ("v") and destination ("z") longitude and latitude in decimal degrees, set by the
     * caller before ZeichneProfil runs. As text they also form the cache key in Elevation.db.
     */
    public double _vlond = 0.0;
    public double _vlatd = 0.0;
    public double _zlond = 0.0;
    public double _zlatd = 0.0;
    /**
     * Route length in km, used both for the sample count in the OpenElevation request and for the
     * km labels under each bar.
     */
    public double _strecke = 0.0;
    /**
     * Bearing in degrees: below 180 the points are plotted from start to destination, otherwise in
     * reverse order, and the axis names swap as well.
     */
    public int _winkel = 0;
    public xchart _xchart1 = null;
    public LabelWrapper _lbl_chart = null;
    /**
     * Points currently plotted, in chart order, so a chart cursor index maps directly to an entry
     * here.
     */
    public List _resultlist = null;
    /**
     * Raw list built by the fetch routines and handed back through API_Elevation_Fin.
     */
    public List _resultlist_org = null;
    public SQL _sql_elev = null;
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

    public streckenprofil() {
    }
    /**
     * Fetches elevations along the straight line between two points in a single GET request, then
     * reduces each returned geoPoint to a map holding only elevation, latitude and longitude.
     */
    public static class ResumableSub_API_elevationapi extends BA.ResumableSub {
        public ResumableSub_API_elevationapi(b4j.udxlog_win.streckenprofil parent,double _latvon,double _latzum,double _lonvon,double _lonzum) {
            this.parent = parent;
            this._latvon = _latvon;
            this._latzum = _latzum;
            this._lonvon = _lonvon;
            this._lonzum = _lonzum;
        }
        b4j.udxlog_win.streckenprofil parent;
        double _latvon;
        double _latzum;
        double _lonvon;
        double _lonzum;
        List _locations = null;
        httpjob _getelev = null;
        String _dls = "";
        JSONParser _parser = null;
        Map _jroot = null;
        List _geopoints = null;
        Map _colgeopoints = null;
        BA.IterableList group19;
        int index19;
        int groupLen19;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        // Each case is one step of the routine, and state -1 ends it. A WaitFor stores the next
        // state and returns, and resume is called again with the job as result[0].
        while (true) {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent.__c.LogImpl("1117964801","API_elevationapi",0);
_locations = new List();
_locations.Initialize();
// The shared result list is reset here, so a failed request still hands back an empty, initialized
// list.
parent._resultlist_org.Initialize();
parent._resultlist_org.Clear();
parent.__c.LogImpl("1117964811","Rufe Daten ab",0);
_getelev = new httpjob();
// The path is start lat,lon / destination lat,lon, with SRTM_GL3 data and no resolution reduction.
_dls = "https://api.elevationapi.com/api/Elevation/line/"+parent.__c.SmartStringFormatter("",(Object)(_latvon))+","+parent.__c.SmartStringFormatter("",(Object)(_lonvon))+"/"+parent.__c.SmartStringFormatter("",(Object)(_latzum))+","+parent.__c.SmartStringFormatter("",(Object)(_lonzum))+"?dataSet=SRTM_GL3&reduceResolution=0";
parent.__c.LogImpl("1117964814",_dls,0);
_getelev._initialize(ba,"GetElev",parent);
_getelev._download(_dls);
// Suspends until this particular job raises JobDone, then resumes in state 11.
parent.__c.WaitFor("jobdone", ba, this, (Object)(_getelev));
this.state = 11;
return;
case 11:
this.state = 1;
_getelev = (httpjob) result[0];
if (true) break;

case 1:
this.state = 10;
if (_getelev._success) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent.__c.LogImpl("1117964821","Sucess",0);
_parser = new JSONParser();
_parser.Initialize(_getelev._getstring());
_jroot = new Map();
_jroot = _parser.NextObject();
_geopoints = new List();
// geoPoints is a JSON array of objects, and the loop in states 12, 6 and 13 walks over it.
_geopoints = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _jroot.Get((Object)("geoPoints")));
if (true) break;

case 4:
this.state = 7;
_colgeopoints = new Map();
group19 = _geopoints;
index19 = 0;
groupLen19 = group19.getSize();
this.state = 12;
if (true) break;

case 6:
this.state = 13;
// Copies only three keys, so any other fields in the response are not kept in the result.
parent._resultlist_org.Add(parent.__c.createMap(new Object[]{(Object)("elevation"),(Object)(_colgeopoints.Get((Object)("elevation"))),(Object)("latitude"),(Object)(_colgeopoints.Get((Object)("latitude"))),(Object)("longitude"),(Object)(_colgeopoints.Get((Object)("longitude")))}).getObject());
if (true) break;

case 13:
this.state = 12;
index19++;
if (true) break;

case 7:
this.state = 10;
if (true) break;

case 9:
this.state = 10;
parent.__c.LogImpl("1117964833","Error",0);
parent.__c.LogImpl("1117964834",_getelev._errormessage,0);
parent._lbl_chart.setText("Fehler beim anfordern der Daten");
 if (true) break;

// Both the success and the error path end here: the job is released and the list is passed on
// through API_Elevation_Fin, even when it is empty.
case 10:
this.state = -1;
_getelev._release();
parent.__c.LogImpl("1117964840","Fin",0);
parent.__c.LogImpl("1117964841",BA.NumberToString(parent._resultlist_org.getSize()),0);
parent.__c.CallSubNew2(ba,(Object)(parent),"API_Elevation_Fin",(Object)(parent._resultlist_org));
if (true) break;

case 12:
this.state = 7;
// Loop test: while entries remain, the next one is loaded into _colgeopoints and state 6 adds it;
// otherwise control goes to state 7 and then to the shared end.
if (index19 < groupLen19) {
this.state = 6;
_colgeopoints = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group19.Get(index19));
}
if (true) break;

            }
        }
    }
}
    /**
     * Alternative fetch that builds the sample points itself and POSTs them as JSON. The answer's
     * "results" array then replaces the shared result list.
     */
    public static class ResumableSub_API_OpenElevation extends BA.ResumableSub {
        public ResumableSub_API_OpenElevation(b4j.udxlog_win.streckenprofil parent,double _latvon,double _latzum,double _lonvon,double _lonzum) {
            this.parent = parent;
            this._latvon = _latvon;
            this._latzum = _latzum;
            this._lonvon = _lonvon;
            this._lonzum = _lonzum;
        }
        b4j.udxlog_win.streckenprofil parent;
        double _latvon;
        double _latzum;
        double _lonvon;
        double _lonzum;
        List _locations = null;
        int _interval = 0;
        double _interval_lat = 0;
        double _interval_lon = 0;
        List _lat_list = null;
        List _lon_list = null;
        double _lat0 = 0;
        double _lon0 = 0;
        double _lat_step = 0;
        double _lon_step = 0;
        int _i = 0;
        JSONParser.JSONGenerator _jsongenerator = null;
        Map _m = null;
        httpjob _getelev = null;
        JSONParser _parser = null;
        Map _jroot = null;
        int step21;
        int limit21;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent.__c.LogImpl("1117899265","API_OpenElevation",0);
_locations = new List();
_locations.Initialize();
parent._resultlist_org.Initialize();
_interval = (int) (0);
_interval_lat = 0;
_interval_lon = 0;
// at most 900 sample points, one every 125 m of the route
_interval = (int) (parent.__c.Min((double) (900),(parent._strecke*1000)/(double)125));
_interval_lat = (parent._zlatd-parent._vlatd)/(double)_interval;
_interval_lon = (parent._zlond-parent._vlond)/(double)_interval;
parent.__c.LogImpl("1117899285","Intervall: "+parent.__c.SmartStringFormatter("",(Object)(_interval))+"",0);
_lat_list = new List();
_lon_list = new List();
_lat_list.Initialize();
_lon_list.Initialize();
_lat_list.Add((Object)(parent._vlatd));
_lon_list.Add((Object)(parent._vlond));
_lat0 = parent._vlatd;
_lon0 = parent._vlond;
// The start point goes first, and the loop from 1 to _interval inclusive adds _interval more
// points, so _interval+1 locations are sent and the last one lands on the destination.
_locations.Add(parent.__c.createMap(new Object[]{(Object)("latitude"),(Object)(_lat0),(Object)("longitude"),(Object)(_lon0)}).getObject());
_lat_step = 0;
_lon_step = 0;
if (true) break;

case 1:
this.state = 4;
step21 = 1;
limit21 = _interval;
_i = (int) (1) ;
this.state = 11;
if (true) break;

case 3:
this.state = 12;
// The position is built by repeated addition rather than by start + i*step, so rounding errors in
// the double values build up along the route.
_lat_step = _lat0+_interval_lat;
_lon_step = _lon0+_interval_lon;
_lon0 = _lon_step;
_lat0 = _lat_step;
_locations.Add(parent.__c.createMap(new Object[]{(Object)("latitude"),(Object)(_lat_step),(Object)("longitude"),(Object)(_lon_step)}).getObject());
if (true) break;

case 4:
this.state = 5;
_jsongenerator = new JSONParser.JSONGenerator();
_m = new Map();
_m.Initialize();
// The request body has the form {"locations":[{"latitude":..,"longitude":..},..]}.
_m.Put((Object)("locations"),(Object)(_locations.getObject()));
_jsongenerator.Initialize(_m);
parent.__c.LogImpl("1117899318","Rufe Daten ab",0);
_getelev = new httpjob();
_getelev._initialize(ba,"GetElev",parent);
_getelev._poststring("https://api.open-elevation.com/api/v1/lookup",_jsongenerator.ToString());
// Sets the content type after poststring has built the request, so the body is sent as JSON.
_getelev._getrequest().SetContentType("application/json");
parent.__c.WaitFor("jobdone", ba, this, (Object)(_getelev));
this.state = 13;
return;
case 13:
this.state = 5;
_getelev = (httpjob) result[0];
if (true) break;

case 5:
this.state = 10;
if (_getelev._success) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
parent.__c.LogImpl("1117899328","Sucess",0);
_parser = new JSONParser();
_parser.Initialize(_getelev._getstring());
_jroot = new Map();
_jroot = _parser.NextObject();
// On success the list is swapped for the parsed "results" array. On error it stays the empty list
// initialized in state 0.
parent._resultlist_org = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _jroot.Get((Object)("results")));
 if (true) break;

case 9:
this.state = 10;
parent.__c.LogImpl("1117899337","Error",0);
parent.__c.LogImpl("1117899338",_getelev._errormessage,0);
parent._lbl_chart.setText("Fehler beim anfordern der Daten");
 if (true) break;

case 10:
this.state = -1;
_getelev._release();
parent.__c.LogImpl("1117899344","Größe: "+BA.NumberToString(parent._resultlist_org.getSize()),0);
parent.__c.CallSubNew2(ba,(Object)(parent),"API_Elevation_Fin",(Object)(parent._resultlist_org));
if (true) break;

case 11:
this.state = 4;
if (step21 > 0 && _i <= limit21 || step21 < 0 && _i >= limit21) this.state = 3;
if (true) break;

case 12:
this.state = 11;
_i = ((int)(0 + _i + step21)) ;
if (true) break;
            }
        }
    }
}
/**
 * When the page is about to close, it saves the window geometry under its page id and returns
 * True, which lets the close go ahead.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.streckenprofil parent) {
this.parent = parent;
}
b4j.udxlog_win.streckenprofil parent;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
parent.__c.LogImpl("1118226945","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
parent.__c.ReturnFromResumableSub(this, true);
return;

}
}
}
}public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
// Sets up the page with its layout, title and icon, then shows the hint label in place of the
// chart until a profile has been drawn.
__c.LogImpl("1117768193","Create Strecken Profil",0);
_root = _root1;
_root.LoadLayout("LinkPfad",ba);
_b4xpages._settitle(this,"Höhenprofil");
_form = _b4xpages._getnativeparent(this);
_form = _b4xpages._getnativeparent(this);
_form.setIcon(_fx.LoadImage(__c.File.getDirAssets(),"logo.png").getObject());
_lbl_chart.setVisible(__c.True);
_lbl_chart.setText("Streckenprofil"+__c.CRLF+"(Daten werden bereitgestellt von elevationapi.com,"+__c.CRLF+"siehe auch Handbuch)");
_xchart1._setvisible(__c.False);
return "";
}
/**
 * Saves the form geometry each time the page disappears or is resized, so the stored layout stays
 * current.
 */
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("1118161409","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_resize(int _wi,int _hi) throws Exception{
__c.LogImpl("1118292481","=>Resize"+_b4xpages._getpageid(this)+": "+BA.NumberToString(_wi)+", "+BA.NumberToString(_hi),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Creates fresh wrappers for each UI and data field and zeroes the coordinates, route length and
 * bearing.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_fx = new JFX();
_form = new Form();
_vlond = 0;
_vlatd = 0;
_zlond = 0;
_zlatd = 0;
_strecke = 0;
_winkel = 0;
_xchart1 = new xchart();
_lbl_chart = new LabelWrapper();
_resultlist = new List();
_resultlist_org = new List();
_sql_elev = new SQL();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
__c.LogImpl("1117702657","Init Strecken Profil",0);
return this;
}
/**
 * Empty target for the JobDone events of the HTTP jobs; the results are taken by the Wait For
 * calls in the fetch routines.
 */
public void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Clears and redraws the chart, then hides it and shows the default hint text again.
 */
public String  _loescheprofil() throws Exception{
_xchart1._cleardata();
_xchart1._drawchart();
_xchart1._setvisible(__c.False);
_lbl_chart.setVisible(__c.True);
_lbl_chart.setText("Streckenprofil"+__c.CRLF+"(Daten werden bereitgestellt von elevationapi.com,"+__c.CRLF+"siehe auch Handbuch)");
return "";
}
public String  _xchart1_cursortouch(int _action,int _index) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map1 = null;
comaputilities._tmaplatlng _posx = null;
// action 2: cursor moved, move the map to the touched point
if (_action==2) { 
_map1 = new anywheresoftware.b4a.objects.collections.Map();
// _index is the chart's bar index, so it points into _resultlist in plotted order, which may be
// reversed when the bearing is 180 or more.
_map1.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_resultlist.Get(_index)));
_posx = new comaputilities._tmaplatlng();
_posx.fLat /*double*/  = BA.ObjectToNumber(_map1.Get((Object)("latitude")));
_posx.fLng /*double*/  = BA.ObjectToNumber(_map1.Get((Object)("longitude")));
_main._page_osm_karte._fcvmap._moveto(_posx,"PointX");
 };
return "";
}
/**
 * Starts the drawing routine. It runs up to its first wait and then returns to the caller.
 */
public void  _zeichneprofil() throws Exception{
ResumableSub_ZeichneProfil rsub = new ResumableSub_ZeichneProfil(this);
rsub.resume(ba, null);
}
/**
 * Loads the profile from the cache or the web, puts it in plotting order, and draws two lines.
 * "Höhe" is the terrain, and "Direkt" is a straight line from the first plotted elevation to the
 * last. Errors during cache access go to catch states that only log them.
 */
public static class ResumableSub_ZeichneProfil extends BA.ResumableSub {
public ResumableSub_ZeichneProfil(b4j.udxlog_win.streckenprofil parent) {
this.parent = parent;
}
b4j.udxlog_win.streckenprofil parent;
int _interval = 0;
CompressedStreams _compress = null;
anywheresoftware.b4a.objects.collections.List _loclist = null;
String _q = "";
int _id = 0;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _c = null;
byte[] _b = null;
anywheresoftware.b4j.objects.collections.JSONParser _jsonparser = null;
anywheresoftware.b4a.objects.collections.List _reslist = null;
anywheresoftware.b4j.objects.collections.JSONParser.JSONGenerator _jsongenerator = null;
byte[] _compressed = null;
int _i = 0;
int _minh = 0;
int _maxh = 0;
double _streckepunkt = 0;
double _p = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _temp_z_org = 0;
int _temp_s_org = 0;
int _temp_z = 0;
int _temp_s = 0;
double _h_stufe = 0;
double _h = 0;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.Map _colresults = null;
int _elevation = 0;
int step62;
int limit62;
BA.IterableList group91;
int index91;
int groupLen91;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

while (true) {
  try {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
parent.__c.LogImpl("1117833729","vLat: "+parent.__c.SmartStringFormatter("",(Object)(parent._vlatd))+parent.__c.CRLF+"vLon: "+parent.__c.SmartStringFormatter("",(Object)(parent._vlond))+parent.__c.CRLF+"zLat: "+parent.__c.SmartStringFormatter("",(Object)(parent._zlatd))+parent.__c.CRLF+"zLon: "+parent.__c.SmartStringFormatter("",(Object)(parent._zlond))+parent.__c.CRLF+"Strekenlänge: "+parent.__c.SmartStringFormatter("",(Object)(parent._strecke))+parent.__c.CRLF+"Winkel: "+parent.__c.SmartStringFormatter("",(Object)(parent._winkel))+"",0);
_interval = (int) (0);
_compress = new CompressedStreams();
_loclist = new anywheresoftware.b4a.objects.collections.List();
_loclist.Initialize();
_loclist.Clear();
parent._lbl_chart.setVisible(parent.__c.True);
parent._lbl_chart.setText("Lade Daten....");
parent._xchart1._setvisible(parent.__c.False);
if (true) break;

case 1:
this.state = 29;
// If the database file exists, it is opened for a cache lookup; otherwise it is created along with
// the Elevation table.
if (parent.__c.File.Exists(parent._starter._pfad_service,"Elevation.db")) { 
this.state = 3;
}else {
this.state = 28;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 26;
// Any exception from here on goes to state 25, which logs it and carries on, leaving _loclist
// empty so that the web fetch follows.
this.catchState = 25;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 25;
parent._sql_elev.InitializeSQLite(parent._starter._pfad_service,"Elevation.db",parent.__c.False);
// look up a cached profile for this route
_q = "SELECT id FROM Elevation WHERE (LatVon = '"+parent.__c.SmartStringFormatter("",(Object)(parent._vlatd))+"' AND LatZum ='"+parent.__c.SmartStringFormatter("",(Object)(parent._zlatd))+"' AND LonVon = '"+parent.__c.SmartStringFormatter("",(Object)(parent._vlond))+"' AND LonZum ='"+parent.__c.SmartStringFormatter("",(Object)(parent._zlond))+"')";
parent.__c.LogImpl("1117833751",_q,0);
// The id comes back as text and is parsed through double. A parse failure takes the catch path
// described above.
_id = (int)(Double.parseDouble(parent._sql_elev.ExecQuerySingleResult(_q)));
parent.__c.LogImpl("1117833753","ID: "+BA.NumberToString(_id),0);
if (true) break;

case 7:
this.state = 23;
// An id of 0 or less skips reading the blob.
if (_id>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 19;
this.catchState = 18;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 18;
_c = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_c = parent._sql_elev.ExecQuery("SELECT Daten FROM Elevation WHERE id = '"+parent.__c.SmartStringFormatter("",(Object)(_id))+"'");
 if (true) break;

case 13:
this.state = 16;
if (_c.NextRow()) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// The Daten blob is zlib-compressed UTF-8 JSON: an array of maps with an elevation key, written by
// state 34.
_b = _compress.DecompressBytes(_c.GetBlob("Daten"),"zlib");
_jsonparser = new anywheresoftware.b4j.objects.collections.JSONParser();
_jsonparser.Initialize(parent.__c.BytesToString(_b,(int) (0),_b.length,"UTF-8"));
_loclist = new anywheresoftware.b4a.objects.collections.List();
_loclist = _jsonparser.NextArray();
 if (true) break;

case 16:
this.state = 19;
 if (true) break;

case 18:
this.state = 19;
this.catchState = 25;
// Errors while reading the row are only logged at this inner level, and the result set is still
// closed in state 19.
parent.__c.LogImpl("1117833767",parent.__c.LastException(ba).getMessage(),0);
 if (true) break;

case 19:
this.state = 22;
this.catchState = 25;
if (_c.IsInitialized()) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_c.Close();
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 26;
this.catchState = 25;
if (true) break;

case 25:
this.state = 26;
this.catchState = 0;
parent.__c.LogImpl("1117833777",BA.ObjectToString(parent.__c.LastException(ba)),0);
 if (true) break;

case 26:
this.state = 29;
this.catchState = 0;
 if (true) break;

case 28:
this.state = 29;
// Passing True lets SQLite create the file. The table stores the four coordinates as text plus the
// compressed blob, and id is an autoincrement key.
parent._sql_elev.InitializeSQLite(parent._starter._pfad_service,"Elevation.db",parent.__c.True);
parent._sql_elev.ExecNonQuery("CREATE TABLE IF NOT EXISTS Elevation(id INTEGER PRIMARY KEY AUTOINCREMENT, LatVon TEXT, LatZum TEXT, LonVon TEXT, LonZum TEXT, Daten BLOB)");
 if (true) break;

case 29:
this.state = 38;
// nothing cached: fetch the profile from the web service
if (_loclist.getSize()<1) { 
this.state = 31;
}else {
this.state = 37;
}if (true) break;

case 31:
this.state = 32;
// Starts the elevationapi fetch and waits for API_Elevation_Fin, whose list argument comes back as
// result[0].
parent._api_elevationapi(parent._vlatd,parent._zlatd,parent._vlond,parent._zlond);
parent.__c.WaitFor("api_elevation_fin", ba, this, null);
this.state = 70;
return;
case 70:
this.state = 32;
_reslist = (anywheresoftware.b4a.objects.collections.List) result[0];
if (true) break;

case 32:
this.state = 35;
// Only a non-empty response is compressed and stored, so failed fetches are not cached.
if (_reslist.getSize()>0) { 
this.state = 34;
}if (true) break;

case 35:
this.state = 38;
if (true) break;

case 34:
this.state = 35;
parent.__c.LogImpl("1117833791",BA.ObjectToString(_reslist),0);
_jsongenerator = new anywheresoftware.b4j.objects.collections.JSONParser.JSONGenerator();
_jsongenerator.Initialize2(_reslist);
_compressed = new byte[(int) (0)];
_compressed = _compress.CompressBytes(_jsongenerator.ToString().getBytes("UTF8"),"zlib");
parent._sql_elev.ExecNonQuery2("INSERT OR REPLACE INTO Elevation(LatVon, LatZum, LonVon, LonZum, Daten) VALUES (?,?,?,?,?)",parent.__c.ArrayToList(new Object[]{parent.__c.SmartStringFormatter("",(Object)(parent._vlatd)),parent.__c.SmartStringFormatter("",(Object)(parent._zlatd)),parent.__c.SmartStringFormatter("",(Object)(parent._vlond)),parent.__c.SmartStringFormatter("",(Object)(parent._zlond)),(Object)(_compressed)}));
 if (true) break;

case 37:
this.state = 38;
// Cache hit: the decoded JSON array becomes the working result list.
_reslist = new anywheresoftware.b4a.objects.collections.List();
_reslist.Initialize2(_loclist);
 if (true) break;

case 38:
this.state = 69;
// An empty list, whether from a failed fetch or a blank cache entry, goes to state 68, which only
// logs. The chart then stays hidden and the label keeps showing the loading text.
if (_reslist.getSize()>0) { 
this.state = 40;
}else {
this.state = 68;
}if (true) break;

case 40:
this.state = 41;
// Number of gaps between points. For example, 5 points give 4 gaps, which is the divisor for both
// the km labels and the straight-line steps.
_interval = (int) (_reslist.getSize()-1);
parent._resultlist.Initialize();
parent._resultlist.Clear();
if (true) break;

case 41:
this.state = 50;
if (parent._winkel<180) { 
this.state = 43;
}else {
this.state = 45;
}if (true) break;

case 43:
this.state = 50;
parent._resultlist.Initialize2(_reslist);
if (true) break;

case 45:
this.state = 46;
if (true) break;

case 46:
this.state = 49;
// The bearing is 180 or more, so the list is copied from its last index down to 0, which reverses
// the plotting order.
step62 = (int) (-1);
limit62 = (int) (0);
_i = (int) (_reslist.getSize()-1);
this.state = 71;
if (true) break;

case 48:
this.state = 72;
parent._resultlist.Add(_reslist.Get(_i));
 if (true) break;

case 49:
this.state = 50;
 if (true) break;

case 50:
this.state = 51;
_minh = 0;
_maxh = 0;
// The minimum starts high so the first elevation replaces it. The maximum starts at 0, so it never
// drops below 0.
_minh = (int) (500000);
_streckepunkt = parent._strecke/(double)_interval;
_p = parent._strecke;
_m = new anywheresoftware.b4a.objects.collections.Map();
// Elevations of the first and last plotted points, which are the ends of the straight "Direkt"
// line.
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(parent._resultlist.Get((int) (0))));
_temp_z_org = (int) (BA.ObjectToNumber(_m.Get((Object)("elevation"))));
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(parent._resultlist.Get((int) (parent._resultlist.getSize()-1))));
_temp_s_org = (int) (BA.ObjectToNumber(_m.Get((Object)("elevation"))));
_temp_s = (int) (0);
_temp_z = (int) (0);
if (true) break;

case 51:
this.state = 56;
if (parent._winkel<180) { 
this.state = 53;
}else {
this.state = 55;
}if (true) break;

case 53:
this.state = 56;
_temp_z = _temp_z_org;
_temp_s = _temp_s_org;
// The line starts at the first plotted elevation and steps to the last. For example, from 100 to
// 300 m over 4 gaps the step is 50, giving 100, 150, 200, 250 and 300.
_h_stufe = (_temp_s-_temp_z)/(double)_interval;
_h = _temp_z;
 if (true) break;

// With the list reversed, the two end values are swapped back, so the line again runs from the
// first plotted point to the last.
case 55:
this.state = 56;
_temp_z = _temp_s_org;
_temp_s = _temp_z_org;
_h_stufe = (_temp_z-_temp_s)/(double)_interval;
_h = _temp_s;
 if (true) break;

case 56:
this.state = 57;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
parent._xchart1._cleardata();
parent._xchart1._addline("Höhe",B4XViewWrapper.XUI.Color_DarkGray);
parent._xchart1._addline("Direkt",B4XViewWrapper.XUI.Color_Red);
if (true) break;

case 57:
this.state = 60;
_colresults = new anywheresoftware.b4a.objects.collections.Map();
group91 = parent._resultlist;
index91 = 0;
groupLen91 = group91.getSize();
this.state = 73;
if (true) break;

case 59:
this.state = 74;
// Each bar gets two values: the terrain elevation at index 0 and the straight-line height at index
// 1.
_elevation = (int) (BA.ObjectToNumber(_colresults.Get((Object)("elevation"))));
_minh = (int) (parent.__c.Min(_minh,_elevation));
_maxh = (int) (parent.__c.Max(_maxh,_elevation));
parent._xchart1._addbarmultiplepoint(""+parent.__c.SmartStringFormatter("",(Object)(parent.__c.NumberFormat(_p,(int) (1),(int) (1))))+"km",new double[]{_elevation,_h});
_p = _p-_streckepunkt;
_h = _h+_h_stufe;
_l.Add((Object)(_elevation));
 if (true) break;

case 60:
this.state = 61;
parent._xchart1._setautomaticscale(parent.__c.False);
// Both series use the same fixed range, the data padded by 5 m with the lower bound clamped at 0.
// For example, elevations from 120 to 480 give a range of 115 to 485.
parent._xchart1._setyscalenminvalue((int) (0),parent.__c.Max((double) (0),(double) (_minh-5)));
parent._xchart1._setyscalenminvalue((int) (1),parent.__c.Max((double) (0),(double) (_minh-5)));
parent._xchart1._setyscalenmaxvalue((int) (0),(double) (_maxh+5));
parent._xchart1._setyscalenmaxvalue((int) (1),(double) (_maxh+5));
parent._xchart1._setscalevalues("1!5!10");
parent._xchart1._setdifferentscales(parent.__c.True);
if (true) break;

case 61:
this.state = 66;
// The axis names follow the plotting order set by the bearing, so the left axis names the end the
// profile starts from.
if (parent._winkel>180) { 
this.state = 63;
}else {
this.state = 65;
}if (true) break;

case 63:
this.state = 66;
parent._xchart1._setyaxisname("zum QTH");
parent._xchart1._setyaxisname2("Eigener Standort");
 if (true) break;

case 65:
this.state = 66;
parent._xchart1._setyaxisname2("zum QTH");
parent._xchart1._setyaxisname("Eigener Standort");
 if (true) break;

case 66:
this.state = 69;
parent._xchart1._setdrawxscale(parent.__c.False);
parent._xchart1._setxaxisname("");
parent._xchart1._settitle("");
parent._xchart1._drawchart();
parent._xchart1._setvisible(parent.__c.True);
parent._lbl_chart.setVisible(parent.__c.False);
parent._lbl_chart.setText("");
 if (true) break;

case 68:
this.state = 69;
parent.__c.LogImpl("1117833914","Error Zeichne Profil",0);
parent.__c.LogImpl("1117833915",BA.ObjectToString(parent.__c.LastException(ba)),0);
 if (true) break;

case 69:
this.state = -1;
// The database is closed whichever path was taken, including the paths that logged errors.
parent._sql_elev.Close();
if (true) break;

case 71:
this.state = 49;
// Countdown loop test: with a step of -1 it runs while _i is at least 0.
if (step62 > 0 && _i <= limit62 || step62 < 0 && _i >= limit62) this.state = 48;
if (true) break;

case 72:
this.state = 71;
_i = ((int)(0 + _i + step62)) ;
if (true) break;

case 73:
this.state = 60;
if (index91 < groupLen91) {
this.state = 59;
_colresults = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap) group91.Get(index91));}
if (true) break;

case 74:
this.state = 73;
index91++;
if (true) break;
    }
  } catch (Exception e) {
    // Exceptions raised outside a try region (catchState 0) are rethrown; otherwise the routine
    // jumps to the catch state and records the exception for LastException.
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
 * Starts the elevationapi routine and returns a wrapper for it. The argument order is both
 * latitudes, then both longitudes.
 */
public Common.ResumableSubWrapper  _api_elevationapi(double _latvon,double _latzum,double _lonvon,double _lonzum) throws Exception{
ResumableSub_API_elevationapi rsub = new ResumableSub_API_elevationapi(this,_latvon,_latzum,_lonvon,_lonzum);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Empty target that the fetch routines raise; the Wait For in ZeichneProfil receives the list.
 */
public void  _api_elevation_fin(anywheresoftware.b4a.objects.collections.List _reslist) throws Exception{
}
public Common.ResumableSubWrapper  _api_openelevation(double _latvon,double _latzum,double _lonvon,double _lonzum) throws Exception{
ResumableSub_API_OpenElevation rsub = new ResumableSub_API_OpenElevation(this,_latvon,_latzum,_lonvon,_lonzum);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Only B4XPAGE_CREATED is dispatched here by name. Every other sub name returns SubNotFound so the
 * caller falls back to other lookup.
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
