// Stand-in for the web services UDXLog calls (eQSL upload, reference server, cqgma lookup, elevation API, map tiles, GPX files); JDK only.
package b4j.udxlog_win;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * One local server for the hosts the program calls; the program reaches it through
 * {@code -Dhttpjob.redirect=http://127.0.0.1:PORT}. Run: {@code java stubs/server/StandIn.java PORT};
 * tests: {@code StandIn.start(0)} and {@code server.getAddress().getPort()}.
 * Its data files lie in the folder named by the system property {@code standin.dir}
 * (default {@code stubs/server} under the working directory):
 * {@code eqsl_accounts.txt}, {@code summits.txt}, {@code castles.txt}, {@code lighthouses.txt},
 * {@code mills.txt} (";"-separated with a header line) and {@code gpx/}.
 */
public class StandIn {
	private final Path dir;
	/** eQSL: records seen so far, per account (upper-cased user). */
	private final Map<String, Set<String>> seen = new HashMap<>();

	private StandIn(Path dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer s = start(port);
		System.out.println("StandIn listening on http://127.0.0.1:" + s.getAddress().getPort() + " (data: " + dataDir() + ")");
	}

	/** Starts the server on 127.0.0.1:port (0: any free port, read it from getAddress().getPort()). */
	public static HttpServer start(int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		StandIn si = new StandIn(dataDir());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				si.handle(ex);
			} catch (Exception e) {
				try {
					text(ex, 500, "failed: " + e);
				} catch (IOException ignored) {
					// the answer had begun already
				}
			} finally {
				ex.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "StandIn");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	static Path dataDir() {
		return Paths.get(System.getProperty("standin.dir", "stubs/server")).toAbsolutePath();
	}

	// ---------------------------------------------------------------- dispatch

	private static final Pattern ELEVATION = Pattern.compile("/api/Elevation/line/([-0-9.]+),([-0-9.]+)/([-0-9.]+),([-0-9.]+)");
	private static final Pattern TILE = Pattern.compile(".*/(\\d+)/(\\d+)/(\\d+)\\.png");

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		Matcher m;
		if (path.equalsIgnoreCase("/qslcard/ImportADIF.cfm") && ex.getRequestMethod().equals("POST")) {
			html(ex, eqslImport(ex));
		} else if (path.equals("/Get_Sumits.php")) {
			// a region (DM/SX) or association (DM) prefix, or one reference
			String ref = q.getOrDefault("Ref", "").trim().toUpperCase(Locale.ROOT);
			json(ex, toJsonArray(select("summits.txt", r -> {
				String id = r.get("ref").toUpperCase(Locale.ROOT);
				return !ref.isEmpty() && (id.equals(ref) || id.startsWith(ref + "-") || id.startsWith(ref + "/"));
			})));
		} else if (path.equals("/Get_COTA_LH.php")) {
			String file = table(q.get("Tabelle"));
			String dxcc = q.getOrDefault("dxcc", "");
			json(ex, file == null ? "[]" : toJsonArray(select(file, r -> r.get("dxcc").equalsIgnoreCase(dxcc))));
		} else if (path.equals("/Get_COTA_LH_AR.php")) {
			String file = table(q.get("Tabelle"));
			if (file == null) {
				text(ex, 404, "failed");
				return;
			}
			Set<String> areas = new LinkedHashSet<>();
			for (Map<String, String> r : select(file, r -> true)) {
				areas.add(r.get("dxcc"));
			}
			html(ex, String.join("<br>", areas));
		} else if (path.equals("/Get_MILLS.php")) {
			String dxcc = q.getOrDefault("dxcc", "");
			String regio = q.get("regio");
			json(ex, toJsonArray(select("mills.txt", r -> r.get("dxcc").equalsIgnoreCase(dxcc)
					&& (regio == null || r.get("regio").equalsIgnoreCase(regio)))));
		} else if (path.equals("/all_read.php")) {
			json(ex, singleRef(q.getOrDefault("ref", "")));
		} else if ((m = ELEVATION.matcher(path)).matches()) {
			json(ex, elevationLine(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
					Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4))));
		} else if ((m = TILE.matcher(path)).matches()) {
			send(ex, 200, "image/png", tile(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
		} else if (path.startsWith("/gpx/")) {
			String name = path.substring(5);
			Path f = dir.resolve("gpx").resolve(name);
			if (!Files.isRegularFile(f)) {
				text(ex, 404, "no such file: " + name);
			} else {
				send(ex, 200, "application/gpx+xml", Files.readAllBytes(f));
			}
		} else {
			text(ex, 404, "not found: " + path);
		}
	}

	private static String table(String tabelle) {
		if ("tv_cota".equalsIgnoreCase(tabelle)) {
			return "castles.txt";
		}
		if ("lh".equalsIgnoreCase(tabelle)) {
			return "lighthouses.txt";
		}
		return null;
	}

	// ---------------------------------------------------------------- eQSL

	private static final Pattern ADIF_FIELD = Pattern.compile("<([A-Za-z0-9_]+):(\\d+)(?::[A-Za-z])?>");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

	/**
	 * The stub checks logins against the local eqsl_accounts.txt rather than real eQSL accounts,
	 * and it never stores the uploaded records anywhere.
	 */
	private String eqslImport(HttpExchange ex) throws IOException {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> fields = new HashMap<>();
		String file = null;
		Matcher bm = BOUNDARY.matcher(ct == null ? "" : ct);
		if (bm.find()) {
			// ISO-8859-1 keeps every byte; the file part is decoded as UTF-8 below
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
				int sep = part.indexOf("\r\n\r\n");
				if (sep < 0) {
					continue;
				}
				String head = part.substring(0, sep);
				String value = part.substring(sep + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				Matcher nm = PART_NAME.matcher(head);
				if (head.contains("filename=")) {
					file = value;
				} else if (nm.find()) {
					fields.put(nm.group(1).toUpperCase(Locale.ROOT), value);
				}
			}
		}
		String user = fields.getOrDefault("EQSL_USER", "").trim();
		String pw = fields.getOrDefault("EQSL_PSWD", "");
		Map<String, String> accounts = new HashMap<>();
		for (String line : Files.readAllLines(dir.resolve("eqsl_accounts.txt"), StandardCharsets.UTF_8)) {
			int eq = line.indexOf('=');
			if (!line.startsWith("#") && eq > 0) {
				accounts.put(line.substring(0, eq).trim().toUpperCase(Locale.ROOT), line.substring(eq + 1).trim());
			}
		}
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date());
		// The user name is matched in any case and the password exactly. A missing
		// eqsl_accounts.txt throws in readAllLines, and the handler at start() turns that into a
		// 500 reply.
		if (user.isEmpty() || !pw.equals(accounts.get(user.toUpperCase(Locale.ROOT)))) {
			return "<HTML><HEAD><TITLE>eQSL ImportADIF</TITLE></HEAD><BODY>\r\n"
					+ "Error: No match on eQSL_User/eQSL_Pswd for date " + date + "<BR>\r\n</BODY></HTML>\r\n";
		}
		if (file == null) {
			return "<HTML><BODY>\r\nError: No ADIF file received<BR>\r\n</BODY></HTML>\r\n";
		}
		// the records follow the header (<EOH>), each one ends with <EOR>
		String adif = file;
		int eoh = adif.toUpperCase(Locale.ROOT).indexOf("<EOH>");
		if (eoh >= 0) {
			adif = adif.substring(eoh + 5);
		}
		String[] recs = adif.split("(?i)<EOR>");
		int total = 0;
		int added = 0;
		StringBuilder warnings = new StringBuilder();
		synchronized (seen) {
			// Unlike eQSL, duplicates are remembered only in this process's memory, per
			// upper-cased user, so a restart forgets them. The key keeps only the first four
			// digits of TIME_ON, so 1230 and 123045 count as the same QSO.
			Set<String> mine = seen.computeIfAbsent(user.toUpperCase(Locale.ROOT), k -> new HashSet<>());
			for (int i = 0; i < recs.length; i++) {
				// text after the last <EOR> is no record
				if (i == recs.length - 1 && !file.toUpperCase(Locale.ROOT).trim().endsWith("<EOR>")) {
					break;
				}
				Map<String, String> f = adifFields(recs[i]);
				if (f.isEmpty()) {
					continue;
				}
				total++;
				String call = f.getOrDefault("CALL", "");
				String qdate = f.getOrDefault("QSO_DATE", "");
				String time = f.getOrDefault("TIME_ON", "");
				String band = f.getOrDefault("BAND", "");
				String mode = f.getOrDefault("MODE", "");
				String key = String.join("|", call, qdate, time.length() >= 4 ? time.substring(0, 4) : time, band, mode)
						.toUpperCase(Locale.ROOT);
				if (mine.add(key)) {
					added++;
				} else {
					String y = qdate.length() >= 8 ? qdate.substring(0, 4) : "";
					String mo = qdate.length() >= 8 ? qdate.substring(4, 6) : "";
					String d = qdate.length() >= 8 ? qdate.substring(6, 8) : "";
					warnings.append("Warning: Y=").append(y).append(" M=").append(mo).append(" D=").append(d).append(' ')
							.append(call).append(' ').append(band).append(' ').append(mode)
							.append(" Bad record: Duplicate<BR>\r\n");
				}
			}
		}
		return "<HTML><HEAD><TITLE>eQSL ImportADIF</TITLE></HEAD><BODY>\r\n"
				+ "Result: " + added + " out of " + total + " records added<BR>\r\n"
				+ warnings
				+ "</BODY></HTML>\r\n";
	}

	private static Map<String, String> adifFields(String rec) {
		Map<String, String> f = new HashMap<>();
		Matcher m = ADIF_FIELD.matcher(rec);
		while (m.find()) {
			int len = Integer.parseInt(m.group(2));
			int start = m.end();
			f.put(m.group(1).toUpperCase(Locale.ROOT), rec.substring(start, Math.min(rec.length(), start + len)).trim());
		}
		return f;
	}

	// ---------------------------------------------------------------- references

	private List<Map<String, String>> select(String file, java.util.function.Predicate<Map<String, String>> filter) throws IOException {
		List<String> lines = Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8);
		String[] head = lines.get(0).split(";", -1);
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank()) {
				continue;
			}
			String[] v = line.split(";", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < head.length; i++) {
				row.put(head[i], i < v.length ? v[i] : "");
			}
			if (filter.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** cqgma all_read.php: one summit as an object (its WWFF reference under "wwff"), else "failed". */
	private String singleRef(String ref) throws IOException {
		String id = ref.trim();
		List<Map<String, String>> rows = id.isEmpty() ? List.of() : select("summits.txt", r -> r.get("ref").equalsIgnoreCase(id));
		if (rows.isEmpty()) {
			return "{\"result\":\"failed\",\"ref\":\"" + esc(ref) + "\"}";
		}
		Map<String, String> r = rows.get(0);
		Map<String, String> o = new LinkedHashMap<>();
		for (String k : new String[] {"ref", "name", "latitude", "longitude", "locator", "height"}) {
			o.put(k, r.get(k));
		}
		o.put("wwff", r.get("wff"));
		for (String k : new String[] {"cota", "wca", "wlota", "iota"}) {
			o.put(k, r.get(k));
		}
		return toJsonObject(o);
	}

	private static String toJsonArray(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> r : rows) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(toJsonObject(r));
		}
		return sb.append(']').toString();
	}

	private static String toJsonObject(Map<String, String> r) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : r.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append('"').append(esc(e.getKey())).append("\":\"").append(esc(e.getValue())).append('"');
		}
		return sb.append('}').toString();
	}

	private static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- elevation

	/** Points from start to end, about one per 500 m (2 to 300), elevation from {@link #terrain}. */
	static String elevationLine(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		int n = (int) Math.max(2, Math.min(300, Math.round(km / 0.5) + 1));
		StringBuilder sb = new StringBuilder("{\"geoPoints\":[");
		for (int i = 0; i < n; i++) {
			double t = i / (double) (n - 1);
			double lat = lat1 + (lat2 - lat1) * t;
			double lon = lon1 + (lon2 - lon1) * t;
			if (i > 0) {
				sb.append(',');
			}
			sb.append(String.format(Locale.ROOT, "{\"latitude\":%.6f,\"longitude\":%.6f,\"elevation\":%.1f}", lat, lon, terrain(lat, lon)));
		}
		return sb.append("]}").toString();
	}

	/** A fixed terrain: hills of a few hundred metres, never below 0. */
	static double terrain(double lat, double lon) {
		// Unlike an elevation service, the heights come from fixed sine waves rather than measured
		// data, so a point always gives the same value. At 0,0 the sum is 400 + 0 + 0 + 40 =
		// 440.0.
		double h = 400 + 250 * Math.sin(lat * 7.0) * Math.cos(lon * 5.0) + 120 * Math.sin(lat * 31.0 + lon * 23.0)
				+ 40 * Math.cos(lat * 97.0 - lon * 61.0);
		return Math.max(0, Math.round(h * 10) / 10.0);
	}

	// ---------------------------------------------------------------- tiles

	static byte[] tile(int z, int x, int y) throws IOException {
		BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Instead of map imagery, every tile is a flat square labelled z/x/y and shaded 236 or 222
		// by the parity of x+y. At zoom 5 with x+y even, the fill is rgb(236, 246, 201).
		int shade = ((x + y) & 1) == 0 ? 236 : 222;
		g.setColor(new Color(shade, Math.min(255, shade + 10), Math.max(0, shade - 20 - (z * 3) % 40)));
		g.fillRect(0, 0, 256, 256);
		g.setColor(new Color(120, 140, 160));
		g.setStroke(new BasicStroke(1f));
		g.drawRect(0, 0, 255, 255);
		g.setColor(new Color(40, 40, 40));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		String text = z + "/" + x + "/" + y;
		int w = g.getFontMetrics().stringWidth(text);
		g.drawString(text, Math.max(4, (256 - w) / 2), 136);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- plumbing

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String p : raw.split("&")) {
			int eq = p.indexOf('=');
			String k = eq < 0 ? p : p.substring(0, eq);
			String v = eq < 0 ? "" : p.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void json(HttpExchange ex, String s) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void html(HttpExchange ex, String s) throws IOException {
		send(ex, 200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void text(HttpExchange ex, int code, String s) throws IOException {
		send(ex, code, "text/plain", s.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
