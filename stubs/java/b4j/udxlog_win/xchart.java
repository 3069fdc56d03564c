// Stand-in for klaus' xChart custom view (line chart with a cursor), written from this program's calls.
package b4j.udxlog_win;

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

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.util.StringConverter;

/**
 * A javafx LineChart. The x axis is the point index (labels from AddBarMultiplePoint); with DifferentScales the values of
 * line n (n > 0) are drawn on the scale of line 0 after mapping YScaleN's range onto it. Pressing or dragging on the chart
 * moves a cursor and raises CursorTouch(Action, Index): 0 pressed, 2 dragged, 1 released.
 */
public class xchart extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public Object _mcallback = null;
	public String _meventname = "";
	public Pane _mbase = null;

	private NumberAxis xAxis, yAxis;
	private LineChart<Number, Number> chart;
	private Pane overlay;
	private Line cursor;
	private Label yName2;

	private final ArrayList<String> lineNames = new ArrayList<>();
	private final ArrayList<Integer> lineColors = new ArrayList<>();
	private final ArrayList<String> xLabels = new ArrayList<>();
	private final ArrayList<double[]> points = new ArrayList<>();
	private final HashMap<Integer, Double> scaleMin = new HashMap<>();
	private final HashMap<Integer, Double> scaleMax = new HashMap<>();
	private boolean automaticScale = true, differentScales, drawXScale = true;
	private String scaleValues = "1!2!5";
	private String title = "", xAxisName = "", yAxisName = "", yAxisName2 = "";

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.xchart", this);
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
		return this;
	}

	public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
		_mbase = (Pane) _base;
		xAxis = new NumberAxis();
		yAxis = new NumberAxis();
		xAxis.setAutoRanging(false);
		xAxis.setMinorTickVisible(false);
		xAxis.setTickLabelFormatter(new StringConverter<Number>() {
			@Override
			public String toString(Number n) {
				int i = (int) Math.round(n.doubleValue());
				return i >= 0 && i < xLabels.size() && Math.abs(n.doubleValue() - i) < 1e-6 ? xLabels.get(i) : "";
			}

			@Override
			public Number fromString(String s) {
				return xLabels.indexOf(s);
			}
		});
		chart = new LineChart<>(xAxis, yAxis);
		chart.setAnimated(false);
		chart.setCreateSymbols(false);
		overlay = new Pane();
		overlay.setMouseTransparent(true);
		cursor = new Line();
		cursor.setStroke(Color.BLUE);
		cursor.setStrokeWidth(1.5);
		cursor.setVisible(false);
		overlay.getChildren().add(cursor);
		yName2 = new Label();
		yName2.setRotate(90);
		Group g = new Group(yName2);
		StackPane center = new StackPane(chart, overlay);
		BorderPane bp = new BorderPane(center);
		bp.setRight(g);
		BorderPane.setAlignment(g, javafx.geometry.Pos.CENTER);
		bp.prefWidthProperty().bind(_mbase.widthProperty());
		bp.prefHeightProperty().bind(_mbase.heightProperty());
		_mbase.getChildren().add(bp);
		chart.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> touch(e, 0));
		chart.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> touch(e, 2));
		chart.addEventHandler(MouseEvent.MOUSE_RELEASED, e -> touch(e, 1));
		return "";
	}

	// ---------------------------------------------------------------- members the program calls

	public String _setvisible(boolean _visible) {
		_mbase.setVisible(_visible);
		return "";
	}

	public String _cleardata() {
		lineNames.clear();
		lineColors.clear();
		xLabels.clear();
		points.clear();
		cursor.setVisible(false);
		return "";
	}

	public String _addline(String _name, int _color) {
		lineNames.add(_name);
		lineColors.add(_color);
		return "";
	}

	public String _addbarmultiplepoint(String _x, double[] _y) {
		xLabels.add(_x);
		points.add(_y.clone());
		return "";
	}

	public String _setautomaticscale(boolean _auto) {
		automaticScale = _auto;
		return "";
	}

	public String _setyscalenminvalue(int _index, double _value) {
		scaleMin.put(_index, _value);
		return "";
	}

	public String _setyscalenmaxvalue(int _index, double _value) {
		scaleMax.put(_index, _value);
		return "";
	}

	public String _setscalevalues(String _values) {
		scaleValues = _values;
		return "";
	}

	public String _setdifferentscales(boolean _different) {
		differentScales = _different;
		return "";
	}

	public String _setyaxisname(String _name) {
		yAxisName = _name;
		return "";
	}

	public String _setyaxisname2(String _name) {
		yAxisName2 = _name;
		return "";
	}

	public String _setdrawxscale(boolean _draw) {
		drawXScale = _draw;
		return "";
	}

	public String _setxaxisname(String _name) {
		xAxisName = _name;
		return "";
	}

	public String _settitle(String _title) {
		title = _title;
		return "";
	}

	public String _drawchart() {
		chart.getData().clear();
		chart.setTitle(title == null || title.isEmpty() ? null : title);
		xAxis.setLabel(xAxisName == null || xAxisName.isEmpty() ? null : xAxisName);
		yAxis.setLabel(yAxisName == null || yAxisName.isEmpty() ? null : yAxisName);
		yName2.setText(yAxisName2 == null ? "" : yAxisName2);
		yName2.setVisible(yAxisName2 != null && !yAxisName2.isEmpty());
		xAxis.setTickLabelsVisible(drawXScale);
		xAxis.setTickMarkVisible(drawXScale);

		int n = points.size();
		xAxis.setLowerBound(0);
		xAxis.setUpperBound(Math.max(1, n - 1));
		xAxis.setTickUnit(Math.max(1, Math.ceil((n - 1) / 10.0)));

		double min0 = Double.MAX_VALUE, max0 = -Double.MAX_VALUE;
		for (double[] p : points) {
			for (double v : p) {
				min0 = Math.min(min0, v);
				max0 = Math.max(max0, v);
			}
		}
		if (!automaticScale && scaleMin.containsKey(0) && scaleMax.containsKey(0)) {
			min0 = scaleMin.get(0);
			max0 = scaleMax.get(0);
		}
		if (min0 > max0) {
			min0 = 0;
			max0 = 1;
		}
		if (max0 == min0) {
			max0 = min0 + 1;
		}
		// With automatic scale, JavaFX picks the y range and ticks, and ScaleValues is used only
		// for a manual scale through tickUnit; in xChart, ScaleValues sets the steps of the
		// automatic scale.
		yAxis.setAutoRanging(automaticScale);
		if (!automaticScale) {
			yAxis.setLowerBound(min0);
			yAxis.setUpperBound(max0);
			yAxis.setTickUnit(tickUnit(max0 - min0));
		}

		for (int l = 0; l < lineNames.size(); l++) {
			XYChart.Series<Number, Number> s = new XYChart.Series<>();
			s.setName(lineNames.get(l));
			double a = 0, f = 1;
			boolean mapped = false;
			if (differentScales && !automaticScale && l > 0 && scaleMin.containsKey(l) && scaleMax.containsKey(l)
					&& scaleMax.get(l) > scaleMin.get(l)) {
				a = scaleMin.get(l);
				f = (max0 - min0) / (scaleMax.get(l) - a);
				mapped = true;
			}
			for (int i = 0; i < n; i++) {
				double[] p = points.get(i);
				if (l < p.length) {
					double v = mapped ? min0 + (p[l] - a) * f : p[l];
					s.getData().add(new XYChart.Data<>(i, v));
				}
			}
			chart.getData().add(s);
		}
		chart.applyCss();
		java.util.Set<Node> symbols = chart.lookupAll(".chart-legend-item-symbol");
		for (int l = 0; l < chart.getData().size(); l++) {
			String c = B4XViewWrapper.toCss(lineColors.get(l));
			Node node = chart.getData().get(l).getNode();
			if (node != null) {
				node.setStyle("-fx-stroke: " + c + "; -fx-stroke-width: 2px;");
			}
			for (Node sym : symbols) {
				if (sym.getStyleClass().contains("series" + l)) {
					sym.setStyle("-fx-background-color: " + c + ", white;");
				}
			}
		}
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

	// ---------------------------------------------------------------- helpers

	/** Tick unit from the ScaleValues steps ("1!5!10") times a power of ten, giving 5 to 10 intervals. */
	private double tickUnit(double range) {
		ArrayList<Double> steps = new ArrayList<>();
		for (String s : scaleValues.split("!")) {
			try {
				double d = Double.parseDouble(s.trim());
				if (d > 0) {
					steps.add(d);
				}
			} catch (NumberFormatException e) {
				// ignore a malformed entry
			}
		}
		if (steps.isEmpty()) {
			steps.add(1.0);
		}
		double p = Math.pow(10, Math.floor(Math.log10(range / 10)) - 1);
		for (int k = 0; k < 6; k++, p *= 10) {
			for (double s : steps) {
				if (range / (s * p) <= 10) {
					return s * p;
				}
			}
		}
		return range / 10;
	}

	private void touch(MouseEvent e, int action) {
		int n = points.size();
		if (n == 0 || !e.isPrimaryButtonDown() && action != 1) {
			return;
		}
		Point2D p = xAxis.sceneToLocal(e.getSceneX(), e.getSceneY());
		int index = (int) Math.round(xAxis.getValueForDisplay(p.getX()).doubleValue());
		index = Math.max(0, Math.min(n - 1, index));
		Node bg = chart.lookup(".chart-plot-background");
		if (bg != null) {
			Bounds b = overlay.sceneToLocal(bg.localToScene(bg.getBoundsInLocal()));
			Point2D c = overlay.sceneToLocal(xAxis.localToScene(xAxis.getDisplayPosition(index), 0));
			cursor.setStartX(c.getX());
			cursor.setEndX(c.getX());
			cursor.setStartY(b.getMinY());
			cursor.setEndY(b.getMaxY());
			cursor.setVisible(true);
		}
		String sub = _meventname + "_CursorTouch";
		if (!Common.SubExists(ba, _mcallback, sub)) {
			return;
		}
		try {
			Common.CallSubNew3(ba, _mcallback, sub, action, index);
		} catch (Exception ex) {
			Common.Log("xChart " + sub + ": " + ex);
		}
	}

}
