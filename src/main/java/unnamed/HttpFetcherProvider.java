package unnamed;

/* Provides access to the HttpFetcher interface. */
public final class HttpFetcherProvider {
	private static HttpFetcher instance = null;

	public synchronized static HttpFetcher getInstance() {
		if (instance == null) {
			// Package-private constructor; this provider is the intended way to obtain the
			// fetcher.
			instance = new ApacheHttpFetcher();
		}
		return instance;
	}
}
