// Stand-in for B4J's File (jCore), written from this program's calls.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * File helpers. A file is named by folder + name. DirAssets is a virtual, read-only folder: the classpath
 * folder "Files/" (works from target/classes and from a jar).
 */
public class File {
	private static final String ASSETS = "AssetsDir";

	// ---------------------------------------------------------------- folders

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirTemp() {
		return System.getProperty("java.io.tmpdir");
	}

	/** A writable folder for the app's data: user.home/appName (created when missing). */
	public static String DirData(String appName) {
		// This stub always uses user.home/appName, while B4J's DirData uses the roaming AppData
		// folder on Windows.
		java.io.File f = new java.io.File(System.getProperty("user.home"), appName);
		f.mkdirs();
		return f.getPath();
	}

	public static String Combine(String dir, String fileName) {
		return file(dir, fileName).getPath();
	}

	/** dir/name; an empty dir means name alone. */
	private static java.io.File file(String dir, String name) {
		return dir.isEmpty() ? new java.io.File(name) : new java.io.File(dir, name);
	}

	public static String GetFileParent(String path) {
		String p = new java.io.File(path).getParent();
		return p == null ? "" : p;
	}

	public static String GetName(String path) {
		return new java.io.File(path).getName();
	}

	// ---------------------------------------------------------------- assets

	/** Classpath resource path of an asset, or null when dir is not (inside) DirAssets. */
	private static String assetPath(String dir, String name) {
		String rest;
		if (dir.equals(ASSETS))
			rest = "";
		else if (dir.startsWith(ASSETS + "/") || dir.startsWith(ASSETS + java.io.File.separator))
			rest = dir.substring(ASSETS.length() + 1).replace('\\', '/') + "/";
		else
			return null;
		String p = "Files/" + rest + name;
		while (p.endsWith("/") && p.length() > "Files/".length())
			p = p.substring(0, p.length() - 1);
		return p;
	}

	private static URL assetUrl(String resourcePath) {
		ClassLoader cl = File.class.getClassLoader();
		URL u = cl == null ? null : cl.getResource(resourcePath);
		if (u == null && Thread.currentThread().getContextClassLoader() != null)
			u = Thread.currentThread().getContextClassLoader().getResource(resourcePath);
		return u;
	}

	private static void checkWritable(String dir) throws IOException {
		if (assetPath(dir, "") != null)
			throw new IOException("Cannot write to the assets folder: " + dir);
	}

	/**
	 * A real file for dir/name: the file itself, or for an asset a copy in DirTemp (for code that needs a
	 * path, e.g. SQLite). The copy is made once per run.
	 */
	public static java.io.File toRealFile(String dir, String name) throws IOException {
		String res = assetPath(dir, name);
		if (res == null)
			return file(dir, name);
		java.io.File target = new java.io.File(assetCopyDir(), res.substring("Files/".length()));
		if (!target.exists()) {
			target.getParentFile().mkdirs();
			try (InputStream in = open(dir, name)) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return target;
	}

	private static java.io.File assetCopies;

	private static synchronized java.io.File assetCopyDir() throws IOException {
		if (assetCopies == null) {
			assetCopies = Files.createTempDirectory("udxlog_assets").toFile();
			assetCopies.deleteOnExit();
		}
		return assetCopies;
	}

	private static InputStream open(String dir, String name) throws IOException {
		String res = assetPath(dir, name);
		if (res == null)
			return new FileInputStream(file(dir, name));
		URL u = assetUrl(res);
		if (u == null)
			throw new FileNotFoundException(name + " (not found in the assets folder)");
		return u.openStream();
	}

	// ---------------------------------------------------------------- queries and changes

	public static boolean Exists(String dir, String fileName) {
		String res = assetPath(dir, fileName);
		if (res == null)
			return file(dir, fileName).exists();
		return assetUrl(res) != null || assetUrl(res + "/") != null;
	}

	/** Deletes the file; returns false when it was not there. */
	public static boolean Delete(String dir, String fileName) {
		if (assetPath(dir, fileName) != null)
			return false;
		return file(dir, fileName).delete();
	}

	public static void MakeDir(String parent, String dir) throws IOException {
		checkWritable(parent);
		java.io.File f = file(parent, dir);
		if (!f.isDirectory() && !f.mkdirs())
			throw new IOException("Cannot create folder " + f);
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
			throws IOException {
		checkWritable(dirTarget);
		try (InputStream in = open(dirSource, fileSource)) {
			Files.copy(in, file(dirTarget, fileTarget).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Copies in to out; closes both. */
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		// This stub closes out as well as in, while the library's Copy2 closes only the input
		// stream and leaves the output stream open for the caller.
		try (InputStream i = in; OutputStream o = out) {
			i.transferTo(o);
		}
	}

	// ---------------------------------------------------------------- text

	public static String ReadString(String dir, String fileName) throws IOException {
		try (InputStream in = open(dir, fileName)) {
			String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return s.startsWith("\uFEFF") ? s.substring(1) : s;
		}
	}

	public static void WriteString(String dir, String fileName, String text) throws IOException {
		checkWritable(dir);
		Files.write(file(dir, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The lines of a UTF-8 text file. */
	public static List ReadList(String dir, String fileName) throws IOException {
		List l = new List();
		l.Initialize();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8))) {
			String line;
			boolean first = true;
			while ((line = r.readLine()) != null) {
				if (first && line.startsWith("\uFEFF"))
					line = line.substring(1);
				first = false;
				l.Add(line);
			}
		}
		return l;
	}

	/** Reads a java.util.Properties file (UTF-8); the map keeps the file's order. */
	public static Map ReadMap(String dir, String fileName) throws IOException {
		Map m = new Map();
		m.Initialize();
		final Map.MyMap ordered = m.getObject();
		Properties p = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Object put(Object key, Object value) {
				ordered.remove(key);
				ordered.put(key, value);
				return super.put(key, value);
			}
		};
		try (Reader r = new InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return m;
	}

	/** Writes the map as a java.util.Properties file (UTF-8), keys and values as strings, in map order. */
	public static void WriteMap(String dir, String fileName, Map map) throws IOException {
		checkWritable(dir);
		final Set<java.util.Map.Entry<Object, Object>> entries = new LinkedHashSet<>();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			entries.add(new AbstractMap.SimpleImmutableEntry<>(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
		Properties p = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public Set<java.util.Map.Entry<Object, Object>> entrySet() {
				return entries;
			}
		};
		StringWriter sw = new StringWriter();
		p.store(sw, null);
		Files.write(file(dir, fileName).toPath(), sw.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- streams

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(open(dir, fileName));
		return w;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		checkWritable(dir);
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(file(dir, fileName), append));
		return w;
	}

	/** Wraps an InputStream. */
	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
	}

	/** Wraps an OutputStream. */
	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	/** Writes UTF-8 text to a stream. */
	public static class TextWriterWrapper extends AbsObjectWrapper<Writer> {
		public void Initialize(OutputStream out) {
			setObject(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		}

		public void Write(String text) throws IOException {
			getObject().write(text);
		}

		public void WriteLine(String text) throws IOException {
			getObject().write(text);
			getObject().write("\n");
		}

		/** One line per item. */
		public void WriteList(List list) throws IOException {
			for (int i = 0; i < list.getSize(); i++)
				WriteLine(String.valueOf(list.Get(i)));
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
