// Stand-in for the cvMap library's code module coMapUtilities (types and Init* subs), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;

public class comaputilities {
	public static comaputilities mostCurrent = new comaputilities();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.comaputilities", null);

	static {
		ba.loadHtSubs(comaputilities.class);
	}

	public static Class<?> getObject() {
		return comaputilities.class;
	}

	/** A point on the map in degrees. */
	public static class _tmaplatlng {
		public boolean IsInitialized;
		public double fLat;
		public double fLng;

		public void Initialize() {
			IsInitialized = true;
			fLat = 0;
			fLng = 0;
		}

		@Override
		public String toString() {
			return "[fLat=" + fLat + ", fLng=" + fLng + "]";
		}
	}

	/** Tile number and pixel offset inside the tile (256 px tiles). */
	public static class _tmaptilenumberoffset {
		public boolean IsInitialized;
		public long fTile;
		public double fOffset;

		public void Initialize() {
			IsInitialized = true;
			fTile = 0;
			fOffset = 0;
		}

		@Override
		public String toString() {
			return "[fTile=" + fTile + ", fOffset=" + fOffset + "]";
		}
	}

	/** GPS position and bearing. */
	public static class _tmapgps {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng;
		public int fBearing;

		public void Initialize() {
			IsInitialized = true;
			fLatLng = new _tmaplatlng();
			fBearing = 0;
		}

		@Override
		public String toString() {
			return "[fLatLng=" + fLatLng + ", fBearing=" + fBearing + "]";
		}
	}

	/** Settings and shapes handed to cvmap._setmap. */
	public static class _tmap {
		public boolean IsInitialized;
		public _tmaplatlng fCenterLatLng;
		public int fZoomLevel;
		public double fCompassDirection;
		public boolean fOfflineMode;
		public boolean fShowMenu;
		public boolean fShowGrid;
		public boolean fShowCenter;
		public boolean fShowLandmark;
		public boolean fShowCenterLatLng;
		public boolean fShowZoom;
		public boolean fShowScale;
		public boolean fShowCompass;
		public boolean fShowShapes;
		public List fShapes;
		public boolean fShowGPS;
		public boolean fFollowGPS;
		public _tmapgps fGPS;

		public void Initialize() {
			IsInitialized = true;
			fCenterLatLng = new _tmaplatlng();
			fZoomLevel = 0;
			fCompassDirection = 0;
			fOfflineMode = false;
			fShowMenu = false;
			fShowGrid = false;
			fShowCenter = false;
			fShowLandmark = false;
			fShowCenterLatLng = false;
			fShowZoom = false;
			fShowScale = false;
			fShowCompass = false;
			fShowShapes = false;
			fShapes = new List();
			fShowGPS = false;
			fFollowGPS = false;
			fGPS = new _tmapgps();
		}

		@Override
		public String toString() {
			return "[fCenterLatLng=" + fCenterLatLng + ", fZoomLevel=" + fZoomLevel + ", fCompassDirection=" + fCompassDirection
					+ ", fOfflineMode=" + fOfflineMode + ", fShowMenu=" + fShowMenu + ", fShowGrid=" + fShowGrid
					+ ", fShowCenter=" + fShowCenter + ", fShowLandmark=" + fShowLandmark + ", fShowCenterLatLng=" + fShowCenterLatLng
					+ ", fShowZoom=" + fShowZoom + ", fShowScale=" + fShowScale + ", fShowCompass=" + fShowCompass
					+ ", fShowShapes=" + fShowShapes + ", fShapes=" + fShapes + ", fShowGPS=" + fShowGPS
					+ ", fFollowGPS=" + fFollowGPS + ", fGPS=" + fGPS + "]";
		}
	}

	/** A straight line between two points. */
	public static class _tmapshapeline {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng1;
		public _tmaplatlng fLatLng2;
		public int fColor;
		public double fStrokeWidth;
		public Object fData;

		public void Initialize() {
			IsInitialized = true;
			fLatLng1 = new _tmaplatlng();
			fLatLng2 = new _tmaplatlng();
			fColor = 0;
			fStrokeWidth = 0;
			fData = null;
		}

