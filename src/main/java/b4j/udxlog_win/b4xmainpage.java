/*
 * Main window page of the logger. It loads the MainPage layout, offers the band choice and sends
 * its buttons to the pages that main._appstart registers. It also gathers the log rows into ADIF
 * records for the eQSL upload. Edits to the locator and reference fields restart an 800 ms timer,
 * so loc_service._setlocstatus runs once per pause in typing rather than on every key. Background
 * work reports back through main's static callbacks, which write into _lbl_info and _lbl_z_info
 * here. Closing the window saves its position, which main._appstart reads on the next start.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ComboBoxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Sub table shared by every instance: the first instance fills it from the class, and later
	 * instances reuse it.
	 */
	public static HashMap<String, Method> htSubs;

	/**
	 * Creates this instance's FxBA only once. It then raises class_globals, so the fields below
	 * get their objects before _initialize returns this.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xmainpage", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public Common __c = null;
	public B4XViewWrapper _root = null;
	public LabelWrapper _lbl_dist = null;
	public TextInputControlWrapper.TextFieldWrapper _lbl_vomberg = null;
	public TextInputControlWrapper.TextFieldWrapper _lbl_zumberg = null;
	public TextInputControlWrapper.TextFieldWrapper _lbl_locator_in = null;
	public TextInputControlWrapper.TextFieldWrapper _lbl_qrg = null;
	public TextInputControlWrapper.TextFieldWrapper _lbl_call = null;
	public LabelWrapper _lbl_z_info = null;
	public LabelWrapper _lbl_info = null;
	public ComboBoxWrapper _spinner1 = null;
	public CheckboxWrapper _view_karte = null;
	public CheckboxWrapper _view_profil = null;
	/**
	 * Set to "0" by _class_globals. main._appstart overwrites it with the Setup_SmallLayout
	 * setting, which is also "0" when the key is absent.
	 */
	public String _setup_smalllayout = "";
	/**
	 * Debounce timer of the locator and reference fields. It is only initialized in
	 * _b4xpage_created.
	 */
	public Timer _tmrloc = null;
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
	 * Creates the view and timer wrappers. The views get their controls only when _b4xpage_created
	 * loads the layout.
	 */
	public String _class_globals() throws Exception {
		_root = new B4XViewWrapper();
		_lbl_dist = new LabelWrapper();
		_lbl_vomberg = new TextInputControlWrapper.TextFieldWrapper();
		_lbl_zumberg = new TextInputControlWrapper.TextFieldWrapper();
		_lbl_locator_in = new TextInputControlWrapper.TextFieldWrapper();
		_lbl_qrg = new TextInputControlWrapper.TextFieldWrapper();
		_lbl_call = new TextInputControlWrapper.TextFieldWrapper();
		_lbl_z_info = new LabelWrapper();
		_lbl_info = new LabelWrapper();
		_spinner1 = new ComboBoxWrapper();
		_view_karte = new CheckboxWrapper();
		_view_profil = new CheckboxWrapper();
		_setup_smalllayout = "0";
		_tmrloc = new Timer();
		return "";
	}

	public Object _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		return this;
	}

	/**
	 * Runs when b4xpages creates the page. It loads the MainPage layout, then fills the band list
	 * and selects index 0, so "2m" is the band shown at start.
	 */
	public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
		__c.LogImpl("1200001", "MainPage Create", 0);
		_root = _root1;
		_root.LoadLayout("MainPage", ba);
		_b4xpages._settitle(this, "UDXLog");
		_spinner1.getItems().AddAll(__c.ArrayToList(new String[] {"2m", "70cm", "23cm", "13cm"}));
		_spinner1.setSelectedIndex(0);
		// distance and map are computed once the typing pauses
		_tmrloc.Initialize(ba, "tmrLoc", 800);
		return "";
	}

	/**
	 * Runs the close handling at once; callers wait on the returned wrapper for its Boolean.
	 */
	public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
		ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
		b4xmainpage parent;

		public ResumableSub_B4XPage_CloseRequest(b4xmainpage parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						this.state = -1;
						// the main window position is kept under "mainpage"
						starter._formtomap_save(main._mainform, "mainpage");
						// Returning True lets the window close. The prefix "mainpage" is the one
						// main._appstart checks as "mainpage_left" on the next start.
						Common.ReturnFromResumableSub(this, true);
						return;
					default:
						return;
				}
			}
		}
	}

	/**
	 * Each page id in these handlers must match the id used with _addpageandcreate in
	 * main._appstart, e.g. "Setup Page" or "OSM Karte".
	 */
	public String _btn_setup_click() throws Exception {
		_b4xpages._showpage("Setup Page");
		return "";
	}

	public String _btn_logview_click() throws Exception {
		_b4xpages._showpage("Logview Page");
		return "";
	}

	public String _btn_export_click() throws Exception {
		_b4xpages._showpage("Export Page");
		return "";
	}

	public String _btn_karte_click() throws Exception {
		_b4xpages._showpage("OSM Karte");
		return "";
	}

	/**
	 * The check later receives the continue/abort answers that page_logview sends as Dups_weiter.
	 */
	public String _btn_logcheck_click() throws Exception {
		logcheck._logcheck_start();
		return "";
	}

	// today's QSOs to eQSL: without own reference to the home account, the others to the portable account
	public String _btn_eqsl_click() throws Exception {
		SQL.ResultSetWrapper _cur = null;
		String _rec = "";
		// The four account settings are copied into eqsl_upload before anything else; a missing
		// key yields "".
		eqsl_upload._eqsl_user_1 = BA.ObjectToString(main._setuppage._kvs._setupkey.GetDefault("eQSL_User_1", ""));
		eqsl_upload._eqsl_pw_1 = BA.ObjectToString(main._setuppage._kvs._setupkey.GetDefault("eQSL_PW_1", ""));
		eqsl_upload._eqsl_user_2 = BA.ObjectToString(main._setuppage._kvs._setupkey.GetDefault("eQSL_User_2", ""));
		eqsl_upload._eqsl_pw_2 = BA.ObjectToString(main._setuppage._kvs._setupkey.GetDefault("eQSL_PW_2", ""));
		// The header and both lists are re-initialized on every click, so a second upload starts
		// empty instead of appending to the last one.
		eqsl_upload._adif_header.Initialize();
		eqsl_upload._adif_header.Add("UDXLog ADIF Export");
		eqsl_upload._adif_header.Add(_adiffeld("ADIF_VER", "3.1.0"));
		eqsl_upload._adif_header.Add(_adiffeld("PROGRAMID", "UDXLog"));
		eqsl_upload._adif_header.Add("<EOH>");
		eqsl_upload._liste_home.Initialize();
		eqsl_upload._liste_port.Initialize();
		// Column positions in this SELECT set the GetString2 indexes below: 0 Datum, 1 Zeit, 2
		// Call, 3 Send, 4 Recive, 5 Band, 6 Mode, 7 vomBerg, 9 Kommentar. zumBerg at 8 is not used
		// in the record.
		_cur = starter._sql_t.ExecQuery("SELECT Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM log ORDER BY Datum, Zeit");
		while (_cur.NextRow()) {
			// Empty or NULL values drop out through _adiffeld. For example, Zeit "12:34" becomes
			// "<TIME_ON:4>1234" and Band "70cm" becomes "<BAND:4>70cm".
			_rec = _adiffeld("CALL", _cur.GetString2(2)) + _adiffeld("QSO_DATE", _cur.GetString2(0))
					+ _adiffeld("TIME_ON", _nulltoempty(_cur.GetString2(1)).replace(":", "")) + _adiffeld("BAND", _cur.GetString2(5))
					+ _adiffeld("MODE", _cur.GetString2(6)) + _adiffeld("RST_SENT", _cur.GetString2(3))
					+ _adiffeld("RST_RCVD", _cur.GetString2(4)) + _kommentar(_nulltoempty(_cur.GetString2(9)))
					+ "<EOR>";
			// A vomBerg made only of spaces counts as empty and goes to the home list.
			if (_nulltoempty(_cur.GetString2(7)).trim().equals("")) {
				eqsl_upload._liste_home.Add(_rec);
			} else {
				eqsl_upload._liste_port.Add(_rec);
			}
		}
		_cur.Close();
		__c.LogImpl("1200010", "eQSL Upload: " + eqsl_upload._liste_home.getSize() + " Home, " + eqsl_upload._liste_port.getSize() + " Port", 0);
		// Cleared so that the result later set by main._uploadtoeqsl_fin through _showinfo is the
		// only text shown.
		_lbl_info.setText("");
		// The progress dialog opens before the service starts; its text is then updated through
		// main._progdiagalt_change.
		servicemodul._progdiagalt(main._loc._localize("txt_UpFile_eQSL"), _root);
		eqsl_upload._eqsl_service_start();
		return "";
	}

	// the comment column holds ADIF fields (<comment:n>..<gridsquare:n>..); plain text becomes COMMENT
	public String _kommentar(String _k) throws Exception {
		// A comment that already holds ADIF fields is kept, only trimmed. Otherwise "nice QSO"
		// becomes "<COMMENT:8>nice QSO", and an empty comment adds nothing.
		if (servicemodul._chkcommentcontadif(_k)) {
			return _k.trim();
		}
		return _adiffeld("COMMENT", _k.trim());
	}

	/**
	 * ResultSet strings are null for NULL columns; this turns them into "" so that trim and
	 * replace have a string to work on.
	 */
	private static String _nulltoempty(String _s) {
		return _s == null ? "" : _s;
	}

	/**
	 * Builds one ADIF field whose length is the value's character count: ("MODE", "FM") gives
	 * "<MODE:2>FM". Null or "" returns "", so the field is left out.
	 */
	public String _adiffeld(String _name, String _wert) throws Exception {
		if (_wert == null || _wert.equals("")) {
			return "";
		}
		return "<" + _name + ":" + _wert.length() + ">" + _wert;
	}

	/**
	 * Called by main._uploadtoeqsl_fin with the upload result.
	 */
	public String _showinfo(String _text) throws Exception {
		_lbl_info.setText(_text);
		return "";
	}

	// the info (name) of the call typed
	public String _lbl_call_textchanged(String _old, String _new) throws Exception {
		// Under 3 characters after trimming, the name label is cleared. From 3 characters on, the
		// upper-cased call is looked up, and the answer arrives later through
		// main._get_z_info_fin.
		if (_new.trim().length() >= 3) {
			service_zusatz_info._get_z_info("Name", _new.trim().toUpperCase());
		} else {
			_lbl_z_info.setText("");
		}
		return "";
	}

	public String _lbl_vomberg_textchanged(String _old, String _new) throws Exception {
		// The reference check gets the new text, the old text and the field itself; then the
		// position update is rescheduled.
		servicemodul._chk_refs(_new, _old, _lbl_vomberg);
		_restartloc();
		return "";
	}

	public String _lbl_zumberg_textchanged(String _old, String _new) throws Exception {
		servicemodul._chk_refs(_new, _old, _lbl_zumberg);
		_restartloc();
		return "";
	}

	public String _lbl_locator_in_textchanged(String _old, String _new) throws Exception {
		_restartloc();
		return "";
	}

	/**
	 * Unchecking does nothing. Checking shows the map page and schedules a new position update.
	 */
	public String _view_karte_checkedchange(boolean _checked) throws Exception {
		if (_checked) {
			_b4xpages._showpage("OSM Karte");
			_restartloc();
		}
		return "";
	}

	public String _view_profil_checkedchange(boolean _checked) throws Exception {
		if (_checked) {
			_restartloc();
		}
		return "";
	}

	/**
	 * Disabling and then re-enabling restarts the 800 ms count, so the tick fires only after 800
	 * ms without a further change.
	 */
	private void _restartloc() throws Exception {
		_tmrloc.setEnabled(false);
		_tmrloc.setEnabled(true);
	}

	public String _tmrloc_tick() throws Exception {
		// Switched off first, so one pause gives exactly one update instead of one every 800 ms.
		_tmrloc.setEnabled(false);
		loc_service._setlocstatus();
		return "";
	}

	// changed records go to a connected UDXLog client; none is connected in this program
	public String _senddata(byte[] _data) throws Exception {
		__c.LogImpl("1200020", "SendData: " + _data.length + " Bytes, kein Empfänger verbunden", 0);
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
			return _b4xpage_created((B4XViewWrapper) args[0]);
		}
		return BA.SubDelegator.SubNotFound;
	}
}
