// Stand-in for the B4XCollections library's class B4XSet, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/** An insertion-ordered set. b4xpagesmanager keeps the ids of the open pages in one. */
public class b4xset extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	final LinkedHashSet<Object> items = new LinkedHashSet<>();

	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xset", this);
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
			this.ba.htSubs = htSubs;
		}
	}

	public String _initialize(BA _ba) throws Exception {
		innerInitialize(_ba);
		items.clear();
		return "";
	}

	/** A new List holding the elements in insertion order. */
	public List _aslist() throws Exception {
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<Object>(items));
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
