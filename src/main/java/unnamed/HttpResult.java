package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.Header;

/** Encapsulates the result of an HTTP request. */
public final class HttpResult {
	public int statusCode;
	public Header[] headers;
	public InputStream content;
	private String body;
	/**
	 * Always utf-8; response headers are not consulted for the charset.
	 */
	private String charset = "utf-8";

	public HttpResult(int statusCode, Header[] headers, InputStream content) {
		this.statusCode = statusCode;
		this.headers = headers;
		this.content = content;
	}

	public HttpResult(int statusCode, Header[] headers, String body) {
		this.statusCode = statusCode;
		this.headers = headers;
		this.body = body;
	}

	/**
	 * Returns the body of the request, reading it from the content stream if
	 * it has not been read yet. Returns null if reading fails.
	 */
	public final String getBody() {
		// A stream-backed result reads the stream on first call and caches the text, even when it
		// is empty.
		if (body == null && content != null) {
			try {
				body = readBody();
			} catch (IOException e) {
				// On a read error null is returned and body stays unset, so a later call may read
				// the partly consumed stream again.
				return null;
			}
		}
		return body;
	}

	private String readBody() throws IOException {
		char[] buffer = new char[1024];
		StringBuilder out = new StringBuilder();
		String message = String.format("Reading %s with encoding %s", content,
				charset);
		Reader in = null;
		try {
			in = new InputStreamReader(content, charset);
			int read;
			while ((read = in.read(buffer, 0, buffer.length)) != -1) {
				out.append(buffer, 0, read);
			}
		} finally {
			// Closing the reader also closes the content stream, so the body can be read from it
			// only once.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.w("IHttp", "Could not close response stream.", e);
				}
			}
		}
		return out.toString();
	}

	@Override
	public final String toString() {
		// The headers array prints as an array reference, not its contents.
		return String.format("Status:%d, Header:%s, Body:%s)", statusCode,
				headers, body);
	}
}
