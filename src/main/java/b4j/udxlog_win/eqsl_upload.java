/*
 * Uploads two lists of ADIF records to eQSL and reports the counts back to main. The home list is
 * sent with the first account and the port list with the second. _eqsl_service_start runs the home
 * list through Upload_Liste and, if that worked, the port list. Upload_Liste writes the records
 * into one temp file in chunks and hands each chunk to UploadFile, which posts it and has
 * _parsehtml read the reply. Each step is a resumable sub that pauses at WaitFor and is resumed by
 * a CallSubDelayed to an empty *_fin sub, and the counters and lists are static state shared
 * across these steps.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

public class eqsl_upload {
public static eqsl_upload mostCurrent = new eqsl_upload();
public static BA ba;
 
static {
    // The FxBA gives this static module its sub dispatch, and loadHtSubs registers the class's
    // subs so CallSubDelayed can reach them by name, such as "Upload_Liste".
    ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.eqsl_upload", null);
    ba.loadHtSubs(eqsl_upload.class);
    if (ba.getClass().getName().endsWith("ShellBA")) {
        ba.raiseEvent2(null, true, "SHELL", false);
        ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.eqsl_upload", ba);
    }
}

public static Common __c = null;
public static JFX _fx = null;
/**
 * Credentials for the home list, used by Upload_Liste when its label is "Home".
 */
public static String _eqsl_pw_1 = "";
public static String _eqsl_user_1 = "";
/**
 * Credentials for the port list, used by Upload_Liste for any label other than "Home".
 */
public static String _eqsl_pw_2 = "";
public static String _eqsl_user_2 = "";
/**
 * Added to by _parsehtml over all files of a run, reset at service start and shown in the final
 * summary.
 */
public static int _successcounter = 0;
public static int _dupcounter = 0;
/**
 * Number of records in the temp file being written; set back to 0 after each chunk upload.
 */
public static int _countqsos = 0;
/**
 * Size of both lists together, the denominator of the progress text.
 */
public static int _countmengeupload = 0;
/**
 * Running count of records written across both lists in this run.
 */
public static int _countuploaded = 0;
/**
 * Header lines written at the top of each temp file before any record.
 */
public static anywheresoftware.b4a.objects.collections.List _adif_header = null;
public static anywheresoftware.b4a.objects.collections.List _liste_home = null;
public static anywheresoftware.b4a.objects.collections.List _liste_port = null;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.gpx_service _gpx_service = null;
public static b4j.udxlog_win.karte _karte = null;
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
    return eqsl_upload.class;
}
/**
 * Starts the upload run; control returns here at the sub's first WaitFor while it carries on
 * later.
 */
public static void  _eqsl_service_start() throws Exception{
ResumableSub_eQSL_Service_Start rsub = new ResumableSub_eQSL_Service_Start(null);
rsub.resume(ba, null);
}
public static class ResumableSub_eQSL_Service_Start extends BA.ResumableSub {
public ResumableSub_eQSL_Service_Start(b4j.udxlog_win.eqsl_upload parent) {
this.parent = parent;
}
b4j.udxlog_win.eqsl_upload parent;
private boolean _erfolg = false;
private anywheresoftware.b4a.keywords.StringBuilderWrapper _txtret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
Common.LogImpl("1105512961","Start Sevice eQSL",0);
// Counters are reset so one run does not add to the totals of an earlier one.
_successcounter = (int) (0);
_dupcounter = (int) (0);
_countqsos = (int) (0);
_countuploaded = (int) (0);
// Taken before any upload so the progress can read, for 200 home and 250 port records, for example
// 230/450.
_countmengeupload = _liste_home.getSize()+_liste_port.getSize();
if (true) break;

case 1:
this.state = 6;
// the portable account falls back to the home account
if (_eqsl_user_2.equals("")) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 6;
_eqsl_user_2 = _eqsl_user_1;
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if (_eqsl_pw_2.equals("")) { 
this.state = 9;
;}
if (true) break;

case 9:
this.state = 12;
_eqsl_pw_2 = _eqsl_pw_1;
 if (true) break;

case 12:
this.state = 13;
// The delayed call runs only after this sub has paused at the following WaitFor, so the
// upload_liste_fin event cannot arrive before the wait is in place.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,eqsl_upload.getObject(),"Upload_Liste",(Object)(_liste_home),(Object)("Home"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", ba, this, null);
this.state = 21;
return;
case 21:
this.state = 13;
// result[0] is the boolean that Upload_Liste passed to Upload_liste_Fin.
_erfolg = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("1105512982"," Upload Home erfolgt: "+BA.ObjectToString(_erfolg),0);
 if (true) break;

case 13:
this.state = 16;
// the portable list is only uploaded after the home list succeeded
if (_erfolg) { 
this.state = 15;
;}
if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,eqsl_upload.getObject(),"Upload_Liste",(Object)(_liste_port),(Object)("Port"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", ba, this, null);
this.state = 22;
return;
case 22:
this.state = 16;
_erfolg = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("1105512986"," Upload Port erfolgt: "+BA.ObjectToString(_erfolg),0);
 if (true) break;

case 16:
this.state = 17;
_txtret = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txtret.Initialize();
// Processed is success plus duplicates: 180 added and 20 dups reads "200 von" the combined list
// size.
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF+"<BR>Add Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_successcounter))+"\n<BR>Dups: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dupcounter))+"\n<BR>Verarbeitet: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_successcounter+_dupcounter))+" von "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_liste_home.getSize()+_liste_port.getSize()))+"\t\n");
if (true) break;

