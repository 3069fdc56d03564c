// Stand-in for the xCustomListView library's class CustomListView, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/** A vertical scrolling list of item panels; a click on an item raises ItemClick(Index, Value). */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public Object _mcallback = null;
	public String _meventname = "";
	public B4XViewWrapper _mbase = null;
	public B4XViewWrapper _sv = null;
	public LabelWrapper _designerlabel = null;
	public int _defaulttextcolor = 0;
	public int _defaulttextbackgroundcolor = 0;
	public int _pressedcolor = 0;
	private VBox box;
	private final ArrayList<Object> values = new ArrayList<>();

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.customlistview", this);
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
		_defaulttextcolor = B4XViewWrapper.XUI.Color_Black;
		_defaulttextbackgroundcolor = B4XViewWrapper.XUI.Color_White;
		_pressedcolor = 0xFF7EB4FA;
		return "";
	}

	/**
	 * The Props map is ignored in this stub, so the list is always vertical and takes none of the
	 * designer's settings, unlike the library's CustomListView, which reads settings such as the
	 * list orientation, divider colour and pressed colour from it.
	 */
	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		Pane pane = (Pane) _base;
		_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), pane);
		_designerlabel = _lbl != null && _lbl.IsInitialized() ? _lbl : (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new Label());
		box = new VBox();
		ScrollPane sp = new ScrollPane(box);
		sp.setFitToWidth(true);
		sp.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		sp.prefWidthProperty().bind(pane.widthProperty());
		sp.prefHeightProperty().bind(pane.heightProperty());
		pane.getChildren().add(sp);
		_sv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), sp);
		return "";
	}

	public int _getsize() throws Exception {
		return values.size();
	}

	public String _resizeitem(int _index, int _itemheight) throws Exception {
		Pane item = (Pane) box.getChildren().get(_index);
		item.setPrefHeight(_itemheight);
		item.setMinHeight(_itemheight);
		((Label) item.getChildren().get(0)).setPrefHeight(_itemheight);
		return "";
	}

	// used by b4xlisttemplate

	void clear() {
		values.clear();
		box.getChildren().clear();
	}

	/** Adds an item panel with a label in the designer label's alignment and the default colours. */
	void addTextItem(String text, Object value) {
		Label designer = _designerlabel.getObject();
		Label l = new Label(text);
		l.setAlignment(designer.getAlignment());
		l.setTextFill(B4XViewWrapper.toColor(_defaulttextcolor));
		l.setPadding(new javafx.geometry.Insets(0, 5, 0, 5));
		l.setPrefHeight(40);
		Pane item = new Pane(l);
		item.setPrefHeight(40);
		l.prefWidthProperty().bind(item.widthProperty());
		final int index = values.size();
		values.add(value);
		box.getChildren().add(item);
		setItemColor(index, _defaulttextbackgroundcolor);
		// A click raises ItemClick without first showing the pressed colour on the item, unlike
		// the library's CustomListView, which briefly fills the clicked item with PressedColor.
		item.setOnMouseClicked(e -> {
			if (!Common.SubExists(ba, _mcallback, _meventname + "_ItemClick")) {
				return;
			}
			try {
				Common.CallSubNew3(ba, _mcallback, _meventname + "_ItemClick", index, values.get(index));
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	void setItemColor(int index, int color) {
		((Pane) box.getChildren().get(index)).setBackground(new Background(new BackgroundFill(B4XViewWrapper.toColor(color), null, null)));
	}

	Object getValue(int index) {
		return values.get(index);
	}



	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
