package unnamed;

import java.util.Map;

/** Provides HTTP access. */
public interface HttpFetcher {

	/** Gets an HTTP resource. */
	HttpResult get(String absoluteUrl, Map requestHeaders);

	/**
	 * Gets an HTTP resource with an intent to read the HttpResult's
	 * InputStream.
	 */
	HttpResult getStream(String absoluteUrl, Map requestHeaders);

	/** Gets the HTTP headers only. */
	HttpResult head(String absoluteUrl, Map requestHeaders);
}
