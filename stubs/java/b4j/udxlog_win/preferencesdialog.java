// Stand-in for the B4XPreferencesDialog library's class PreferencesDialog, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A form built from the B4XPreferencesDialog designer JSON ("Items": key, title, type, options), shown in a
 * b4xdialog. ShowDialog fills the editors from the map; on OK (-1) it writes the edited values back into the same
 * map, then completes with the dialog's result.
 */
public class preferencesdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public b4xdialog _dialog = null;
	public B4XViewWrapper _mparent = null;
	public Object _mtitle = null;
	public int _mwidth = 0;
	public int _mheight = 0;
	final ArrayList<Item> items = new ArrayList<>();

	static class Item {
		String key, title, type;
		ArrayList<String> options = new ArrayList<>();
		Node editor;
	}

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.preferencesdialog", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public String _initialize(BA _ba, B4XViewWrapper _parent, Object _title, int _width, int _height) throws Exception {
		innerInitialize(_ba);
		_mparent = _parent;
		_mtitle = _title;
		_mwidth = _width;
		_mheight = _height;
		_dialog = new b4xdialog();
		_dialog._initialize(ba, _parent);
		return "";
	}

	public String _clear() throws Exception {
		items.clear();
		return "";
	}

	public String _settitle(Object _t) throws Exception {
		_mtitle = _t;
		return "";
	}

	/** Adds the items of the designer JSON: {"Items":[{"key","title","type","options":[...]}, ...]}. */
	public String _loadfromjson(String _json) throws Exception {
		JSONArray arr = new JSONObject(_json).getJSONArray("Items");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			Item it = new Item();
			it.key = o.optString("key", "");
			it.title = o.optString("title", it.key);
			it.type = o.optString("type", "Text").replace(" ", "").toLowerCase();
			JSONArray opts = o.optJSONArray("options");
			for (int k = 0; opts != null && k < opts.length(); k++) {
				it.options.add(String.valueOf(opts.get(k)));
			}
			items.add(it);
		}
		return "";
	}

	public Common.ResumableSubWrapper _showdialog(Map _data, Object _yes, Object _cancel) throws Exception {
		ResumableSub_ShowDialog rsub = new ResumableSub_ShowDialog(this, _data, _yes, _cancel);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_ShowDialog extends BA.ResumableSub {
		preferencesdialog parent;
		Map _data;
		Object _yes;
		Object _cancel;
		int _result = 0;

		public ResumableSub_ShowDialog(preferencesdialog parent, Map _data, Object _yes, Object _cancel) {
			this.parent = parent;
			this._data = _data;
			this._yes = _yes;
			this._cancel = _cancel;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						this.state = 1;
						parent._dialog._title = parent._mtitle;
						Common.WaitFor("complete", ba, this, parent._dialog._showcustom(parent.buildForm(_data), _yes, "", _cancel));
						return;
					case 1:
						this.state = -1;
						_result = ((Number) result[0]).intValue();
						if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
							parent.commit(_data);
						}
						Common.ReturnFromResumableSub(this, _result);
						return;
					default:
						return;
				}
			}
		}
	}

	/** A label and an editor per item, in a scrolling panel of the initialized width and at most its height. */
	B4XViewWrapper buildForm(Map data) throws Exception {
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(8);
		grid.setPadding(new javafx.geometry.Insets(10));
		ColumnConstraints c0 = new ColumnConstraints();
		c0.setPercentWidth(45);
		ColumnConstraints c1 = new ColumnConstraints();
		c1.setPercentWidth(55);
		grid.getColumnConstraints().addAll(c0, c1);
		int row = 0;
		for (Item it : items) {
			Object v = data.Get(it.key);
			switch (it.type) {
				case "boolean":
					CheckBox cb = new CheckBox();
					cb.setSelected(v != null && BA.ObjectToBoolean(v));
					it.editor = cb;
					break;
				case "options":
					ComboBox<String> combo = new ComboBox<>();
					combo.getItems().addAll(it.options);
					if (v != null) {
						combo.getSelectionModel().select(String.valueOf(v));
					}
					combo.setMaxWidth(Double.MAX_VALUE);
					it.editor = combo;
					break;
				case "decimalnumber":
					it.editor = new TextField(v == null ? "" : String.valueOf(BA.ObjectToNumber(v)));
					break;
				// Every other type, Number and Password included, gets a plain TextField whose
				// text is stored back as a string, unlike the library, where a Number item stores
				// a number and a Password item masks its input.
				default:
					it.editor = new TextField(v == null ? "" : String.valueOf(v));
			}
			it.editor.setId(it.key);
			grid.add(new Label(it.title), 0, row);
			grid.add(it.editor, 1, row);
			row++;
		}
		grid.setPrefWidth(_mwidth - 20);
		ScrollPane sp = new ScrollPane(grid);
		sp.setFitToWidth(true);
		double h = Math.min(_mheight, row * 38 + 30);
		sp.setPrefSize(_mwidth, h);
		Pane p = new Pane(sp);
		p.setPrefSize(_mwidth, h);
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p);
	}

	/** Writes the editors' values into the map; a decimal number that does not parse and an empty choice keep the old value. */
	@SuppressWarnings("unchecked")
	void commit(Map data) {
		for (Item it : items) {
			switch (it.type) {
				case "boolean":
					data.Put(it.key, ((CheckBox) it.editor).isSelected());
					break;
				case "options":
					String s = ((ComboBox<String>) it.editor).getSelectionModel().getSelectedItem();
					if (s != null) {
						data.Put(it.key, s);
					}
					break;
				case "decimalnumber":
					try {
						data.Put(it.key, Double.parseDouble(((TextField) it.editor).getText().trim().replace(',', '.')));
					} catch (NumberFormatException e) {
						// keep the old value
					}
					break;
				default:
					data.Put(it.key, ((TextField) it.editor).getText());
			}
		}
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
