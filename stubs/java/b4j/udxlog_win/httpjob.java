// Stand-in for the HttpJob class of B4J's (Ok)HttpUtils2 library, written from this program's calls.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper.OkHttpRequest;
import anywheresoftware.b4j.objects.FxBA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * One HTTP request. The request is sent when the calling sub has returned to the UI thread (so
 * {@link #_getrequest()} can still change it), on a worker thread of java.net.http; when it ends
 * {@code JobDone(job)} is raised on the target, on the UI thread, with the job as sender.
 * System property {@code httpjob.redirect}: a base URL that replaces scheme, host and port of every request.
 */
public class httpjob extends B4AClass.ImplB4AClass {
	private static final String BOUNDARY = "---------------------------1461124740692";
	private static final HttpClient CLIENT = HttpClient.newBuilder()
			.followRedirects(HttpClient.Redirect.NORMAL)
			.connectTimeout(Duration.ofSeconds(30))
			.build();

	public String _jobname = "";
	public boolean _success = false;
	public String _errormessage = "";
	private Object target = null;

	private OkHttpRequest request;
	private byte[] response;

	/** Type MultipartFileData: one file part of PostMultipart. */
	public static class _multipartfiledata {
		public boolean IsInitialized;
		public String Dir;
		public String FileName;
		public String KeyName;
		public String ContentType;

		public void Initialize() {
			IsInitialized = true;
			Dir = "";
			FileName = "";
			KeyName = "";
			ContentType = "";
		}

		@Override
		public String toString() {
			return "[Dir=" + Dir + ", FileName=" + FileName + ", KeyName=" + KeyName + ", ContentType=" + ContentType + "]";
		}
	}

	public String _initialize(BA _ba, String _name, Object _target) throws Exception {
		if (this.ba == null) {
			this.ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.httpjob", this);
		}
		this._jobname = _name;
		this.target = _target;
		this._success = false;
		this._errormessage = "";
		this.response = null;
		return "";
	}

	public String _download(String _link) throws Exception {
		OkHttpRequest r = new OkHttpRequest();
		r.InitializeGet(_link);
		submit(r);
		return "";
	}

	public String _poststring(String _link, String _text) throws Exception {
		OkHttpRequest r = new OkHttpRequest();
		r.InitializePost2(_link, _text.getBytes(StandardCharsets.UTF_8));
		r.SetContentType("application/x-www-form-urlencoded");
		submit(r);
		return "";
	}

	/** Form fields in the map's order, then the files; boundary and layout as multipart/form-data. */
	public String _postmultipart(String _link, Map _namevalues, List _files) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String eol = "\r\n";
		if (_namevalues != null && _namevalues.IsInitialized()) {
			for (java.util.Map.Entry<Object, Object> e : _namevalues.getObject().entrySet()) {
				String part = "--" + BOUNDARY + eol
						+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + eol + eol
						+ e.getValue() + eol;
				out.write(part.getBytes(StandardCharsets.UTF_8));
			}
		}
		if (_files != null && _files.IsInitialized()) {
			for (int i = 0; i < _files.getSize(); i++) {
				_multipartfiledata fd = (_multipartfiledata) _files.Get(i);
				String head = "--" + BOUNDARY + eol
						+ "Content-Disposition: form-data; name=\"" + fd.KeyName + "\"; filename=\"" + fd.FileName + "\"" + eol
						+ "Content-Type: " + fd.ContentType + eol + eol;
				out.write(head.getBytes(StandardCharsets.UTF_8));
				try (InputStream in = Common.File.OpenInput(fd.Dir, fd.FileName).getObject()) {
					in.transferTo(out);
				}
				out.write(eol.getBytes(StandardCharsets.UTF_8));
			}
		}
		out.write(("--" + BOUNDARY + "--" + eol).getBytes(StandardCharsets.UTF_8));
		OkHttpRequest r = new OkHttpRequest();
		r.InitializePost2(_link, out.toByteArray());
		r.SetContentType("multipart/form-data; boundary=" + BOUNDARY);
		submit(r);
		return "";
	}

	public OkHttpRequest _getrequest() {
		return request;
	}

	public String _getstring() {
		return response == null ? "" : new String(response, StandardCharsets.UTF_8);
	}

	public File.InputStreamWrapper _getinputstream() {
		File.InputStreamWrapper w = new File.InputStreamWrapper();
		w.setObject(new ByteArrayInputStream(response == null ? new byte[0] : response));
		return w;
	}

	public String _release() {
		response = null;
		return "";
	}

	// ---------------------------------------------------------------- sending

	private void submit(OkHttpRequest r) {
		request = r;
		_success = false;
		_errormessage = "";
		response = null;
		// like HttpUtils2: the job is submitted from the message loop, after the calling sub returned
		ba.postRunnable(() -> {
			Thread t = new Thread(() -> run(r), "httpjob-" + _jobname);
			t.setDaemon(true);
			t.start();
		});
	}

	private void run(OkHttpRequest r) {
		boolean ok = false;
		String err = "";
		byte[] body = null;
		try {
			// The request is built only from the URL, timeout, body and content type, so any other
			// header set through GetRequest is not sent, unlike the library, which sends the
			// headers set on its request; the fixed User-Agent is also this stub's own.
			HttpRequest.Builder b = HttpRequest.newBuilder(toUri(redirect(r.url)))
					.timeout(Duration.ofMillis(r.timeout > 0 ? r.timeout : 30000))
					.header("User-Agent", "UDXLog");
			if (r.body == null) {
				b.GET();
			} else {
				b.POST(HttpRequest.BodyPublishers.ofByteArray(r.body));
				if (r.contentType != null && r.contentType.length() > 0) {
					b.header("Content-Type", r.contentType);
				}
			}
			HttpResponse<byte[]> resp = CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
			body = resp.body();
			int code = resp.statusCode();
			if (code >= 200 && code < 300) {
				ok = true;
			} else {
				String s = body == null ? "" : new String(body, StandardCharsets.UTF_8);
				err = s.length() > 0 ? s : "HTTP " + code;
			}
		} catch (Exception e) {
			err = e.toString();
		}
		final boolean fOk = ok;
		final String fErr = err;
		final byte[] fBody = body;
		ba.postRunnable(() -> {
			_success = fOk;
			_errormessage = fErr;
			response = fOk ? fBody : null;
			if (!fOk) {
				Common.LogImpl("httpjob", "ResponseError. Reason: " + fErr + ", Job: " + _jobname, 0);
			}
			Common.CallSubDelayed2(ba, target, "JobDone", this);
		});
	}

	/** httpjob.redirect: keep path and query, replace scheme, host and port. */
	static String redirect(String url) {
		String base = System.getProperty("httpjob.redirect", "");
		if (base.isEmpty()) {
			return url;
		}
		int scheme = url.indexOf("://");
		int pathStart = scheme < 0 ? 0 : url.indexOf('/', scheme + 3);
		String rest = scheme < 0 ? url : (pathStart < 0 ? "/" : url.substring(pathStart));
		if (!rest.startsWith("/")) {
			rest = "/" + rest;
		}
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + rest;
	}

	/** The code puts query values in unencoded: escape what java.net.URI would reject. */
	static URI toUri(String url) {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xff;
			boolean pctOk = c == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 || (c == '%' && !pctOk)) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return URI.create(sb.toString());
	}

	private static boolean isHex(byte b) {
		return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
	}
}
