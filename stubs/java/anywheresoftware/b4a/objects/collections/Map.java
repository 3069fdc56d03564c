// Stand-in for B4J's Map (jCore), written from this program's calls.
package anywheresoftware.b4a.objects.collections;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Wraps a MyMap: insertion-ordered, with index access to keys and values. */
public class Map extends AbsObjectWrapper<Map.MyMap> {

	public void Initialize() {
		setObject(new MyMap());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		MyMap m = getObject();
		Object v = m.get(key);
		return v == null && !m.containsKey(key) ? defaultValue : v;
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	public void Clear() {
		getObject().clear();
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return getObject().getKeyAt(index);
	}

	public Object GetValueAt(int index) {
		return getObject().get(getObject().getKeyAt(index));
	}

	/** The keys in insertion order. */
	public BA.IterableList Keys() {
		final Object[] keys = getObject().keyArray();
		return new BA.IterableList() {
			@Override
			public int getSize() {
				return keys.length;
			}

			@Override
			public Object Get(int index) {
				return keys[index];
			}
		};
	}

	/**
	 * Insertion-ordered map. The key order is cached as an array so that loops over GetKeyAt(0..size-1)
	 * cost O(1) per step; a new key drops the cache, and a cache of another size is built again.
	 */
	public static class MyMap extends LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
		private transient Object[] keys;

		Object[] keyArray() {
			if (keys == null || keys.length != size())
				keys = keySet().toArray();
			return keys;
		}

		public Object getKeyAt(int index) {
			return keyArray()[index];
		}

		@Override
		public Object put(Object key, Object value) {
			if (!containsKey(key))
				keys = null;
			return super.put(key, value);
		}
	}
}
