// Stand-in for B4J's B4XSerializator (RandomAccessFile library), written from this program's calls.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.zip.DeflaterOutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Turns a value into bytes: null, String, numbers, Boolean, Character, byte[], Map, List,
 * Object[] and the program's Types (classes with public fields, e.g. main._mymessage). Wrappers are
 * stored as what they wrap. Layout: zlib stream of tagged values (tag byte, then the value).
 */
public class B4XSerializator {
	private static final int NULL = 0, STRING = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, BOOL = 7,
			BYTE = 8, CHAR = 9, BYTES = 10, MAP = 20, LIST = 21, ARRAY = 22, TYPE = 24;

	/**
	 * This stub only writes; B4J's B4XSerializator also has ConvertBytesToObject to read the bytes
	 * back.
	 */
	public byte[] ConvertObjectToBytes(Object value) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bo))) {
			write(out, value);
		}
		return bo.toByteArray();
	}

	private static void write(DataOutputStream out, Object o) throws Exception {
		o = AbsObjectWrapper.unwrap(o);
		if (o == null) {
			out.writeByte(NULL);
		} else if (o instanceof String) {
			out.writeByte(STRING);
			writeString(out, (String) o);
		} else if (o instanceof Integer) {
			out.writeByte(INT);
			out.writeInt((Integer) o);
		} else if (o instanceof Long) {
			out.writeByte(LONG);
			out.writeLong((Long) o);
		} else if (o instanceof Double) {
			out.writeByte(DOUBLE);
			out.writeDouble((Double) o);
		} else if (o instanceof Float) {
			out.writeByte(FLOAT);
			out.writeFloat((Float) o);
		} else if (o instanceof Short) {
			out.writeByte(SHORT);
			out.writeShort((Short) o);
		} else if (o instanceof Byte) {
			out.writeByte(BYTE);
			out.writeByte((Byte) o);
		} else if (o instanceof Boolean) {
			out.writeByte(BOOL);
			out.writeBoolean((Boolean) o);
		} else if (o instanceof Character) {
			out.writeByte(CHAR);
			out.writeChar((Character) o);
		} else if (o instanceof byte[]) {
			byte[] b = (byte[]) o;
			out.writeByte(BYTES);
			out.writeInt(b.length);
			out.write(b);
		} else if (o instanceof java.util.Map) {
			java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
			out.writeByte(MAP);
			out.writeInt(m.size());
			for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
				write(out, e.getKey());
				write(out, e.getValue());
			}
		} else if (o instanceof java.util.List) {
			java.util.List<?> l = (java.util.List<?>) o;
			out.writeByte(LIST);
			out.writeInt(l.size());
			for (Object x : l)
				write(out, x);
		} else if (o instanceof Object[]) {
			Object[] a = (Object[]) o;
			out.writeByte(ARRAY);
			writeString(out, a.getClass().getComponentType().getName());
			out.writeInt(a.length);
			for (Object x : a)
				write(out, x);
		} else {
			java.util.List<Field> fields = typeFields(o.getClass());
			if (fields.isEmpty())
				throw new IllegalArgumentException("Cannot serialize " + o.getClass().getName());
			out.writeByte(TYPE);
			writeString(out, o.getClass().getName());
			out.writeInt(fields.size());
			for (Field f : fields) {
				writeString(out, f.getName());
				write(out, f.get(o));
			}
		}
	}

	private static java.util.List<Field> typeFields(Class<?> c) {
		ArrayList<Field> l = new ArrayList<>();
		for (Field f : c.getFields())
			if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
				l.add(f);
		return l;
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}
}
