/*
 * Sends blocking HTTP GET and HEAD requests with the Apache client and wraps each response in an
 * HttpResult. Each public method copies the caller's headers onto a request and passes it to
 * execute. execute builds a new client with 10-second timeouts, asks for gzip unless
 * Accept-Encoding is already set, and wraps a gzip-encoded entity in GzipEntity. get reads the
 * whole body into a string, getStream returns the open content stream, and head returns no body.
 * I/O failures surface unchecked through sneakyThrow.
 */
package unnamed;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** The standard implementation of the HttpFetcher interface. */
public final class ApacheHttpFetcher implements HttpFetcher {

	ApacheHttpFetcher() {
		// created through HttpFetcherProvider
	}

	@Override
	public final HttpResult get(String url, Map headers) {
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			// Keys and values must be Strings; setHeader replaces any earlier header of the same
			// name.
			for (Object o : headers.entrySet()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> e = (Map.Entry<String, String>) o;
				get.setHeader(e.getKey(), e.getValue());
			}
		}

		// readEntity drains the entity, decoding through GzipEntity when execute wrapped it; a
		// response with no entity gives a null body.
		HttpResponse response = execute(createParams(), get);
		return new HttpResult(response.getStatusLine().getStatusCode(),
				response.getAllHeaders(), readEntity(response.getEntity()));
	}

	@Override
	public final HttpResult getStream(String url, Map headers) {
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			for (Object o : headers.entrySet()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> e = (Map.Entry<String, String>) o;
				get.setHeader(e.getKey(), e.getValue());
			}
		}
		HttpResponse response = execute(createParams(), get);
		InputStream content;
		try {
			// The stream is handed back unread; HttpResult.getBody reads and closes it later.
			content = response.getEntity().getContent();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
		return new HttpResult(response.getStatusLine().getStatusCode(),
				response.getAllHeaders(), content);
	}

	private static HttpParams createParams() {
		final HttpParams result = new BasicHttpParams();
		// Both values are milliseconds: 10 seconds to connect, and up to 10 seconds of silence
		// between reads.
		HttpConnectionParams.setConnectionTimeout(result, 10000);
		HttpConnectionParams.setSoTimeout(result, 10000);
		return result;
	}

	private static String readEntity(HttpEntity entity) {
		String result = null;
		if (entity != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				entity.writeTo(baos);
				// toString() decodes with the platform default charset, and trim turns a
				// whitespace-only body into an empty string.
				result = baos.toString().trim();
			} catch (IOException e) {
				throw sneakyThrow(e);
			} finally {
				try {
					baos.close();
				} catch (IOException e) {
					String warn = "Error closing output stream: "
							+ e.getMessage();
				}
			}
		}
		return result;
	}

	private static HttpResponse execute(HttpParams params, HttpUriRequest request) {
		long before = SystemClock.elapsedRealtime();
		DefaultHttpClient client = new DefaultHttpClient(params);
		// request gzipped content unless the caller set an encoding
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}

		HttpResponse result;
		try {
			result = client.execute(request);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
		HttpEntity entity = result.getEntity();
		if (entity != null) {
			Header encoding = entity.getContentEncoding();
			if (encoding != null) {
				// The entity is wrapped at most once, on the first element named gzip in any
				// letter case.
				for (HeaderElement codec : encoding.getElements()) {
					if (codec.getName().equalsIgnoreCase("gzip")) {
						result.setEntity(new GzipEntity(result.getEntity()));
						break;
					}
				}
			}
		}

		long durationMs = SystemClock.elapsedRealtime() - before;
		String message = String.format("http request took %dms", durationMs);
		return result;
	}

	@Override
	public final HttpResult head(String url, Map headers) {
		HttpHead head = new HttpHead(url);
		if (headers != null) {
			for (Object o : headers.entrySet()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, String> e = (Map.Entry<String, String>) o;
				head.setHeader(e.getKey(), e.getValue());
			}
		}

		HttpResponse response = execute(createParams(), head);
		// The cast selects the InputStream constructor, since a bare null would match both
		// constructors.
		return new HttpResult(response.getStatusLine().getStatusCode(),
				response.getAllHeaders(), (InputStream) null);
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable t) throws T {
		// T is erased, so the checked exception is thrown unchanged; the RuntimeException return
		// type only lets callers write throw sneakyThrow(e).
		throw (T) t;
	}
}
