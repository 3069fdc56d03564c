/*
 * Keeps the Setup and OSM tables in the maps _setupkey and _osm_key. _initialize fills both
 * through servicemodul._readsetupmapencoded, and _savesetupmap writes a table through
 * servicemodul._writesetupmapencodet and then reloads the matching map. Until _initialize runs,
 * both fields hold the uninitialized Maps set by _class_globals.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

// the setup tables of UD_UDX.db held as maps (values encrypted on disk, booleans kept as 1/0)
public class kvs extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.kvs", this);
			// htSubs is static, so only the first instance scans the class and later instances
			// reuse that table.
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", kvs.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public Common __c = null;
	public Map _setupkey = null;
	public Map _osm_key = null;
	public main _main = null;
	public servicemodul _servicemodul = null;

	public String _class_globals() throws Exception {
		_setupkey = new Map();
		_osm_key = new Map();
		return "";
	}

	public Object _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		_loadall();
		return this;
	}

	public String _loadall() throws Exception {
		_setupkey = servicemodul._readsetupmapencoded("Setup");
		_osm_key = servicemodul._readsetupmapencoded("OSM");
		return "";
	}

	public String _savesetupmap(String _tabelle, Map _werte) throws Exception {
		Map _m = new Map();
		_m.Initialize();
		for (int _i = 0; _i <= _werte.getSize() - 1; _i++) {
			Object _v = _werte.GetValueAt(_i);
			// booleans are stored as 1/0, the readers take them as numbers
			if (_v instanceof Boolean) {
				_v = ((Boolean) _v) ? 1 : 0;
			}
			_m.Put(_werte.GetKeyAt(_i), _v);
		}
		servicemodul._writesetupmapencodet(_tabelle, _m);
		// switchObjectToInt gives 0 for "Setup", 1 for "OSM" and -1 for any other name, which is
		// still written but reloads no map; the match is case-sensitive.
		switch (BA.switchObjectToInt(_tabelle, "Setup", "OSM")) {
			case 0:
				_setupkey = servicemodul._readsetupmapencoded("Setup");
				break;
			case 1:
				_osm_key = servicemodul._readsetupmapencoded("OSM");
				break;
			default:
				break;
		}
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Records the sender and answers every sub with SubNotFound.
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