		@Override
		public String toString() {
			return "[fLatLng1=" + fLatLng1 + ", fLatLng2=" + fLatLng2 + ", fColor=" + fColor + ", fStrokeWidth=" + fStrokeWidth
					+ ", fData=" + fData + "]";
		}
	}

	/** A bitmap whose bottom centre stands on a point. */
	public static class _tmapshapeimage {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng;
		public B4XViewWrapper.B4XBitmapWrapper fBitmap;
		public double fRotation;
		public Object fData;

		public void Initialize() {
			IsInitialized = true;
			fLatLng = new _tmaplatlng();
			fBitmap = null;
			fRotation = 0;
			fData = null;
		}

		@Override
		public String toString() {
			return "[fLatLng=" + fLatLng + ", fRotation=" + fRotation + ", fData=" + fData + "]";
		}
	}

	/** Latitude clamped to the Web Mercator range, longitude to +-180. */
	public static _tmaplatlng _initlatlng(double _lat, double _lng) {
		_tmaplatlng r = new _tmaplatlng();
		r.Initialize();
		r.fLat = Math.max(-85.0511, Math.min(85.0511, _lat));
		r.fLng = Math.max(-180.0, Math.min(180.0, _lng));
		return r;
	}

	public static _tmapgps _initgps(_tmaplatlng _latlng, int _bearing) {
		_tmapgps r = new _tmapgps();
		r.Initialize();
		r.fLatLng = _latlng;
		r.fBearing = _bearing;
		return r;
	}

	public static _tmap _initmap(_tmaplatlng _centerlatlng, int _zoomlevel, double _compassdirection, boolean _offlinemode,
			boolean _showmenu, boolean _showgrid, boolean _showcenter, boolean _showlandmark, boolean _showcenterlatlng,
			boolean _showzoom, boolean _showscale, boolean _showcompass, boolean _showshapes, List _shapes, boolean _showgps,
			boolean _followgps, _tmapgps _gps) {
		_tmap r = new _tmap();
		r.Initialize();
		r.fCenterLatLng = _centerlatlng;
		r.fZoomLevel = _zoomlevel;
		r.fCompassDirection = _compassdirection;
		r.fOfflineMode = _offlinemode;
		r.fShowMenu = _showmenu;
		r.fShowGrid = _showgrid;
		r.fShowCenter = _showcenter;
		r.fShowLandmark = _showlandmark;
		r.fShowCenterLatLng = _showcenterlatlng;
		r.fShowZoom = _showzoom;
		r.fShowScale = _showscale;
		r.fShowCompass = _showcompass;
		r.fShowShapes = _showshapes;
		r.fShapes = _shapes;
		r.fShowGPS = _showgps;
		r.fFollowGPS = _followgps;
		r.fGPS = _gps;
		return r;
	}

	public static _tmapshapeline _initshapeline(_tmaplatlng _latlng1, _tmaplatlng _latlng2, int _color, double _strokewidth, Object _data) {
		_tmapshapeline r = new _tmapshapeline();
		r.Initialize();
		r.fLatLng1 = _latlng1;
		r.fLatLng2 = _latlng2;
		r.fColor = _color;
		r.fStrokeWidth = _strokewidth;
		r.fData = _data;
		return r;
	}

	public static clmapshapeline _instanceshapeline(cvmap _map, _tmapshapeline _shape) throws Exception {
		clmapshapeline r = new clmapshapeline();
		r._initialize(ba, _map, _shape);
		return r;
	}

	public static _tmapshapeimage _initshapeimage(_tmaplatlng _latlng, B4XViewWrapper.B4XBitmapWrapper _bitmap, double _rotation, Object _data) {
		_tmapshapeimage r = new _tmapshapeimage();
		r.Initialize();
		r.fLatLng = _latlng;
		r.fBitmap = _bitmap;
		r.fRotation = _rotation;
		r.fData = _data;
		return r;
	}

	public static clmapshapeimage _instanceshapeimage(cvmap _map, _tmapshapeimage _shape) throws Exception {
		clmapshapeimage r = new clmapshapeimage();
		r._initialize(ba, _map, _shape);
		return r;
	}
}
