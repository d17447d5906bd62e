/*
 * Tests the FAQ cache against a CarrierBackend that is started before and stopped after each test
 * and records each request as method and path. The cache starts out as the bundled raw FAQ. A
 * refresh sends a HEAD and downloads with a GET only when the returned MD5 header differs from the
 * stored one, and a download over the size limit is not kept.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import de.meldalio.as.roamingmanager.stub.CarrierBackend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The FAQ cache against the backend stand-in, at the URL the app reads (faq_checksum_url). */
@RunWith(RobolectricTestRunner.class)
public class Md5SecuredHttpCacheTest {

	private static final String HEAD = "HEAD /faq.xml", GET = "GET /faq.xml";

	private final Application app = RuntimeEnvironment.getApplication();
	private CarrierBackend backend;
	private Md5SecuredHttpCache cache;

	@Before
	public void setUp() throws Exception {
		backend = CarrierBackend.start();
		cache = new FaqConfig(app);
	}

	@After
	public void tearDown() throws Exception {
		backend.stop();
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void seedsTheBundledCopyAndTakesTheRemoteOneOnlyWhenItsMd5Differs() throws Exception {
		byte[] bundled = read(app.getResources().openRawResource(R.raw.faq));
		assertArrayEquals("seeded from the bundled file", bundled, read(cache.openCache()));

		// Serving the bundled bytes makes the remote MD5 match the seeded copy's.
		backend.content("/faq.xml", new String(bundled, StandardCharsets.UTF_8));
		cache.refreshFromRemote();
		assertEquals("same MD5: nothing downloaded", List.of(HEAD), backend.requests());

		backend.content("/faq.xml", "<root></root>");
		cache.refreshFromRemote();
		// The request log is cumulative: the earlier HEAD comes first, then this refresh's HEAD
		// and GET.
		assertEquals(List.of(HEAD, HEAD, GET), backend.requests());
		assertArrayEquals("<root></root>".getBytes(StandardCharsets.UTF_8), read(cache.openCache()));

		// Only one more HEAD and no GET shows that the downloaded body's MD5 replaced the stored
		// one.
		cache.refreshFromRemote();
		assertEquals("stored MD5 is the new one", 4, backend.requests().size());
	}

	@Test
	public void takesTheMd5HeaderInAnyCasing() throws Exception {
		backend.md5HeaderName("content-md5").content("/faq.xml", "<root></root>");
		cache.refreshFromRemote();
		assertEquals(List.of(HEAD, GET), backend.requests());
		assertArrayEquals("<root></root>".getBytes(StandardCharsets.UTF_8), read(cache.openCache()));
	}

	@Test
	public void anEmptyStreamedBodyReadsAsEmptyEachTime() {
		backend.content("/faq.xml", "");
		// Fetched from the same URL the cache uses, with no second argument; the empty body must
		// read the same on a second call.
		HttpResult result = HttpFetcherProvider.getInstance().getStream(
				RoamingUtils.getPortalFreeString(app, R.string.faq_checksum_url), null);
		assertEquals("", result.getBody());
		assertEquals("", result.getBody());
	}

	@Test
	public void dropsADownloadOverTheSizeLimit() throws Exception {
		// A body one byte over max_cache_bytes is still fetched but is discarded, which leaves the
		// bundled copy.
		backend.content("/faq.xml", "x".repeat(app.getResources().getInteger(R.integer.max_cache_bytes) + 1));
		cache.refreshFromRemote();
		assertEquals(List.of(HEAD, GET), backend.requests());
		assertArrayEquals("bundled copy again", read(app.getResources().openRawResource(R.raw.faq)), read(cache.openCache()));
	}
}
