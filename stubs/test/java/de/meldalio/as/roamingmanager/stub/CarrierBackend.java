package de.meldalio.as.roamingmanager.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the carrier's roaming backend, which cannot be had: a small HTTP server on localhost
 * (port {@link #PORT}; the app's string {@code as_platform} points at it) for one subscriber. It holds
 * the subscriber's serving zone, passes and usage and answers the app's API calls in the formats
 * its parsers read: configuration, status, usage and leave pay-for-use, under the interface path
 * segments v1 to v4 (versions newer than {@link #interfaces(int)} answer 404; after
 * {@link #deprecate()} every call answers 501). Remaining time and volume are computed from its state
 * and the clock. It also serves the FAQ and partner-offer XML (HEAD and GET, with a Content-MD5
 * header) and the partner icons. The network's own part (entering a zone, using data, buying a
 * pass) is played by plain methods that the start and the tests call.
 * <p>
 * Paths, each also without "/portal" (short URIs):
 * /portal/api/vN/{configuration,status,usage,leavepfu}, /portal/faq.xml, /portal/partners.xml,
 * /portal/partner-icons/NAME; the portal's web pages /portal/{offers,passinfo,news,wifi,customer-services,welcome,
 * login/failed,purchase/done}, and /portal/purchase/vN, which buys the zone's day pass and leads on to
 * /portal/purchase/done.
 * <p>
 * A plain socket server: the JDK's HttpServer rewrites header names ("Content-md5"); here
 * {@link #md5HeaderName(String)} picks the name's casing.
 */
public final class CarrierBackend {

	public static final int PORT = 18473;

	/** Pass kinds as the status answer codes them. */
	public static final int VOLUME = 0, FLAT = 1, FLAT_LIKE = 3, PAY_FOR_USE = 4;

	private static final String HOLDER = CarrierBackend.class.getName();
	private static final Pattern API = Pattern.compile("/api/v(\\d+)/(\\w+)");

	/** A pass that the subscriber bought. Its fields may be set before the app next asks. */
	public static final class Pass {
		public final String id, name, zoneId;
		public final int kind;
		public final long startTime, validUntil;
		/** Data limit in bytes, null when unlimited. */
		public Long size;
		public long bytesUsed;
		public int priority, stage = 1, totalCharge;
		/** In hundredths; null when absent. */
		public Integer costLimit, ratingPrice;
		public boolean prepaid;

		Pass(String id, String name, String zoneId, int kind, Long size, long startTime, long validUntil) {
			this.id = id;
			this.name = name;
			this.zoneId = zoneId;
			this.kind = kind;
			this.size = size;
			this.startTime = startTime;
			this.validUntil = validUntil;
		}
	}

	private final ServerSocket socket;
	private final List<Pass> passes = new ArrayList<>();
	private final Map<String, byte[]> contents = new LinkedHashMap<>();
	private final List<String> requests = new ArrayList<>();
	private String zoneId, country, md5HeaderName = "Content-MD5";
	private int offers, newestInterface = 2, pollingInterval = 60;
	private boolean deprecated;

	private CarrierBackend() throws IOException {
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		// A closed server socket frees its port only once its accepting thread has left accept(); a
		// test run beside this one may hold the port for a while.
		for (int attempt = 0;; attempt++) {
			try {
				socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
				break;
			} catch (BindException e) {
				if (attempt == 2400) {
					throw e;
				}
				sleep(50);
			}
		}
		contents.put("/faq.xml", ("<root><item ssd=\"false\"><qa lang=\"en\"><q>What is a pass?</q>"
				+ "<a>A pass gives you data abroad for a set time.</a></qa></item><item ssd=\"true\"><qa lang=\"en\">"
				+ "<q>Why is my connection slow?</q><a>The pass volume is used up; the speed is reduced.</a></qa>"
				+ "</item></root>").getBytes(StandardCharsets.UTF_8));
		contents.put("/partners.xml", ("<root><item><shop-link-and>http://localhost:" + PORT + "/portal/shop</shop-link-and>"
				+ "<expiry>2099-12-31</expiry><desc lang=\"en\"><h>Travel guide</h><short>City maps offline</short>"
				+ "<long>Maps and guides for your trip, without data use.</long></desc><icon>guide.png</icon>"
				+ "<button><link>http://localhost:" + PORT + "/portal/shop</link><text lang=\"en\">Get it</text></button>"
				+ "</item></root>").getBytes(StandardCharsets.UTF_8));
		contents.put("/partner-icons/guide.png", icon());
	}

	/**
	 * Starts the stand-in with a fresh subscriber at home, without passes, and stops the one started
	 * before (also one of another class loader, as each Robolectric sandbox has its own).
	 */
	public static CarrierBackend start() throws IOException {
		Object old = System.getProperties().get(HOLDER);
		if (old instanceof ServerSocket) {
			((ServerSocket) old).close();
		}
		CarrierBackend backend = new CarrierBackend();
		System.getProperties().put(HOLDER, backend.socket);
		Thread acceptor = new Thread(backend::serve, "carrier-backend");
		acceptor.setDaemon(true);
		acceptor.start();
		return backend;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void stop() throws IOException {
		socket.close();
	}

	// The network's part

	/** The subscriber roams into a zone, where {@code offers} passes are on sale. */
	public synchronized CarrierBackend enterZone(String zoneId, String countryWithPreposition, int offers) {
		this.zoneId = zoneId;
		this.country = countryWithPreposition;
		this.offers = offers;
		return this;
	}

	/** The subscriber buys a pass in the current zone, valid from now on. */
	public synchronized Pass buyPass(String id, String name, int kind, Long size, long validSeconds) {
		long now = System.currentTimeMillis();
		Pass pass = new Pass(id, name, zoneId, kind, size, now, now + validSeconds * 1000);
		passes.add(pass);
		return pass;
	}

	/**
	 * The subscriber uses data in the current zone on the pass the status lists first. A volume pass
	 * ends at its limit; a flat-like pass goes on at reduced speed (stage 2); pay-for-use charges its
	 * rating price per started MB.
	 */
	public synchronized CarrierBackend useData(long bytes) {
		Pass pass = activePass();
		if (pass != null) {
			pass.bytesUsed += bytes;
			if (pass.kind == PAY_FOR_USE && pass.ratingPrice != null) {
				pass.totalCharge = (int) ((pass.bytesUsed + (1 << 20) - 1) >> 20) * pass.ratingPrice;
			}
			if (pass.size != null && pass.bytesUsed >= pass.size) {
				if (pass.kind == FLAT_LIKE) {
					pass.stage = 2;
				} else if (pass.kind == VOLUME) {
					passes.remove(pass);
				}
			}
		}
		return this;
	}

	/** Marks this app version deprecated: every API call answers 501 from now on. */
	public synchronized CarrierBackend deprecate() {
		deprecated = true;
		return this;
	}

	/** The newest interface version served; newer ones answer 404 (0: every version answers 404). */
	public synchronized CarrierBackend interfaces(int newest) {
		newestInterface = newest;
		return this;
	}

	public synchronized CarrierBackend pollingInterval(int seconds) {
		pollingInterval = seconds;
		return this;
	}

	/** Replaces a served file, e.g. "/faq.xml"; its Content-MD5 changes with it. */
	public synchronized CarrierBackend content(String path, String body) {
		contents.put(path, body.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** Sends the Content-MD5 header under this name, e.g. "content-md5". */
	public synchronized CarrierBackend md5HeaderName(String name) {
		md5HeaderName = name;
		return this;
	}

	/** The requests served so far, as "METHOD path". */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	// The API

	private List<Pass> livePasses() {
		long now = System.currentTimeMillis();
		passes.removeIf(p -> p.validUntil <= now);
		List<Pass> live = new ArrayList<>();
		for (Pass p : passes) {
			if (zoneId != null && zoneId.equals(p.zoneId)) {
				live.add(p);
			}
		}
		live.sort((a, b) -> a.priority != b.priority ? b.priority - a.priority : Long.compare(b.startTime, a.startTime));
		return live;
	}

	private Pass activePass() {
		List<Pass> live = livePasses();
		return live.isEmpty() ? null : live.get(0);
	}

	private String status(int version) {
		List<Pass> live = livePasses();
		long now = System.currentTimeMillis();
		StringBuilder json = new StringBuilder("{\"onPassLogic\":0");
		if (version == 1) {
			json.append(",\"numberActivePasses\":").append(live.size()).append(",\"offers\":").append(offers);
			field(json, "offerZone", zoneId);
			field(json, "countryWelcome", country);
			if (!live.isEmpty()) {
				Pass p = live.get(0);
				json.append(",\"currentPass\":{\"vascode\":\"").append(p.id).append("\",\"name\":\"").append(p.name)
						.append("\",\"zone\":\"").append(p.zoneId).append("\",\"validUntil\":").append(p.validUntil)
						.append(",\"secondsRemaining\":").append((p.validUntil - now) / 1000).append(",\"size\":")
						.append(p.size == null ? 0 : p.size).append(",\"bytesUsed\":").append(p.bytesUsed).append('}');
			}
			return json.append('}').toString();
		}
		boolean pfu = false;
		json.append(",\"offerCount\":").append(offers).append(",\"activePassCount\":").append(live.size());
		field(json, "zoneId", zoneId);
		field(json, "countryWithPreposition", country);
		json.append(",\"reboot\":false,\"passInstances\":[");
		for (int i = 0; i < live.size(); i++) {
			Pass p = live.get(i);
			pfu |= p.kind == PAY_FOR_USE;
			json.append(i == 0 ? "{" : ",{").append("\"passId\":\"").append(p.id).append("\",\"name\":\"").append(p.name)
					.append("\",\"zoneId\":\"").append(p.zoneId).append("\",\"zoneName\":\"").append(p.zoneId)
					.append("\",\"startTime\":").append(p.startTime).append(",\"validUntil\":").append(p.validUntil)
					.append(",\"secondsRemaining\":").append((p.validUntil - now) / 1000).append(",\"priority\":")
					.append(p.priority).append(",\"passKind\":").append(p.kind).append(",\"passStage\":").append(p.stage)
					.append(",\"bytesUsed\":").append(p.bytesUsed).append(",\"totalCharge\":").append(p.totalCharge)
					.append(",\"isPrepaid\":").append(p.prepaid);
			if (p.size != null) {
				json.append(",\"size\":").append(p.size);
			}
			if (p.costLimit != null) {
				json.append(",\"costLimit\":").append(p.costLimit);
			}
			if (p.ratingPrice != null) {
				json.append(",\"ratingPrice\":").append(p.ratingPrice).append(",\"ratingUnit\":\"MB\"");
			}
			json.append('}');
		}
		return json.append("],\"canLeavePfu\":").append(pfu).append('}').toString();
	}

	private String usage(int version) {
		Pass p = activePass();
		if (version == 1) {
			return p == null ? "{\"bytesUsed\":0,\"secondsRemaining\":0}"
					: "{\"vascode\":\"" + p.id + "\",\"bytesUsed\":" + p.bytesUsed + ",\"secondsRemaining\":"
							+ (p.validUntil - System.currentTimeMillis()) / 1000 + "}";
		}
		if (p == null) {
			return "{}";
		}
		// Without bytesUsed the app takes the pass as unlimited: only passes with a limit report it.
		return "{\"reboot\":false,\"passId\":\"" + p.id + "\",\"passStage\":" + p.stage
				+ (p.size != null ? ",\"bytesUsed\":" + p.bytesUsed : "") + ",\"totalCharge\":" + p.totalCharge + "}";
	}

	private String leavePfu() {
		passes.removeIf(p -> p.kind == PAY_FOR_USE && p.zoneId != null && p.zoneId.equals(zoneId));
		return "{\"wait\":0}";
	}

	private static void field(StringBuilder json, String name, String value) {
		json.append(",\"").append(name).append("\":\"").append(value == null ? "" : value).append('"');
	}

	// HTTP

	private void serve() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread worker = new Thread(() -> handle(client), "carrier-backend-request");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException closed) {
				return;
			}
		}
	}

	private void handle(Socket client) {
		try (Socket c = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
			String[] line = in.readLine().split(" ");
			while (!in.readLine().isEmpty()) {
				// Headers: the subscriber is known by its network, not by anything the app sends.
			}
			String method = line[0], path = line[1].replaceFirst("\\?.*", "").replaceFirst("^/portal", "");
			int code = 200;
			String type = "application/json", location = null;
			byte[] body;
			synchronized (this) {
				requests.add(method + " " + path);
				Matcher api = API.matcher(path);
				if (api.matches()) {
					int version = Integer.parseInt(api.group(1));
					String call = api.group(2);
					body = new byte[0];
					if (deprecated) {
						code = 501;
					} else if (version > newestInterface) {
						code = 404;
					} else if (call.equals("configuration")) {
						body = ("{\"pollingInterval\":" + pollingInterval
								+ ",\"supportHistory\":false,\"supportVouchers\":false,\"shortURIs\":false}").getBytes();
					} else if (call.equals("status")) {
						body = status(version).getBytes(StandardCharsets.UTF_8);
					} else if (call.equals("usage")) {
						body = usage(version).getBytes(StandardCharsets.UTF_8);
					} else if (call.equals("leavepfu")) {
						body = leavePfu().getBytes(StandardCharsets.UTF_8);
					} else {
						code = 404;
					}
				} else if (path.startsWith("/purchase/v")) {
					// The purchase page buys the zone's offer, then leads on to the page that ends the purchase.
					if (zoneId != null && offers > 0) {
						buyPass("day-" + (passes.size() + 1), "Day pass", VOLUME, 50L << 20, 86400);
					}
					code = 302;
					location = "/portal/purchase/done";
					body = new byte[0];
				} else if (page(path) != null) {
					type = "text/html; charset=utf-8";
					body = page(path).getBytes(StandardCharsets.UTF_8);
				} else {
					body = contents.get(path);
					type = path.endsWith(".png") ? "image/png" : "text/xml; charset=utf-8";
					if (body == null) {
						code = 404;
						body = new byte[0];
					}
				}
			}
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : " Error")
					.append("\r\nContent-Type: ").append(type).append("\r\nContent-Length: ").append(body.length)
					.append("\r\nConnection: close\r\n");
			if (location != null) {
				head.append("Location: ").append(location).append("\r\n");
			}
			if (!path.startsWith("/api/") && code == 200) {
				head.append(md5HeaderName).append(": ").append(Base64.getEncoder()
						.encodeToString(MessageDigest.getInstance("MD5").digest(body))).append("\r\n");
			}
			OutputStream out = c.getOutputStream();
			out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
			if (!method.equals("HEAD")) {
				out.write(body);
			}
			out.flush();
		} catch (Exception e) {
			System.err.println("[carrier-backend] " + e);
		}
	}

	/** The portal's web pages that the app opens, or null. */
	private String page(String path) {
		switch (path) {
			case "/offers":
				return html("Data passes", zoneId == null || offers == 0 ? "<p>No passes are on sale here.</p>"
						: "<p>Day pass: 50 MB for 24 hours.</p><p><a href=\"/portal/purchase/v" + newestInterface
								+ "\">Buy the day pass</a></p>");
			case "/purchase/done":
				return html("Thank you", "<p>Your pass is being activated.</p>");
			case "/login/failed":
				return html("Not recognised", "<p>Your SIM card could not be recognised. Please try again.</p>");
			case "/passinfo":
				return html("About passes", "<p>A pass gives you data abroad for a set time or volume.</p>");
			case "/news":
				return html("News and vouchers", "<p>There are no vouchers at the moment.</p>");
			case "/wifi":
				return html("Wi-Fi hotspots", "<p>Hotspots near you save your pass volume.</p>");
			case "/customer-services":
				return html("Customer service", "<p>Call customer service from your phone.</p>");
			case "/welcome":
				return html("Welcome", "<p>Please install the current version of the app.</p>");
			default:
				return null;
		}
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
				+ title + "</h2>" + body + "</body></html>";
	}

	/** A plain placeholder icon: one solid square. */
	private static byte[] icon() throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1E88E5));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
