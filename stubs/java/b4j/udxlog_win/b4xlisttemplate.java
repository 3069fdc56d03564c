// Stand-in for the XUI Views library's class B4XListTemplate, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.TreeSet;

import javafx.scene.layout.Pane;

/**
 * A list of options shown by b4xdialog._showtemplate. Single selection: a click picks the item and closes the
 * dialog as positive. Multi selection: clicks toggle items; OK is enabled from MultiSelectionMinimum items on.
 */
public class b4xlisttemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public B4XViewWrapper _mbase = null;
	public customlistview _customlistview1 = null;
	public List _options = null;
	public boolean _allowmultiselection = false;
	public int _multiselectionminimum = 0;
	public String _selecteditem = "";
	public List _selecteditems = null;
	private b4xdialog dialog;
	private final TreeSet<Integer> selected = new TreeSet<>();

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xlisttemplate", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public String _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		Pane pane = new Pane();
		pane.setPrefSize(300, 400);
		_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), pane);
		_customlistview1 = new customlistview();
		_customlistview1._initialize(ba, this, "CustomListView1");
		_customlistview1._designercreateview(pane, null, new Map());
		_options = new List();
		_options.Initialize();
		_selecteditems = new List();
		_selecteditems.Initialize();
		return "";
	}

	// called by b4xdialog

	public B4XViewWrapper _getpanel(b4xdialog _dialog) throws Exception {
		return _mbase;
	}

	/** Fills the list from Options and sizes the panel to at most 400 px. */
	public String _show(b4xdialog _dialog) throws Exception {
		dialog = _dialog;
		selected.clear();
		_selecteditem = "";
		_customlistview1.clear();
		for (int i = 0; i < _options.getSize(); i++) {
			_customlistview1.addTextItem(BA.ObjectToString(_options.Get(i)), _options.Get(i));
		}
		((Pane) _mbase.getObject()).setPrefHeight(Math.max(80, Math.min(400, _options.getSize() * 40 + 4)));
		return "";
	}

	public String _dialogclosed(int _result) throws Exception {
		_selecteditems = new List();
		_selecteditems.Initialize();
		if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
			if (_allowmultiselection) {
				for (int i : selected) {
					_selecteditems.Add(_customlistview1.getValue(i));
				}
			} else if (!_selecteditem.equals("")) {
				_selecteditems.Add(_selecteditem);
			}
		}
		return "";
	}

	public String _customlistview1_itemclick(int _index, Object _value) throws Exception {
		_selecteditem = BA.ObjectToString(_value);
		if (!_allowmultiselection) {
			dialog._close(B4XViewWrapper.XUI.DialogResponse_Positive);
			return "";
		}
		if (!selected.remove(_index)) {
			selected.add(_index);
		}
		_customlistview1.setItemColor(_index, selected.contains(_index) ? _customlistview1._pressedcolor : _customlistview1._defaulttextbackgroundcolor);
		updateOk();
		return "";
	}

	/** In multi selection, OK waits for the minimum (also right after the dialog shows). */
	void updateOk() throws Exception {
		if (_allowmultiselection && dialog != null) {
			((javafx.scene.Node) dialog._getbutton(B4XViewWrapper.XUI.DialogResponse_Positive).getObject()).setDisable(selected.size() < _multiselectionminimum);
		}
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
