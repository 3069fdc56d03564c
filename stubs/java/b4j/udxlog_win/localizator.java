// Stand-in for Erel's Localizator class (B4X), written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The program's texts in German, from a plain UTF-8 file of {@code key=value} lines ("#" starts a
 * comment line, "\n" in a value is a line break). An unknown key gives the key.
 */
public class localizator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private final HashMap<String, String> strings = new HashMap<>();

	public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
		this.ba = _ba;
		strings.clear();
		try (InputStream in = Common.File.OpenInput(_dir, _filename).getObject();
				BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				if (line.startsWith("\uFEFF")) {
					line = line.substring(1);
				}
				int eq = line.indexOf('=');
				if (line.trim().startsWith("#") || eq <= 0) {
					continue;
				}
				strings.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).replace("\\n", "\n"));
			}
		}
		return "";
	}

	public String _localize(String _key) {
		String v = strings.get(_key.toLowerCase());
		return v == null ? _key : v;
	}

	/** The text of the key with {1}, {2}, ... replaced by the parameters. */
	public String _localizeparams(String _key, List _params) {
		String s = _localize(_key);
		for (int i = 0; i < _params.getSize(); i++) {
			s = s.replace("{" + (i + 1) + "}", String.valueOf(_params.Get(i)));
		}
		return s;
	}

	public String _getlanguage() {
		// Always "de" in this stub; Localizator reports the language it chose for the system.
		return "de";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
