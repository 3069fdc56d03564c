// Stand-in for the cvMap library's class clMapShapeLine, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.shape.StrokeLineCap;

public class clmapshapeline extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public cvmap _fmap = null;
	public comaputilities._tmapshapeline _fshape = null;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.clmapshapeline", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public Object _initialize(BA _ba, cvmap _map, comaputilities._tmapshapeline _shape) throws Exception {
		innerInitialize(_ba);
		_fmap = _map;
		_fshape = _shape;
		return this;
	}

	public Object _getshape_data() {
		return _fshape.fData;
	}

	public String _getshape_type() {
		return "line";
	}

	/** Draws the line; x/y come from the map in view pixels. */
	void paint(GraphicsContext gc, cvmap map) {
		double[] a = map.toView(_fshape.fLatLng1);
		double[] b = map.toView(_fshape.fLatLng2);
		gc.setStroke(anywheresoftware.b4a.objects.B4XViewWrapper.toColor(_fshape.fColor));
		gc.setLineWidth(Math.max(1.0, _fshape.fStrokeWidth));
		gc.setLineCap(StrokeLineCap.ROUND);
		gc.strokeLine(a[0], a[1], b[0], b[1]);
	}

	/** True when the view point lies within a few pixels of the line. */
	boolean hit(cvmap map, double x, double y) {
		double[] a = map.toView(_fshape.fLatLng1);
		double[] b = map.toView(_fshape.fLatLng2);
		double dx = b[0] - a[0], dy = b[1] - a[1];
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / len2));
		double px = a[0] + t * dx - x, py = a[1] + t * dy - y;
		return Math.sqrt(px * px + py * py) <= Math.max(5.0, _fshape.fStrokeWidth / 2 + 4);
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "GETSHAPE_DATA")) {
			return _getshape_data();
		}
		if (BA.fastSubCompare(sub, "GETSHAPE_TYPE")) {
			return _getshape_type();
		}
		return BA.SubDelegator.SubNotFound;
	}
}
