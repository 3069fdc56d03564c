// Stand-in for the XUI Views library's custom view B4XComboBox, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.control.ComboBox;
import javafx.scene.layout.Pane;

/** A JavaFX ComboBox filling its base pane; a user choice raises SelectedIndexChanged(Index). */
public class b4xcombobox extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public Object _mcallback = null;
	public String _meventname = "";
	public B4XViewWrapper _mbase = null;
	public ComboBox<String> _cmbbox = null;
	private boolean silent;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xcombobox", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
		innerInitialize(_ba);
		_mcallback = _callback;
		_meventname = _eventname;
		_cmbbox = new ComboBox<>();
		return "";
	}

	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		Pane pane = (Pane) _base;
		_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), pane);
		_cmbbox.prefWidthProperty().bind(pane.widthProperty());
		_cmbbox.prefHeightProperty().bind(pane.heightProperty());
		pane.getChildren().add(_cmbbox);
		_cmbbox.getSelectionModel().selectedIndexProperty().addListener((o, oldV, newV) -> {
			if (silent || !Common.SubExists(ba, _mcallback, _meventname + "_SelectedIndexChanged")) {
				return;
			}
			try {
				Common.CallSubNew2(ba, _mcallback, _meventname + "_SelectedIndexChanged", newV.intValue());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		return "";
	}

	/** Replaces the items (their texts); nothing is selected until SelectedIndex is set. */
	public String _setitems(List _items) throws Exception {
		silent = true;
		try {
			_cmbbox.getItems().clear();
			for (int i = 0; i < _items.getSize(); i++) {
				_cmbbox.getItems().add(BA.ObjectToString(_items.Get(i)));
			}
		} finally {
			silent = false;
		}
		return "";
	}

	public int _getselectedindex() throws Exception {
		return _cmbbox.getSelectionModel().getSelectedIndex();
	}

	/** Selects without raising SelectedIndexChanged. */
	public String _setselectedindex(int _index) throws Exception {
		silent = true;
		try {
			_cmbbox.getSelectionModel().select(_index);
		} finally {
			silent = false;
		}
		return "";
	}

	/** The selected item's text, "" when nothing is selected. */
	public String _getselecteditem() throws Exception {
		String s = _cmbbox.getSelectionModel().getSelectedItem();
		return s == null ? "" : s;
	}


	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
