// Stand-in for jOkHttp's OkHttpClientWrapper, written from this program's calls: only its request type, which httpjob sends.
package anywheresoftware.b4h.okhttp;

public class OkHttpClientWrapper {

	/** The request that a job will send: timeout and content type may be changed until it is sent. */
	public static class OkHttpRequest {
		public String url;
		public byte[] body;
		public String contentType;
		public int timeout = 30000;

		public void InitializeGet(String url) {
			this.url = url;
		}

		public void InitializePost2(String url, byte[] data) {
			this.url = url;
			this.body = data;
		}

		public void setTimeout(int ms) {
			timeout = ms;
		}

		public void SetContentType(String ct) {
			contentType = ct;
		}
	}
}
