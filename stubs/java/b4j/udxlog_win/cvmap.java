// Stand-in for the cvMap library's custom view cvMap (OpenStreetMap tile view with shapes), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

import javafx.application.Platform;
import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

/**
 * Draws the 256 px Web Mercator tiles around its centre, the shapes of setMap and the overlays.
 * Tile sources by setOfflineMode_Multi: 0 online only, 1 online and store in the cache, 2 cache only (offline),
 * 3 cache first then online, 4 cache first then online and store (default). setOfflineMode(True) means cache only.
 * The cache is tiles.db3 (table t_tiles) in File.DirData("UDXLog_Win").
 */
public class cvmap extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;
	static final String DEFAULT_SERVER = "https://tile.openstreetmap.org/";
	static final int TILE = 256;
	static final int MAX_ZOOM = 19;

	public Object _mcallback = null;
	public String _meventname = "";
	public Pane _mbase = null;

	private Canvas canvas;
	private comaputilities._tmaplatlng center = comaputilities._initlatlng(51.0, 13.0);
	private int zoom = 8;
	private boolean offline, showMenu = true, showGrid, showCenter, showCenterLatLng, showZoom = true, showScale = true,
			showShapes = true;
	private List shapes = new List();
	private byte offlineMulti = 4;
	private boolean repaintPosted;

	private final LinkedHashMap<String, Image> tiles = new LinkedHashMap<String, Image>(256, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(java.util.Map.Entry<String, Image> e) {
			return size() > 600;
		}
	};
	private final HashMap<httpjob, String> jobs = new HashMap<>();
	private final HashSet<String> pending = new HashSet<>();
	private final HashSet<String> failed = new HashSet<>();
	private String lastServer = null;
	private Connection db;

	private double[] menuRect, scaleRect, centerLatLngRect;
	private double pressX, pressY, pressCx, pressCy;
	private boolean panning, panned;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.cvmap", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public Object _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
		innerInitialize(_ba);
		_mcallback = _callback;
		_meventname = _eventname;
		shapes.Initialize();
		return this;
	}

	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		_mbase = (Pane) _base;
		canvas = new Canvas(Math.max(0, _mbase.getWidth()), Math.max(0, _mbase.getHeight()));
		_mbase.getChildren().add(canvas);
		Rectangle clip = new Rectangle();
		clip.widthProperty().bind(_mbase.widthProperty());
		clip.heightProperty().bind(_mbase.heightProperty());
		_mbase.setClip(clip);
		_mbase.widthProperty().addListener((ob, a, b) -> {
			canvas.setWidth(b.doubleValue());
			scheduleRepaint();
		});
		_mbase.heightProperty().addListener((ob, a, b) -> {
			canvas.setHeight(b.doubleValue());
			scheduleRepaint();
		});
		canvas.addEventHandler(MouseEvent.MOUSE_PRESSED, this::pressed);
		canvas.addEventHandler(MouseEvent.MOUSE_DRAGGED, this::dragged);
		canvas.addEventHandler(MouseEvent.MOUSE_RELEASED, this::released);
		canvas.addEventHandler(MouseEvent.MOUSE_CLICKED, this::clicked);
		Platform.runLater(() -> raise("Ready"));
		return "";
	}

	// ---------------------------------------------------------------- members the program calls

	public String _setmap(comaputilities._tmap _map) {
		if (_map.fCenterLatLng != null) {
			center = comaputilities._initlatlng(_map.fCenterLatLng.fLat, _map.fCenterLatLng.fLng);
		}
		zoom = clampZoom(_map.fZoomLevel);
		offline = _map.fOfflineMode;
		showMenu = _map.fShowMenu;
		showGrid = _map.fShowGrid;
		showCenter = _map.fShowCenter;
		showCenterLatLng = _map.fShowCenterLatLng;
		showZoom = _map.fShowZoom;
		showScale = _map.fShowScale;
		showShapes = _map.fShowShapes;
		shapes = _map.fShapes;
		return "";
	}

	public String _draw() {
		failed.clear();
		paint();
		return "";
	}

	public String _setcenterlatlng(comaputilities._tmaplatlng _latlng) {
		center = comaputilities._initlatlng(_latlng.fLat, _latlng.fLng);
		scheduleRepaint();
		return "";
	}

	public int _getzoomlevel() {
		return zoom;
	}

	public String _setzoomlevel(int _zoomlevel) {
		int z = clampZoom(_zoomlevel);
		if (z != zoom) {
			zoom = z;
			raise("ZoomLevelChanged", zoom);
			scheduleRepaint();
		}
		return "";
	}

	/** The map is drawn north up: osm_karte hides the compass, so nothing turns it. */
	public String _setcompassdirection(double _direction) {
		return "";
	}

	public boolean _getofflinemode() {
		return offline;
	}

	public String _setofflinemode(boolean _offline) {
		offline = _offline;
		failed.clear();
		scheduleRepaint();
		return "";
	}

	public byte _getofflinemode_multi() {
		return offlineMulti;
	}

	public String _setofflinemode_multi(byte _mode) {
		offlineMulti = (byte) Math.max(0, Math.min(4, _mode));
		failed.clear();
		scheduleRepaint();
		return "";
	}

	public boolean _getshowgrid() {
		return showGrid;
	}

	public String _setshowgrid(boolean _show) {
		showGrid = _show;
		scheduleRepaint();
		return "";
	}

	public boolean _getshowcenter() {
		return showCenter;
	}

	public String _setshowcenter(boolean _show) {
		showCenter = _show;
		scheduleRepaint();
		return "";
	}

	public boolean _getshowcenterlatlng() {
		return showCenterLatLng;
	}

	public String _setshowcenterlatlng(boolean _show) {
		showCenterLatLng = _show;
		scheduleRepaint();
		return "";
	}

	public boolean _getshowzoom() {
		return showZoom;
	}

	public String _setshowzoom(boolean _show) {
		showZoom = _show;
		scheduleRepaint();
		return "";
	}

	public boolean _getshowscale() {
		return showScale;
	}

	public String _setshowscale(boolean _show) {
		showScale = _show;
		scheduleRepaint();
		return "";
	}

	/** Empties the offline tile cache; returns the number of tiles removed. */
	public long _emptydb() throws Exception {
		failed.clear();
		Connection c = db();
		if (c == null) {
			return 0;
		}
		try (Statement st = c.createStatement()) {
			return st.executeUpdate("DELETE FROM t_tiles");
		}
	}

	public comaputilities._tmaptilenumberoffset _lattotiley(double _lat, int _zoom) {
		return tileOffset(latToWorldY(_lat, _zoom));
	}

	public comaputilities._tmaptilenumberoffset _lngtotilex(double _lng, int _zoom) {
		return tileOffset(lngToWorldX(_lng, _zoom));
	}

	/** Moves the image shape whose data equals the name to the point and redraws. */
	public String _moveto(comaputilities._tmaplatlng _latlng, String _name) {
		if (shapes != null && shapes.IsInitialized()) {
			for (int i = 0; i < shapes.getSize(); i++) {
				Object s = shapes.Get(i);
				if (s instanceof clmapshapeimage && String.valueOf(((clmapshapeimage) s)._fshape.fData).equals(_name)) {
					((clmapshapeimage) s)._fshape.fLatLng = comaputilities._initlatlng(_latlng.fLat, _latlng.fLng);
				}
			}
		}
		paint();
		return "";
	}

	/** JobDone of a tile download (httpjob raises it by name). */
	public void _jobdone(httpjob _job) {
		String key = jobs.remove(_job);
		if (key == null) {
			return;
		}
		pending.remove(key);
		try {
			if (_job._success) {
				byte[] png;
				try (InputStream in = _job._getinputstream().getObject()) {
					png = in.readAllBytes();
				}
				Image img = new Image(new ByteArrayInputStream(png));
				if (img.isError() || img.getWidth() <= 0) {
					failed.add(key);
				} else {
					tiles.put(key, img);
					if (!offline && (offlineMulti == 1 || offlineMulti == 4)) {
						String[] p = key.split("/");
						storeTile(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), png);
					}
				}
			} else {
				failed.add(key);
			}
		} catch (Exception e) {
			failed.add(key);
			Common.Log("cvMap tile " + key + ": " + e);
		} finally {
			_job._release();
		}
		scheduleRepaint();
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

	// ---------------------------------------------------------------- geometry

	static double worldSize(int z) {
		return TILE * Math.pow(2, z);
	}

	static double lngToWorldX(double lng, int z) {
		return (lng + 180.0) / 360.0 * worldSize(z);
	}

	static double latToWorldY(double lat, int z) {
		double r = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat)));
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * worldSize(z);
	}

	static double worldXToLng(double x, int z) {
		return x / worldSize(z) * 360.0 - 180.0;
	}

	static double worldYToLat(double y, int z) {
		double n = Math.PI * (1 - 2 * y / worldSize(z));
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	private static comaputilities._tmaptilenumberoffset tileOffset(double px) {
		comaputilities._tmaptilenumberoffset r = new comaputilities._tmaptilenumberoffset();
		r.Initialize();
		r.fTile = (long) Math.floor(px / TILE);
		r.fOffset = px - r.fTile * TILE;
		return r;
	}

	private static int clampZoom(int z) {
		return Math.max(0, Math.min(MAX_ZOOM, z));
	}

	private double width() {
		return canvas == null ? 0 : canvas.getWidth();
	}

	private double height() {
		return canvas == null ? 0 : canvas.getHeight();
	}

	/** Point to view pixels (the nearest copy of the world horizontally). */
	double[] toView(comaputilities._tmaplatlng ll) {
		double ws = worldSize(zoom);
		double dx = lngToWorldX(ll.fLng, zoom) - lngToWorldX(center.fLng, zoom);
		if (dx > ws / 2) {
			dx -= ws;
		} else if (dx < -ws / 2) {
			dx += ws;
		}
		double dy = latToWorldY(ll.fLat, zoom) - latToWorldY(center.fLat, zoom);
		return new double[] { width() / 2 + dx, height() / 2 + dy };
	}

	private comaputilities._tmaplatlng viewToLatLng(double vx, double vy) {
		double ws = worldSize(zoom);
		double wx = lngToWorldX(center.fLng, zoom) + vx - width() / 2;
		double wy = latToWorldY(center.fLat, zoom) + vy - height() / 2;
		wx = ((wx % ws) + ws) % ws;
		wy = Math.max(0, Math.min(ws, wy));
		return comaputilities._initlatlng(worldYToLat(wy, zoom), worldXToLng(wx, zoom));
	}

	private double metersPerPixel() {
		return 156543.03392 * Math.cos(Math.toRadians(center.fLat)) / Math.pow(2, zoom);
	}

	// ---------------------------------------------------------------- tiles

	private String server() {
		String s = main._ftilteserver;
		if (s == null || s.trim().isEmpty()) {
			s = DEFAULT_SERVER;
		}
		s = s.trim();
		return s.endsWith("/") ? s : s + "/";
	}

	private Image tile(int z, int x, int y) {
		String server = server();
		if (!server.equals(lastServer)) {
			lastServer = server;
			tiles.clear();
			failed.clear();
		}
		String key = z + "/" + x + "/" + y;
		Image img = tiles.get(key);
		if (img != null || pending.contains(key) || failed.contains(key)) {
			return img;
		}
		boolean cacheOnly = offline || offlineMulti == 2;
		if (cacheOnly || offlineMulti >= 3) {
			byte[] png = readTile(z, x, y);
			if (png != null) {
				img = new Image(new ByteArrayInputStream(png));
				if (!img.isError()) {
					tiles.put(key, img);
					return img;
				}
			}
		}
		if (cacheOnly) {
			failed.add(key);
			return null;
		}
		try {
			httpjob j = new httpjob();
			j._initialize(ba, key, this);
			jobs.put(j, key);
			pending.add(key);
			j._download(server + key + ".png");
		} catch (Exception e) {
			pending.remove(key);
			failed.add(key);
			Common.Log("cvMap download " + key + ": " + e);
		}
		return null;
	}

	private Connection db() {
		if (db == null) {
			try {
				java.io.File dir = new java.io.File(anywheresoftware.b4a.objects.streams.File.DirData("UDXLog_Win"));
				db = DriverManager.getConnection("jdbc:sqlite:" + new java.io.File(dir, "tiles.db3").getAbsolutePath());
				try (Statement st = db.createStatement()) {
					st.executeUpdate("CREATE TABLE IF NOT EXISTS t_tiles (tiZ INTEGER, tiX INTEGER, tiY INTEGER, tiPNG BLOB, PRIMARY KEY (tiZ, tiX, tiY))");
				}
			} catch (Exception e) {
				Common.Log("cvMap tile cache: " + e);
				db = null;
			}
		}
		return db;
	}

	private byte[] readTile(int z, int x, int y) {
		Connection c = db();
		if (c == null) {
			return null;
		}
		try (PreparedStatement ps = c.prepareStatement("SELECT tiPNG FROM t_tiles WHERE tiZ = ? AND tiX = ? AND tiY = ?")) {
			ps.setInt(1, z);
			ps.setInt(2, x);
			ps.setInt(3, y);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getBytes(1) : null;
			}
		} catch (Exception e) {
			Common.Log("cvMap tile cache: " + e);
			return null;
		}
	}

	private void storeTile(int z, int x, int y, byte[] png) {
		Connection c = db();
		if (c == null) {
			return;
		}
		try (PreparedStatement ps = c.prepareStatement("INSERT OR REPLACE INTO t_tiles (tiZ, tiX, tiY, tiPNG) VALUES (?, ?, ?, ?)")) {
			ps.setInt(1, z);
			ps.setInt(2, x);
			ps.setInt(3, y);
			ps.setBytes(4, png);
			ps.executeUpdate();
		} catch (Exception e) {
			Common.Log("cvMap tile cache: " + e);
		}
	}

	// ---------------------------------------------------------------- drawing

	private void scheduleRepaint() {
		if (repaintPosted || canvas == null) {
			return;
		}
		repaintPosted = true;
		Platform.runLater(() -> {
			if (repaintPosted) {
				paint();
			}
		});
	}

	/** Draws now; a repaint still posted is then not needed. */
	private void paint() {
		repaintPosted = false;
		double w = width(), h = height();
		if (canvas == null || w <= 0 || h <= 0) {
			return;
		}
		GraphicsContext gc = canvas.getGraphicsContext2D();
		gc.save();
		gc.setFill(Color.rgb(221, 221, 221));
		gc.fillRect(0, 0, w, h);

		int n = 1 << zoom;
		double cx = lngToWorldX(center.fLng, zoom), cy = latToWorldY(center.fLat, zoom);
		int tx0 = (int) Math.floor((cx - w / 2) / TILE), tx1 = (int) Math.floor((cx + w / 2) / TILE);
		int ty0 = Math.max(0, (int) Math.floor((cy - h / 2) / TILE)), ty1 = Math.min(n - 1, (int) Math.floor((cy + h / 2) / TILE));
		gc.setFont(Font.font(11));
		for (int ty = ty0; ty <= ty1; ty++) {
			for (int tx = tx0; tx <= tx1; tx++) {
				int x = ((tx % n) + n) % n;
				double sx = tx * (double) TILE - cx + w / 2, sy = ty * (double) TILE - cy + h / 2;
				Image img = tile(zoom, x, ty);
				if (img != null) {
					gc.drawImage(img, sx, sy, TILE, TILE);
				} else if (failed.contains(zoom + "/" + x + "/" + ty)) {
					gc.setFill(Color.rgb(235, 240, 250));
					gc.fillRect(sx, sy, TILE, TILE);
					gc.setStroke(Color.rgb(170, 190, 230));
					gc.setLineWidth(1);
					for (int k = 0; k < 2 * TILE; k += 16) {
						gc.strokeLine(sx + Math.max(0, k - TILE), sy + Math.min(TILE, k), sx + Math.min(TILE, k), sy + Math.max(0, k - TILE));
					}
				}
				if (showGrid) {
					gc.setStroke(Color.rgb(80, 80, 80, 0.7));
					gc.setLineWidth(1);
					gc.strokeRect(sx, sy, TILE, TILE);
					gc.setFill(Color.rgb(60, 60, 60));
					gc.setTextAlign(TextAlignment.LEFT);
					gc.setTextBaseline(VPos.TOP);
					gc.fillText(zoom + "/" + x + "/" + ty, sx + 4, sy + 4);
				}
			}
		}
		if (showShapes && shapes != null && shapes.IsInitialized()) {
			for (int i = 0; i < shapes.getSize(); i++) {
				Object s = shapes.Get(i);
				if (s instanceof clmapshapeline) {
					((clmapshapeline) s).paint(gc, this);
				} else if (s instanceof clmapshapeimage) {
					((clmapshapeimage) s).paint(gc, this);
				}
			}
		}
		gc.restore();
		paintOverlays(gc, w, h);
	}

	private static double textWidth(String s, Font f) {
		Text t = new Text(s);
		t.setFont(f);
		return t.getLayoutBounds().getWidth();
	}

	private void label(GraphicsContext gc, String s, double x, double y, double[] rectOut) {
		Font f = Font.font(12);
		double tw = textWidth(s, f);
		gc.setFill(Color.rgb(255, 255, 255, 0.8));
		gc.fillRoundRect(x, y, tw + 10, 20, 6, 6);
		gc.setFill(Color.BLACK);
		gc.setFont(f);
		gc.setTextAlign(TextAlignment.LEFT);
		gc.setTextBaseline(VPos.CENTER);
		gc.fillText(s, x + 5, y + 10);
		if (rectOut != null) {
			rectOut[0] = x;
			rectOut[1] = y;
			rectOut[2] = tw + 10;
			rectOut[3] = 20;
		}
	}

	private void paintOverlays(GraphicsContext gc, double w, double h) {
		menuRect = scaleRect = centerLatLngRect = null;
		if (showCenter) {
			gc.setStroke(Color.rgb(200, 0, 0));
			gc.setLineWidth(2);
			gc.strokeLine(w / 2 - 12, h / 2, w / 2 + 12, h / 2);
			gc.strokeLine(w / 2, h / 2 - 12, w / 2, h / 2 + 12);
		}
		if (showMenu) {
			menuRect = new double[] { 8, 8, 32, 32 };
			gc.setFill(Color.rgb(255, 255, 255, 0.85));
			gc.fillRoundRect(8, 8, 32, 32, 6, 6);
			gc.setStroke(Color.rgb(60, 60, 60));
			gc.setLineWidth(3);
			for (int i = 0; i < 3; i++) {
				gc.strokeLine(15, 16 + i * 8, 33, 16 + i * 8);
			}
		}
		if (showZoom) {
			String s = "Zoom " + zoom;
			label(gc, s, w - 8 - textWidth(s, Font.font(12)) - 10, 8, null);
		}
		if (showScale) {
			double mpp = metersPerPixel();
			double m = mpp * 128;
			String s = m >= 1000 ? String.format(Locale.US, "%.1f km", m / 1000) : String.format(Locale.US, "%d m", Math.round(m));
			double y = h - 30;
			gc.setFill(Color.rgb(255, 255, 255, 0.8));
			gc.fillRect(8, y, 136, 22);
			gc.setStroke(Color.BLACK);
			gc.setLineWidth(2);
			gc.strokeLine(12, y + 16, 140, y + 16);
			gc.strokeLine(12, y + 10, 12, y + 18);
			gc.strokeLine(140, y + 10, 140, y + 18);
			gc.setFill(Color.BLACK);
			gc.setFont(Font.font(11));
			gc.setTextAlign(TextAlignment.CENTER);
			gc.setTextBaseline(VPos.TOP);
			gc.fillText(s, 76, y + 1);
			scaleRect = new double[] { 8, y, 136, 22 };
		}
		if (showCenterLatLng) {
			String s = String.format(Locale.US, "%.5f, %.5f", center.fLat, center.fLng);
			centerLatLngRect = new double[4];
			label(gc, s, (w - textWidth(s, Font.font(12)) - 10) / 2, h - 30, centerLatLngRect);
		}
	}

	// ---------------------------------------------------------------- mouse and events

	static boolean in(double[] r, double x, double y) {
		return r != null && x >= r[0] && x <= r[0] + r[2] && y >= r[1] && y <= r[1] + r[3];
	}

	private void pressed(MouseEvent e) {
		if (e.getButton() != MouseButton.PRIMARY) {
			return;
		}
		pressX = e.getX();
		pressY = e.getY();
		pressCx = lngToWorldX(center.fLng, zoom);
		pressCy = latToWorldY(center.fLat, zoom);
		panned = false;
		panning = !(in(menuRect, pressX, pressY) || in(scaleRect, pressX, pressY) || in(centerLatLngRect, pressX, pressY));
	}

	private void dragged(MouseEvent e) {
		if (e.getButton() != MouseButton.PRIMARY || e.isStillSincePress()) {
			return;
		}
		if (panning) {
			double ws = worldSize(zoom);
			double wx = (((pressCx - (e.getX() - pressX)) % ws) + ws) % ws;
			double wy = Math.max(0, Math.min(ws, pressCy - (e.getY() - pressY)));
			center = comaputilities._initlatlng(worldYToLat(wy, zoom), worldXToLng(wx, zoom));
			panned = true;
			paint();
		}
	}

	private void released(MouseEvent e) {
		if (e.getButton() == MouseButton.PRIMARY && panned) {
			panned = false;
			raise("CenterLatLngChanged", comaputilities._initlatlng(center.fLat, center.fLng));
		}
	}

	private void clicked(MouseEvent e) {
		if (e.getButton() != MouseButton.PRIMARY || !e.isStillSincePress()) {
			return;
		}
		double x = e.getX(), y = e.getY();
		if (in(menuRect, x, y)) {
			raise("MenuClicked");
			return;
		}
		if (in(scaleRect, x, y)) {
			raise("ScaleClicked", metersPerPixel() * TILE);
			return;
		}
		if (in(centerLatLngRect, x, y)) {
			raise("CenterlatlngClicked", comaputilities._initlatlng(center.fLat, center.fLng));
			return;
		}
		comaputilities._tmaplatlng ll = viewToLatLng(x, y);
		ArrayList<Object> hits = new ArrayList<>();
		if (showShapes && shapes != null && shapes.IsInitialized()) {
			for (int i = 0; i < shapes.getSize(); i++) {
				Object s = shapes.Get(i);
				if ((s instanceof clmapshapeline && ((clmapshapeline) s).hit(this, x, y))
						|| (s instanceof clmapshapeimage && ((clmapshapeimage) s).hit(this, x, y))) {
					hits.add(s);
				}
			}
		}
		if (!hits.isEmpty()) {
			List l = new List();
			l.Initialize();
			for (Object s : hits) {
				l.Add(s);
			}
			raise("ShapesClicked", ll, l);
		} else {
			raise("MapClicked", ll);
		}
	}


	/** Raises eventName_event on the callback when it has the sub. */
	private void raise(String event, Object... args) {
		String sub = _meventname + "_" + event;
		if (!Common.SubExists(ba, _mcallback, sub)) {
			return;
		}
		try {
			if (args.length == 0) {
				Common.CallSubNew(ba, _mcallback, sub);
			} else if (args.length == 1) {
				Common.CallSubNew2(ba, _mcallback, sub, args[0]);
			} else {
				Common.CallSubNew3(ba, _mcallback, sub, args[0], args[1]);
			}
		} catch (Exception e) {
			Common.Log("cvMap " + sub + ": " + e);
		}
	}
}