case 17:
this.state = 20;
// _erfolg holds the home result, or the port result when the port list ran, so a false from either
// appends the localized user/password message.
if (_erfolg==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 19;
;}
if (true) break;

case 19:
this.state = 20;
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("<BR>");
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("<BR>");
_txtret.Append(main._loc._localize("txt_UserPass_err"));
 if (true) break;

case 20:
this.state = -1;
// Hands the summary text to main, then switches the progress dialog off.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,main.getObject(),"UploadToeQSL_Fin",(Object)(_txtret.ToString()));
anywheresoftware.b4a.keywords.Common.LogImpl("1105513003","eQSL Upload Beendet",0);
_servicemodul._progdiagalt_off();
if (true) break;

            }
        }
    }
}
/**
 * Empty target sub: the WaitFor in the start sub takes the value passed to it by CallSubDelayed.
 */
public static void  _upload_liste_fin(boolean _erfolg) throws Exception{
}
/**
 * Reads an eQSL reply, adds to the shared duplicate and success counters, and returns false only
 * when a segment reports that user and password did not match.
 */
public static boolean  _parsehtml(String _res) throws Exception{
String[] _s = null;
int _z = 0;
String[] _ss = null;
boolean _erfolg = false;
anywheresoftware.b4a.keywords.Common.LogImpl("1105709569","ParseHTML",0);
anywheresoftware.b4a.keywords.Common.LogImpl("1105709570",_res,0);
_erfolg = anywheresoftware.b4a.keywords.Common.True;
try {
// Keeps the text after the first BODY> match and splits it into segments at br>. If the reply has
// no BODY>, index 1 throws, the catch logs it, and the method returns true with nothing counted.
_s = anywheresoftware.b4a.keywords.Common.Regex.Split2("BODY>",(int) (2),_res);
_s = anywheresoftware.b4a.keywords.Common.Regex.Split2("br>",(int) (2),_s[(int) (1)]);
{
final int step13 = 1;
final int limit13 = (int) (_s.length-1);
_z = (int) (0) ;
for (;_z <= limit13 ;_z = _z + step13 ) {
if (_s[_z].toLowerCase().contains("bad record: duplicate")) { 
_dupcounter = (int) (_dupcounter+1);
 };
if (_s[_z].toLowerCase().contains("records add")) { 
// the part before "out of" holds the number of added records
_ss = anywheresoftware.b4a.keywords.Common.Regex.Split2("out of",(int) (2),_s[_z]);
// Example: "Result: 12 out of 15 records added" gives "Result: 12 " before "out of", which becomes
// "12" after lowercasing, removing "result:" and trimming, so 12 is added. A number that does not
// parse throws, and the remaining segments are not read.
_successcounter = (int) (_successcounter+(double)(Double.parseDouble(_ss[(int) (0)].toLowerCase().replace("result:","").trim())));
 };
if (_s[_z].toLowerCase().contains("no match on eqsl_user/eqsl_pswd")) { 
_erfolg = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
 } 
       catch (Exception e51) {
			// Counts added before the failure are kept, and the return flag keeps whatever value
			// it had.
			ba.setLastException(e51);
anywheresoftware.b4a.keywords.Common.LogImpl("1105709589","Fehler bei ParseHTML",0);
anywheresoftware.b4a.keywords.Common.LogImpl("1105709590",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("1105709593",BA.ObjectToString(_erfolg),0);
return _erfolg;
}
/**
 * Puts module state back to empty credentials, zero counters and new empty lists; the start sub
 * reads the list sizes, so these lists must exist before a run.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_eqsl_pw_1 = "";
_eqsl_user_1 = "";
_eqsl_pw_2 = "";
_eqsl_user_2 = "";
_successcounter = (int) (0);
_dupcounter = (int) (0);
_countqsos = (int) (0);
_countmengeupload = (int) (0);
_countuploaded = (int) (0);
_adif_header = new anywheresoftware.b4a.objects.collections.List();
_liste_home = new anywheresoftware.b4a.objects.collections.List();
_liste_port = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Uploads one list and signals Upload_liste_Fin with its result. The result is true for an empty
 * list or when the last upload worked, and false once a chunk upload fails.
 */
public static Common.ResumableSubWrapper  _upload_liste(anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) throws Exception{
ResumableSub_Upload_Liste rsub = new ResumableSub_Upload_Liste(null,_adif_liste_ul,_homeport);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Upload_Liste extends BA.ResumableSub {
public ResumableSub_Upload_Liste(b4j.udxlog_win.eqsl_upload parent,anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) {
this.parent = parent;
this._adif_liste_ul = _adif_liste_ul;
this._homeport = _homeport;
}
b4j.udxlog_win.eqsl_upload parent;
anywheresoftware.b4a.objects.collections.List _adif_liste_ul;
String _homeport;
private anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
/**
 * Set to 1 after a failed chunk so the final upload of the remainder is skipped.
 */
private byte _sucb = 0;
private int _maxqsos = 0;
private int _z = 0;
private String _txt_v = "";
private String _txt = "";
private boolean _suc = false;
int step9;
int limit9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("1105578497","Upload_Liste: "+_homeport+", "+BA.NumberToString(_adif_liste_ul.getSize()),0);
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sucb = (byte) (0);
// the list is uploaded in files of at most 200 QSOs
_maxqsos = (int) (200-1);
_z = 0;
_txt_v = "";
_txt = "";
_suc = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 34;
if (_adif_liste_ul.getSize()>0) { 
this.state = 3;
}else {
this.state = 33;
}if (true) break;

case 3:
this.state = 4;
// The temp file is deleted and opened without append, so each list starts from the header alone.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi");
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
_tw.WriteList(parent._adif_header);
if (true) break;

case 4:
this.state = 21;
step9 = 1;
// Loop bounds for z from 0 to size minus 1; state 35 tests the bound and state 36 steps it.
limit9 = (int) (_adif_liste_ul.getSize()-1);
_z = (int) (0) ;
this.state = 35;
if (true) break;

case 6:
this.state = 7;
_tw.WriteLine(BA.ObjectToString(_adif_liste_ul.Get(_z)));
parent._countqsos = (int) (parent._countqsos+1);
parent._countuploaded = (int) (parent._countuploaded+1);
if (true) break;

case 7:
this.state = 20;
// With _maxqsos at 199 a chunk is sent once 200 records are in the file; for 450 records this
// happens at records 200 and 400, and the last 50 go after the loop.
if (parent._countqsos>_maxqsos) { 
this.state = 9;
;}if (true) break;

case 9:
this.state = 10;
_tw.Close();
// Start number of the chunk: after the first chunk of a 450-record run, 200 minus 200 gives "QSO 0
// - 200/450".
_txt_v = BA.NumberToString(parent._countuploaded-parent._countqsos);
_txt = parent._main._loc._localize("txt_UpFile_eQSL")+anywheresoftware.b4a.keywords.Common.CRLF+"QSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._main.getObject(),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 10:
this.state = 15;
if ((_homeport).equals("Home")) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("1105578525","4-Upload Home",0);
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
 if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("1105578528","5-Upload Port",0);
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
 if (true) break;

case 15:
this.state = 16;
// UploadFile has already returned at its own WaitFor, so this wait is set up before its delayed
// UploadFile_Fin call arrives.
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", ba, this, null);
this.state = 37;
return;
case 37:
this.state = 16;
_suc = (Boolean) result[0];
if (true) break;

case 16:
this.state = 19;
if (_suc==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 18;
;}if (true) break;

case 18:
this.state = 19;
_sucb = (byte) (1);
// a failed upload ends the loop
this.state = 21;
 if (true) break;

case 19:
this.state = 20;
// Opening without append overwrites the uploaded chunk, and the header is written again for the
// next file.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
_tw.WriteList(parent._adif_header);
parent._countqsos = (int) (0);
 if (true) break;

case 20:
this.state = 36;
 if (true) break;

case 21:
this.state = 22;
_tw.Close();
if (true) break;

case 22:
this.state = 31;
// the remaining QSOs are uploaded unless an earlier upload failed
if (_suc==anywheresoftware.b4a.keywords.Common.True || _sucb==0) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
_txt_v = BA.NumberToString(parent._countuploaded-parent._countqsos);
_txt = parent._main._loc._localize("txt_UpFile_eQSL")+anywheresoftware.b4a.keywords.Common.CRLF+"QSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._main.getObject(),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 25:
this.state = 30;
if ((_homeport).equals("Home")) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
anywheresoftware.b4a.keywords.Common.LogImpl("1105578553","6-Upload Home",0);
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
 if (true) break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.LogImpl("1105578556","7-Upload Port",0);
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
 if (true) break;

case 30:
this.state = 31;
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", ba, this, null);
this.state = 38;
return;
case 38:
this.state = 31;
_suc = (Boolean) result[0];
 if (true) break;

case 31:
this.state = 34;
 if (true) break;

case 33:
this.state = 34;
// An empty list counts as success, so the start sub still goes on to the port list.
_suc = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 34:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("1105578565","Upload Liste Suc: "+BA.ObjectToString(_suc),0);
// Resumes the WaitFor in the start sub with this list's result.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent.getObject(),"Upload_liste_Fin",(Object)(_suc));
if (true) break;

case 35:
this.state = 21;
if ((step9 > 0 && _z <= limit9) || (step9 < 0 && _z >= limit9)) this.state = 6;
if (true) break;

case 36:
this.state = 35;
_z = (int) (0+_z + step9);
 if (true) break;

            }
        }
    }
}
public static void  _uploadfile_fin(boolean _suc) throws Exception{
}
/**
 * Posts the temp file with the given account to eQSL's ADIF import. It signals UploadFile_Fin with
 * the parsed result, or with false when the HTTP job failed.
 */
public static Common.ResumableSubWrapper  _uploadfile(String _user,String _pw) throws Exception{
ResumableSub_UploadFile rsub = new ResumableSub_UploadFile(null,_user,_pw);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_UploadFile extends BA.ResumableSub {
public ResumableSub_UploadFile(b4j.udxlog_win.eqsl_upload parent,String _user,String _pw) {
this.parent = parent;
this._user = _user;
this._pw = _pw;
}
b4j.udxlog_win.eqsl_upload parent;
String _user;
String _pw;
private httpjob _h_eqsl = null;
private httpjob._multipartfiledata _fd = null;
private boolean _sucret = false;
private anywheresoftware.b4a.objects.collections.Map _nv = null;
private String _sresult = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("1105644033","Upload eQSL File",0);
_h_eqsl = new httpjob();
_fd = new httpjob._multipartfiledata();
_sucret = anywheresoftware.b4a.keywords.Common.False;
_fd.Initialize();
_fd.Dir = anywheresoftware.b4a.keywords.Common.File.getDirTemp();
_fd.FileName = "UDXLog_eQSL_Upload_tmp.adi";
_fd.KeyName = "Filename";
_fd.ContentType = "application/octet-stream";
_nv = new anywheresoftware.b4a.objects.collections.Map();
_nv.Initialize();
// Form fields sent with the file: account, password, file name and the submit value.
_nv.Put((Object)("EQSL_USER"),(Object)(_user));
_nv.Put((Object)("EQSL_PSWD"),(Object)(_pw));
_nv.Put((Object)("FILE"),(Object)("UDXLog_eQSL_Upload_tmp.adi"));
_nv.Put((Object)("SUBMIT"),(Object)("Upload It"));
_h_eqsl._initialize(ba,"",eqsl_upload.getObject());
_h_eqsl._postmultipart("https://www.eQSL.cc/qslcard/ImportADIF.cfm",_nv,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_fd)}));
// 2*60*1000 = 120000 ms, a two-minute limit for each file.
_h_eqsl._getrequest().setTimeout((int) (2*60*1000));
// Passing the job as sender means only this job's JobDone resumes the sub.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_eqsl);
this.state = 7;
return;
case 7:
this.state = 1;
_h_eqsl = (httpjob) result[0];
if (true) break;

case 1:
this.state = 6;
if (_h_eqsl._success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// Only a successful HTTP job is parsed; a reply reporting a login mismatch still yields false
// through _parsehtml.
_sresult = _h_eqsl._getstring();
_sucret = _parsehtml(_sresult);
 if (true) break;

case 5:
this.state = 6;
_sucret = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("1105644062",_h_eqsl._errormessage,0);
 if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("1105644065","Upload File Fin: "+BA.ObjectToString(_sucret),0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent.getObject(),"UploadFile_Fin",(Object)(_sucret));
if (true) break;

            }
        }
    }
}
/**
 * Empty target sub; the JobDone event is taken by the WaitFor in UploadFile.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
}
