// Stand-in for the BCToast library's class BCToast, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/** starter holds one (starter._toast); no member of it is called. */
public class bctoast extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
