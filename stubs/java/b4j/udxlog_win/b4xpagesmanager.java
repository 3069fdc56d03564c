// Stand-in for the B4XPages library's class B4XPagesManager, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Keeps the pages by (lower-case) id. The main page lives in the main form; every other page gets its own Form
 * (window). Raises into the page: B4XPage_Created(Root) once, B4XPage_Appear when its window is shown,
 * B4XPage_Disappear when it is closed, B4XPage_Resize(Width, Height), B4XPage_Background/_Foreground when the window
 * is minimized/restored, and asks B4XPage_CloseRequest (a ResumableSub completing with a Boolean) when the user
 * closes the window. Closing the main window closes all pages.
 */
public class b4xpagesmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	public b4xmainpage _mainpage = null;
	public b4xset _mstackofpageids = null;
	public Form _mainform = null;
	final LinkedHashMap<String, PageInfo> pages = new LinkedHashMap<>();

	static class PageInfo {
		String id;
		Object page;
		Form form;
		B4XViewWrapper root;
		boolean created;
	}

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xpagesmanager", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	/** Creates b4xmainpage as "MainPage" in the main form, raises its B4XPage_Created and shows it. */
	public String _initialize(BA _ba, Form _form) throws Exception {
		innerInitialize(_ba);
		_mainform = _form;
		b4xpages.manager = this;
		_mstackofpageids = new b4xset();
		_mstackofpageids._initialize(ba);
		_mainpage = new b4xmainpage();
		_mainpage._initialize(_ba);
		PageInfo pi = add("MainPage", _mainpage, _form);
		show(pi);
		return "";
	}

	PageInfo add(String id, Object page, Form form) throws Exception {
		PageInfo pi = new PageInfo();
		pi.id = id.toLowerCase();
		pi.page = page;
		pi.form = form != null ? form : newForm();
		pages.put(pi.id, pi);
		return pi;
	}

	PageInfo byId(String id) {
		PageInfo pi = pages.get(id.toLowerCase());
		if (pi == null) {
			throw new RuntimeException("B4XPages: page not found: " + id);
		}
		return pi;
	}

	PageInfo byPage(Object page) {
		for (PageInfo pi : pages.values()) {
			if (pi.page == page) {
				return pi;
			}
		}
		throw new RuntimeException("B4XPages: page not added: " + page);
	}

	/** A new window for a page. */
	private Form newForm() throws Exception {
		Form f = new Form();
		f.Initialize(ba, "", 600, 600);
		return f;
	}

	/** Puts a root pane filling the form and raises B4XPage_Created(Root), once. */
	void create(PageInfo pi) throws Exception {
		if (pi.created) {
			return;
		}
		pi.created = true;
		Pane formRoot = pi.form.getRootPane().getObject();
		Pane r = new Pane();
		if (formRoot instanceof AnchorPane) {
			AnchorPane.setTopAnchor(r, 0.0);
			AnchorPane.setLeftAnchor(r, 0.0);
			AnchorPane.setRightAnchor(r, 0.0);
			AnchorPane.setBottomAnchor(r, 0.0);
		} else {
			r.prefWidthProperty().bind(formRoot.widthProperty());
			r.prefHeightProperty().bind(formRoot.heightProperty());
		}
		formRoot.getChildren().add(r);
		pi.root = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), r);
		Stage st = pi.form.stage;
		r.layoutBoundsProperty().addListener((o, a, b) -> {
			if (st.isShowing() && b.getWidth() > 0 && b.getHeight() > 0 && (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight())) {
				raise(pi, "B4XPage_Resize", (int) b.getWidth(), (int) b.getHeight());
			}
		});
		st.iconifiedProperty().addListener((o, a, b) -> raise(pi, b ? "B4XPage_Background" : "B4XPage_Foreground"));
		st.addEventHandler(WindowEvent.WINDOW_CLOSE_REQUEST, e -> {
			e.consume();
			try {
				new ResumableSub_CloseRequest(this, pi).resume(ba, null);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		raise(pi, "B4XPage_Created", pi.root);
	}

	/** Creates the page if needed, shows its window (to front) and raises B4XPage_Appear when it was not open. */
	void show(PageInfo pi) throws Exception {
		create(pi);
		Stage st = pi.form.stage;
		if (!st.isShowing()) {
			// a page opened again comes back where it was closed: JavaFX centres a window again whose place no code set
			if (!Double.isNaN(st.getX())) {
				st.setX(st.getX());
				st.setY(st.getY());
				st.setWidth(st.getWidth());
				st.setHeight(st.getHeight());
			}
			st.show();
		}
		st.toFront();
		boolean appear = !_mstackofpageids.items.remove(pi.id);
		_mstackofpageids.items.add(pi.id);
		if (appear) {
			raise(pi, "B4XPage_Appear");
		}
	}

	/** Hides the page's window and raises B4XPage_Disappear. */
	void close(PageInfo pi) {
		Stage st = pi.form.stage;
		if (!pi.created || !st.isShowing()) {
			return;
		}
		st.hide();
		_mstackofpageids.items.remove(pi.id);
		raise(pi, "B4XPage_Disappear");
	}

	/** The user closed the window (and the page agreed): the main window takes all pages with it. */
	void closedByUser(PageInfo pi) {
		if (pi.page != _mainpage) {
			close(pi);
			return;
		}
		for (PageInfo p : new ArrayList<>(pages.values())) {
			if (p != pi) {
				close(p);
			}
		}
		close(pi);
	}

	void raise(PageInfo pi, String sub, Object... args) {
		try {
			if (!Common.SubExists(ba, pi.page, sub)) {
				return;
			}
			if (args.length == 0) {
				Common.CallSubNew(ba, pi.page, sub);
			} else if (args.length == 1) {
				Common.CallSubNew2(ba, pi.page, sub, args[0]);
			} else {
				Common.CallSubNew3(ba, pi.page, sub, args[0], args[1]);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Asks the page's B4XPage_CloseRequest; closes the page when it completes with True (or the sub is missing). */
	public static class ResumableSub_CloseRequest extends BA.ResumableSub {
		b4xpagesmanager parent;
		PageInfo pi;

		public ResumableSub_CloseRequest(b4xpagesmanager parent, PageInfo pi) {
			this.parent = parent;
			this.pi = pi;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			switch (state) {
				case 0:
					if (!Common.SubExists(ba, pi.page, "B4XPage_CloseRequest")) {
						parent.closedByUser(pi);
						return;
					}
					this.state = 1;
					Common.WaitFor("complete", ba, this, Common.CallSubNew(ba, pi.page, "B4XPage_CloseRequest"));
					return;
				case 1:
					this.state = -1;
					if (!Boolean.FALSE.equals(result[0])) {
						parent.closedByUser(pi);
					}
					return;
				default:
					return;
			}
		}
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
