// Stand-in for B4J's Regex keywords (core), written from this program's calls.
package anywheresoftware.b4a.keywords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Regular expressions (java.util.regex). */
public class Regex {
	/** Whole-string match. */
	public static boolean IsMatch(String pattern, String text) {
		return Pattern.compile(pattern).matcher(text).matches();
	}

	/** Pattern.split: trailing empty strings dropped. */
	public static String[] Split(String pattern, String text) {
		return Split2(pattern, 0, text);
	}

	/** options are java.util.regex.Pattern flags (2 = CASE_INSENSITIVE). */
	public static String[] Split2(String pattern, int options, String text) {
		return Pattern.compile(pattern, options).split(text);
	}

	public static MatcherWrapper Matcher(String pattern, String text) {
		MatcherWrapper m = new MatcherWrapper();
		m.setObject(Pattern.compile(pattern).matcher(text));
		return m;
	}

	/** Wraps a java.util.regex.Matcher. */
	public static class MatcherWrapper extends AbsObjectWrapper<Matcher> {
		/** The next match. */
		public boolean Find() {
			return getObject().find();
		}

		public String getMatch() {
			return getObject().group();
		}
	}
}
