// Stand-in for B4J's JSONParser and JSONGenerator (Json library), written from this program's calls.
package anywheresoftware.b4j.objects.collections;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Parses JSON text with org.json's tokenizer: objects become Map.MyMap (keys in text order), arrays
 * ArrayList, JSON null Java null, numbers Integer/Long/Double.
 */
public class JSONParser {
	private String text;

	public void Initialize(String json) {
		text = json;
	}

	public Map NextObject() throws JSONException {
		Object o = parseAll();
		if (!(o instanceof Map.MyMap))
			throw new JSONException("JSON text is not an object.");
		Map m = new Map();
		m.setObject((Map.MyMap) o);
		return m;
	}

	@SuppressWarnings("unchecked")
	public List NextArray() throws JSONException {
		Object o = parseAll();
		if (!(o instanceof java.util.List))
			throw new JSONException("JSON text is not an array.");
		List l = new List();
		l.setObject((java.util.List<Object>) o);
		return l;
	}

	private Object parseAll() throws JSONException {
		if (text == null)
			throw new RuntimeException("Object should first be initialized (JSONParser).");
		JSONTokener t = new JSONTokener(text);
		Object o = read(t);
		if (t.nextClean() != 0)
			throw t.syntaxError("Unexpected text after the JSON value");
		return o;
	}

	private static Object read(JSONTokener t) throws JSONException {
		char c = t.nextClean();
		if (c == '{') {
			Map.MyMap m = new Map.MyMap();
			if (t.nextClean() == '}')
				return m;
			t.back();
			while (true) {
				c = t.nextClean();
				if (c != '"' && c != '\'')
					throw t.syntaxError("Expected a key");
				String key = t.nextString(c);
				if (t.nextClean() != ':')
					throw t.syntaxError("Expected ':' after a key");
				m.put(key, read(t));
				c = t.nextClean();
				if (c == '}')
					return m;
				if (c != ',')
					throw t.syntaxError("Expected ',' or '}'");
			}
		}
		if (c == '[') {
			ArrayList<Object> l = new ArrayList<>();
			if (t.nextClean() == ']')
				return l;
			t.back();
			while (true) {
				l.add(read(t));
				c = t.nextClean();
				if (c == ']')
					return l;
				if (c != ',')
					throw t.syntaxError("Expected ',' or ']'");
			}
		}
		t.back();
		return simple(t.nextValue());
	}

	private static Object simple(Object v) {
		if (v == null || v == JSONObject.NULL)
			return null;
		if (v instanceof BigDecimal || v instanceof Float)
			return ((Number) v).doubleValue();
		if (v instanceof BigInteger) {
			BigInteger b = (BigInteger) v;
			return b.bitLength() < 64 ? (Object) b.longValue() : (Object) b.doubleValue();
		}
		return v;
	}

	/** Writes a Map or a List (and what they hold) as compact JSON text. */
	public static class JSONGenerator {
		private Object root;

		public void Initialize(Map map) {
			root = map.getObject();
		}

		public void Initialize2(List list) {
			root = list.getObject();
		}

		public String ToString() {
			if (root == null)
				throw new RuntimeException("Object should first be initialized (JSONGenerator).");
			StringBuilder sb = new StringBuilder();
			write(sb, root);
			return sb.toString();
		}

		private static void write(StringBuilder sb, Object o) {
			o = AbsObjectWrapper.unwrap(o);
			if (o == null) {
				sb.append("null");
			} else if (o instanceof java.util.Map) {
				sb.append('{');
				boolean first = true;
				for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet()) {
					if (!first)
						sb.append(',');
					first = false;
					sb.append(JSONObject.quote(String.valueOf(e.getKey()))).append(':');
					write(sb, e.getValue());
				}
				sb.append('}');
			} else if (o instanceof java.util.List || o instanceof Object[]) {
				java.util.List<?> l = o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : (java.util.List<?>) o;
				sb.append('[');
				for (int i = 0; i < l.size(); i++) {
					if (i > 0)
						sb.append(',');
					write(sb, l.get(i));
				}
				sb.append(']');
			} else if (o instanceof Number) {
				sb.append(JSONObject.numberToString((Number) o));
			} else if (o instanceof Boolean) {
				sb.append(o.toString());
			} else {
				sb.append(JSONObject.quote(String.valueOf(o)));
			}
		}
	}
}
