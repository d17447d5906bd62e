package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Md5SecuredHttpCacheTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/** Methods of the requests the server got. */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile byte[] served;
	private ServerSocket server;
	private Md5SecuredHttpCache cache;

	/** A plain HTTP/1.1 server on localhost that answers HEAD and GET with the served bytes and their Content-MD5. */
	@Before
	public void setUp() throws Exception {
		server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
					String method = in.readLine().split(" ")[0];
					while (!in.readLine().isEmpty()) {
					}
					requests.add(method);
					byte[] body = served;
					OutputStream out = socket.getOutputStream();
					out.write(("HTTP/1.1 200 OK\r\nContent-MD5: " + md5(body) + "\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					if (method.equals("GET")) {
						out.write(body);
					}
					out.flush();
				} catch (Exception e) {
					// closed
				}
			}
		});
		thread.setDaemon(true);
		thread.start();

		cache = new FaqConfig(app);
		Field url = Md5SecuredHttpCache.class.getDeclaredField("url");
		url.setAccessible(true);
		url.set(cache, "http://localhost:" + server.getLocalPort() + "/faq.xml");
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private static String md5(byte[] data) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
	}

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

		served = bundled;
		cache.refreshFromRemote();
		assertEquals("same MD5: nothing downloaded", Collections.singletonList("HEAD"), requests);

		served = "<root></root>".getBytes(StandardCharsets.UTF_8);
		cache.refreshFromRemote();
		assertEquals(List.of("HEAD", "HEAD", "GET"), requests);
		assertArrayEquals(served, read(cache.openCache()));

		cache.refreshFromRemote();
		assertEquals("stored MD5 is the new one", 4, requests.size());
	}

	@Test
	public void dropsADownloadOverTheSizeLimit() throws Exception {
		served = new byte[app.getResources().getInteger(R.integer.max_cache_bytes) + 1];
		cache.refreshFromRemote();
		assertEquals(List.of("HEAD", "GET"), requests);
		assertArrayEquals("bundled copy again", read(app.getResources().openRawResource(R.raw.faq)), read(cache.openCache()));
	}
}
