// Stand-in for the XUI Views library's class B4XDialog, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * A modal window over the parent view's window: an optional title bar, the content panel and up to three buttons
 * (an empty text hides a button). The ResumableSub returned by ShowCustom/ShowTemplate completes with the result:
 * -1 positive, -2 negative, -3 cancel (also when the window is closed).
 */
public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public B4XViewWrapper _mparent = null;
	public boolean _putattop = false;
	public int _backgroundcolor = 0;
	public int _buttonscolor = 0;
	public int _buttonstextcolor = 0;
	public int _buttonsheight = 0;
	public Object _title = null;
	public int _titlebartextcolor = 0;

	private Stage stage;
	private final Button[] buttons = new Button[3]; // positive, negative, cancel
	private Pane root;
	private Pane buttonsPane;
	private Label titleBar;
	private Region content;
	private b4xlisttemplate template;
	private BA.ResumableSub current;

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xdialog", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public String _initialize(BA _ba, B4XViewWrapper _parent) throws Exception {
		innerInitialize(_ba);
		_mparent = _parent;
		_backgroundcolor = B4XViewWrapper.XUI.Color_White;
		_buttonscolor = B4XViewWrapper.XUI.Color_LightGray;
		_buttonstextcolor = B4XViewWrapper.XUI.Color_Black;
		_buttonsheight = 40;
		_title = "";
		_titlebartextcolor = B4XViewWrapper.XUI.Color_Black;
		for (int i = 0; i < 3; i++) {
			final int code = -1 - i;
			buttons[i] = new Button();
			buttons[i].setOnAction(e -> {
				try {
					_close(code);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			});
		}
		return "";
	}

	public Common.ResumableSubWrapper _showcustom(B4XViewWrapper _content, Object _yes, Object _no, Object _cancel) throws Exception {
		return show((Region) _content.getObject(), _yes, _no, _cancel, null);
	}

	public Common.ResumableSubWrapper _showtemplate(Object _template, Object _yes, Object _no, Object _cancel) throws Exception {
		b4xlisttemplate t = (b4xlisttemplate) _template;
		if (current != null) {
			_close(-3);
		}
		t._show(this);
		Common.ResumableSubWrapper rs = show((Region) t._getpanel(this).getObject(), _yes, _no, _cancel, t);
		t.updateOk();
		return rs;
	}

	/** -1 positive, -2 negative, -3 cancel. */
	public B4XViewWrapper _getbutton(int _resultcode) throws Exception {
		return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), buttons[-1 - _resultcode]);
	}

	/** Closes the window and completes the pending ShowCustom/ShowTemplate with the result; false if nothing is shown. */
	public boolean _close(int _result) throws Exception {
		if (stage == null || current == null) {
			return false;
		}
		BA.ResumableSub rs = current;
		current = null;
		stage.hide();
		root.getChildren().remove(content);
		if (template != null) {
			template._dialogclosed(_result);
		}
		Common.ReturnFromResumableSub(rs, _result);
		return true;
	}

	/**
	 * Each call opens a separate modal JavaFX Stage owned by the parent view's window, or a free
	 * window centred on the screen when that window is not showing. The B4XDialog of XUI Views
	 * instead draws its panel over the parent view itself, inside the same window.
	 */
	private Common.ResumableSubWrapper show(Region _content, Object _yes, Object _no, Object _cancel, b4xlisttemplate _tmpl) throws Exception {
		if (current != null) {
			_close(-3);
		}
		template = _tmpl;
		content = _content;
		double w = content.getPrefWidth() > 0 ? content.getPrefWidth() : (content.getWidth() > 0 ? content.getWidth() : 300);
		double h = content.getPrefHeight() > 0 ? content.getPrefHeight() : (content.getHeight() > 0 ? content.getHeight() : 200);
		content.setPrefSize(w, h);
		Parent old = content.getParent();
		if (old instanceof Pane) {
			((Pane) old).getChildren().remove(content);
		}
		String title = _title == null ? "" : String.valueOf(_title);
		double titleH = title.isEmpty() ? 0 : 30;
		titleBar = new Label(title);
		titleBar.setPrefSize(w, titleH);
		titleBar.setVisible(!title.isEmpty());
		titleBar.setPadding(new javafx.geometry.Insets(0, 8, 0, 8));
		content.relocate(0, titleH);
		Object[] texts = {_yes, _no, _cancel};
		buttonsPane = new Pane();
		double x = w;
		for (int i = 2; i >= 0; i--) {
			String t = texts[i] == null ? "" : String.valueOf(texts[i]);
			Button b = buttons[i];
			b.setText(t);
			b.setVisible(!t.isEmpty());
			b.setDisable(false);
			if (!t.isEmpty()) {
				// Buttons get a fixed 95 px width and are laid out right to left in 100 px steps,
				// while the title bar has a fixed 30 px height; the stub reads no other layout
				// setting.
				x -= 100;
				b.relocate(x, 0);
				b.setPrefWidth(95);
			}
			buttonsPane.getChildren().add(b);
		}
		buttonsPane.relocate(0, titleH + h);
		root = new Pane(titleBar, content, buttonsPane);
		stage = new Stage();
		Window owner = ownerWindow();
		if (owner != null) {
			stage.initOwner(owner);
			stage.initModality(Modality.WINDOW_MODAL);
		}
		stage.setTitle(title);
		stage.setResizable(false);
		stage.setScene(new Scene(root));
		stage.setOnCloseRequest(e -> {
			e.consume();
			try {
				_close(-3);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		style(w, titleH, h);
		if (owner != null) {
			stage.setX(owner.getX() + Math.max(0, (owner.getWidth() - w) / 2));
			stage.setY(owner.getY() + (_putattop ? 40 : Math.max(0, (owner.getHeight() - root.getPrefHeight()) / 2)));
		} else {
			stage.centerOnScreen();
		}
		current = new ResumableSub_Show();
		stage.show();
		// colours and button height may be set right after ShowCustom, in the same UI turn
		final Stage shown = stage;
		Platform.runLater(() -> {
			if (shown == stage && current != null) {
				style(w, titleH, h);
			}
		});
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), current);
	}

	private void style(double w, double titleH, double h) {
		boolean any = false;
		for (Button b : buttons) {
			any |= b.isVisible();
			b.setPrefHeight(_buttonsheight);
			b.setStyle("-fx-background-color: " + B4XViewWrapper.toCss(_buttonscolor) + "; -fx-text-fill: " + B4XViewWrapper.toCss(_buttonstextcolor) + ";");
		}
		double bh = any ? _buttonsheight : 0;
		buttonsPane.setPrefSize(w, bh);
		titleBar.setStyle("-fx-background-color: " + B4XViewWrapper.toCss(_buttonscolor) + "; -fx-text-fill: " + B4XViewWrapper.toCss(_titlebartextcolor) + ";");
		root.setStyle("-fx-background-color: " + B4XViewWrapper.toCss(_backgroundcolor) + ";");
		root.setPrefSize(w, titleH + h + bh);
		stage.sizeToScene();
	}

	private Window ownerWindow() {
		Object o = _mparent == null ? null : _mparent.getObjectOrNull();
		if (o instanceof Node && ((Node) o).getScene() != null) {
			Window win = ((Node) o).getScene().getWindow();
			if (win != null && win.isShowing()) {
				return win;
			}
		}
		return null;
	}

	/** Completed by _close through Common.ReturnFromResumableSub. */
	public static class ResumableSub_Show extends BA.ResumableSub {
		@Override
		public void resume(BA ba, Object[] result) throws Exception {
		}
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
