// Stand-in for the XUI CircularProgressBar custom view (CircularProgressBar class), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Arc;
import javafx.scene.shape.ArcType;
import javafx.scene.shape.Circle;

/** A ring that fills clockwise with the value (0..100), the value as "n%" in its middle. */
public class circularprogressbar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public Object _mcallback = null;
	public String _meventname = "";
	public B4XViewWrapper _mbase = null;
	public float _currentvalue = 0f;
	private Arc arc;
	private Label label;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.circularprogressbar", this);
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

	/**
	 * Unlike the library view, which takes its colours, stroke width and animation duration from
	 * the designer props, this stub ignores the props and label and draws a fixed grey ring with a
	 * blue 8-pixel arc.
	 */
	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		Pane pane = (Pane) _base;
		_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), pane);
		double size = Math.min(pane.getPrefWidth(), pane.getPrefHeight());
		if (size < 20) {
			size = 80;
		}
		double r = size / 2 - 6;
		Circle ring = new Circle(size / 2, size / 2, r, Color.TRANSPARENT);
		ring.setStroke(Color.LIGHTGRAY);
		ring.setStrokeWidth(8);
		arc = new Arc(size / 2, size / 2, r, r, 90, 0);
		arc.setType(ArcType.OPEN);
		arc.setFill(Color.TRANSPARENT);
		arc.setStroke(Color.rgb(0, 150, 255));
		arc.setStrokeWidth(8);
		label = new Label();
		label.setPrefSize(size, size);
		label.setAlignment(javafx.geometry.Pos.CENTER);
		pane.getChildren().addAll(ring, arc, label);
		_setvalue(_currentvalue);
		return "";
	}

	/**
	 * The stub moves the arc and text to the clamped value at once, while the library view
	 * animates from the old value to the new one over its duration.
	 */
	public String _setvalue(float _v) throws Exception {
		_currentvalue = Math.max(0f, Math.min(100f, _v));
		if (arc != null) {
			arc.setLength(-360.0 * _currentvalue / 100.0);
			label.setText(Math.round(_currentvalue) + "%");
		}
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
