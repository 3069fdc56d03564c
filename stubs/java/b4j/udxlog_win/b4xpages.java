// Stand-in for the B4XPages library (B4XPages module), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

/** Static access to the pages of the one b4xpagesmanager (see there). Page ids are kept in lower case. */
public class b4xpages {
	public static b4xpages mostCurrent = new b4xpages();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xpages", null);
	static b4xpagesmanager manager;

	static {
		ba.loadHtSubs(b4xpages.class);
	}

	public static Class<?> getObject() {
		return b4xpages.class;
	}

	public static b4xpagesmanager _getmanager() throws Exception {
		return manager;
	}

	public static b4xmainpage _mainpage() throws Exception {
		return manager._mainpage;
	}

	/** Registers a page; it is created when first shown. */
	public static String _addpage(BA _ba, String _id, Object _page) throws Exception {
		manager.add(_id, _page, null);
		return "";
	}

	/** Registers a page and raises its B4XPage_Created now, without showing it. */
	public static String _addpageandcreate(BA _ba, String _id, Object _page) throws Exception {
		manager.create(manager.add(_id, _page, null));
		return "";
	}

	/** The page object, null for an unknown id. */
	public static Object _getpage(String _id) throws Exception {
		b4xpagesmanager.PageInfo pi = manager.pages.get(_id.toLowerCase());
		return pi == null ? null : pi.page;
	}

	public static String _showpage(String _id) throws Exception {
		manager.show(manager.byId(_id));
		return "";
	}

	/** Hides the page's window (no CloseRequest); the main page stays. */
	public static String _closepage(Object _page) throws Exception {
		b4xpagesmanager.PageInfo pi = manager.byPage(_page);
		if (pi.page != manager._mainpage) {
			manager.close(pi);
		}
		return "";
	}

	public static String _getpageid(Object _page) throws Exception {
		return manager.byPage(_page).id;
	}

	public static Form _getnativeparent(Object _page) throws Exception {
		return manager.byPage(_page).form;
	}

	public static String _settitle(Object _page, Object _title) throws Exception {
		manager.byPage(_page).form.setTitle(String.valueOf(_title));
		return "";
	}
}
