// Stand-in for the cvMap library's class clMapShapeImage, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;

public class clmapshapeimage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public cvmap _fmap = null;
	public comaputilities._tmapshapeimage _fshape = null;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.clmapshapeimage", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public Object _initialize(BA _ba, cvmap _map, comaputilities._tmapshapeimage _shape) throws Exception {
		innerInitialize(_ba);
		_fmap = _map;
		_fshape = _shape;
		return this;
	}

	public Object _getshape_data() {
		return _fshape.fData;
	}

	public String _getshape_type() {
		return "image";
	}

	Image image() {
		if (_fshape.fBitmap == null || !_fshape.fBitmap.IsInitialized()) {
			return null;
		}
		return _fshape.fBitmap.getObject();
	}

	/** Rectangle x, y, w, h of the bitmap in view pixels; the bottom centre stands on the point. */
	double[] bounds(cvmap map) {
		Image img = image();
		double w = img == null ? 12 : img.getWidth();
		double h = img == null ? 12 : img.getHeight();
		double[] p = map.toView(_fshape.fLatLng);
		return new double[] { p[0] - w / 2, p[1] - h, w, h };
	}

	void paint(GraphicsContext gc, cvmap map) {
		double[] r = bounds(map);
		double[] p = map.toView(_fshape.fLatLng);
		gc.save();
		gc.translate(p[0], p[1]);
		gc.rotate(_fshape.fRotation);
		gc.translate(-p[0], -p[1]);
		Image img = image();
		if (img != null) {
			gc.drawImage(img, r[0], r[1], r[2], r[3]);
		} else {
			gc.setFill(javafx.scene.paint.Color.ORANGE);
			gc.fillOval(p[0] - 6, p[1] - 12, 12, 12);
		}
		gc.restore();
	}

	boolean hit(cvmap map, double x, double y) {
		return cvmap.in(bounds(map), x, y);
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
