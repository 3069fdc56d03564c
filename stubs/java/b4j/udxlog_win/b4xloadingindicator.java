// Stand-in for the XUI Views library's custom view B4XLoadingIndicator, written from this program's calls.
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

import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.Pane;

/** A turning busy indicator filling its base pane (layout "ProgDiagSpin"). */
public class b4xloadingindicator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Unlike the library view, which takes its style and colour from the designer props and draws
	 * them itself, this stub ignores the props and label and always shows a JavaFX indeterminate
	 * ProgressIndicator sized to the pane.
	 */
	public static HashMap<String, Method> htSubs;

	public Object _mcallback = null;
	public String _meventname = "";
	public B4XViewWrapper _mbase = null;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xloadingindicator", this);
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
		ProgressIndicator pi = new ProgressIndicator(ProgressIndicator.INDETERMINATE_PROGRESS);
		pi.prefWidthProperty().bind(pane.widthProperty());
		pi.prefHeightProperty().bind(pane.heightProperty());
		pane.getChildren().add(pi);
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
