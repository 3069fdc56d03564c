// Stand-in for B4J's B4XSerializator (RandomAccessFile library), written from this program's calls.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Turns a value into bytes and back: null, String, numbers, Boolean, Character, byte[], Map, List,
 * Object[] and the program's Types (classes with public fields, e.g. main._mymessage). Wrappers are
 * stored as what they wrap. Layout: zlib stream of tagged values (tag byte, then the value).
 */
public class B4XSerializator {
	private static final int NULL = 0, STRING = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, BOOL = 7,
			BYTE = 8, CHAR = 9, BYTES = 10, MAP = 20, LIST = 21, ARRAY = 22, TYPE = 24;

	public byte[] ConvertObjectToBytes(Object value) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bo))) {
			write(out, value);
		}
		return bo.toByteArray();
	}

	/** The value that ConvertObjectToBytes stored (maps as Map.MyMap, lists as ArrayList). */
	public Object ConvertBytesToObject(byte[] bytes) throws Exception {
		try (DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(bytes)))) {
			return read(in);
		}
	}

	private static void write(DataOutputStream out, Object o) throws Exception {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).getObjectOrNull();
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

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object read(DataInputStream in) throws Exception {
		int tag = in.readUnsignedByte();
		switch (tag) {
		case NULL: return null;
		case STRING: return readString(in);
		case INT: return in.readInt();
		case LONG: return in.readLong();
		case DOUBLE: return in.readDouble();
		case FLOAT: return in.readFloat();
		case SHORT: return in.readShort();
		case BYTE: return in.readByte();
		case BOOL: return in.readBoolean();
		case CHAR: return in.readChar();
		case BYTES: {
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			return b;
		}
		case MAP: {
			int n = in.readInt();
			Map.MyMap m = new Map.MyMap();
			for (int i = 0; i < n; i++) {
				Object k = read(in);
				m.put(k, read(in));
			}
			return m;
		}
		case LIST: {
			int n = in.readInt();
			ArrayList<Object> l = new ArrayList<>(n);
			for (int i = 0; i < n; i++)
				l.add(read(in));
			return l;
		}
		case ARRAY: {
			Class<?> ct = Class.forName(readString(in));
			int n = in.readInt();
			Object[] a = (Object[]) java.lang.reflect.Array.newInstance(ct, n);
			for (int i = 0; i < n; i++)
				a[i] = read(in);
			return a;
		}
		case TYPE: {
			Class<?> c = Class.forName(readString(in));
			Object o = c.getDeclaredConstructor().newInstance();
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				Field f = c.getField(readString(in));
				Object v = read(in);
				if (AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
					AbsObjectWrapper w = (AbsObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
					w.setObject(v);
					v = w;
				}
				f.set(o, v);
			}
			return o;
		}
		default:
			throw new IOException("Unknown tag " + tag + " in serialized data.");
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

	private static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, java.nio.charset.StandardCharsets.UTF_8);
	}
}
