// Stand-in for the XUI Views library's custom view B4XSwitch, written from this program's calls.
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
import java.util.HashMap;

import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;

/** An on/off switch drawn in its base pane; a click toggles it and raises ValueChanged(Value). */
public class b4xswitch extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public Object _mcallback = null;
	public String _meventname = "";
	public B4XViewWrapper _mbase = null;
	public boolean _mvalue = false;
	private Rectangle track;
	private Circle thumb;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xswitch", this);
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
		return "";
	}

	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		Pane pane = (Pane) _base;
		_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), pane);
		// The track is always 50 by 26 px, has fixed on and off colours, and only the Value
		// designer property is read. XUI Views' B4XSwitch instead sizes itself from its base pane
		// and takes its colours from designer properties.
		track = new Rectangle(50, 26);
		track.setArcWidth(26);
		track.setArcHeight(26);
		thumb = new Circle(11, Color.WHITE);
		thumb.setStroke(Color.GRAY);
		thumb.setCenterY(13);
		pane.getChildren().addAll(track, thumb);
		pane.setOnMouseClicked(e -> {
			try {
				_setvalue(!_mvalue);
				if (Common.SubExists(ba, _mcallback, _meventname + "_ValueChanged")) {
					Common.CallSubNew2(ba, _mcallback, _meventname + "_ValueChanged", _mvalue);
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		_setvalue(_props != null && _props.IsInitialized() && "true".equalsIgnoreCase(String.valueOf(_props.GetDefault("Value", "false"))));
		return "";
	}

	public boolean _getvalue() throws Exception {
		return _mvalue;
	}

	/** Sets the state without raising ValueChanged. */
	public String _setvalue(boolean _b) throws Exception {
		_mvalue = _b;
		if (track != null) {
			track.setFill(_b ? Color.rgb(0, 150, 255) : Color.LIGHTGRAY);
			thumb.setCenterX(_b ? 37 : 13);
		}
		return "";
	}


	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
