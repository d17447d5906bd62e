/*
 * Sends one HTTP request through HttpURLConnection and collects status, content type, headers and
 * body into a CrmResponse. execute() runs the private steps in order, and they share the
 * connection and the response through fields. A URL that cannot be parsed or opened, or a body
 * that cannot be written, leaves urlConnection null, so the later steps skip it. IOExceptions are
 * caught inside the steps and not passed on. PATCH goes out as POST with an override header, GET
 * may carry Basic auth, and a response flag for waiting notifications starts an
 * AnnouncerNotificationsParser.
 */
package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.parsers.AnnouncerNotificationsParser;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CrmRequest {
	private String uri = null;
	private String method = null;
	private String payload = null;
	/**
	 * Used only as the connect timeout; HttpURLConnection treats 0 as no timeout, and no read
	 * timeout is set.
	 */
	private int timeoutMillis = 0;
	/**
	 * Credentials are applied only when both are non-null and the method is GET.
	 */
	private String authUser = null;
	private String authPass = null;

	/**
	 * Shared by all steps of execute(); null means there is no usable connection, and each later
	 * step checks for it.
	 */
	private HttpURLConnection urlConnection = null;
	private CrmResponse response = null;
	
	
	public CrmRequest(String uri, String method, String payload, int timeoutMillis, String authUser, String authPass) {
		super();
		this.uri = uri;
		this.method = method;
		this.payload = payload;
		this.timeoutMillis = timeoutMillis;
		this.authUser = authUser;
		this.authPass = authPass;
	}
	
	/**
	 * Without credentials, no Authorization header is sent.
	 */
	public CrmRequest(String uri, String method, String payload, int timeoutMillis) {
		this(uri, method, payload, timeoutMillis, null, null);
	}

	/**
	 * The steps run in a fixed order. Headers and the method must be set before uploadBody opens
	 * the output stream, and the body must be written before the response is read. checkAnnouncer
	 * reads headers after disconnect(), so it relies on the header fields the connection has
	 * already received. Without a connection, or when the body could not be sent, the response
	 * keeps status -1 and no content.
	 */
	public CrmResponse execute() {
		this.response = new CrmResponse();

		obtainConnection();
		if (this.urlConnection != null) {
			prepareRequest();

			uploadBody();
		}
		readResponse();
		disconnect();
		checkAnnouncer();
		
		return this.response;
	}

	private void obtainConnection() {
		URL url = null;

		try {
			url = new URL(this.uri);
		} catch (MalformedURLException e) {
			url = null;
		}
		if (url != null) {
			try {
				this.urlConnection = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
			}
		}

		// urlConnection stays null when the URL could not be parsed or opened.
		if (this.urlConnection != null) {
			this.urlConnection.setConnectTimeout(this.timeoutMillis);
		}
	}

	private void prepareRequest() {
		String requestMethod = this.method;
		// HttpURLConnection rejects PATCH in setRequestMethod, so the request goes out as POST and
		// the header carries the real method.
		if ("PATCH".equals(this.method)) {
			requestMethod = "POST";
			this.urlConnection.setRequestProperty("X-HTTP-METHOD-OVERRIDE", this.method);
		}

		if (this.authUser !=null && this.authPass != null && "GET".equalsIgnoreCase(this.method)) {
			String auth = this.authUser + ":" + this.authPass;
			// For example, user "u" and password "p" give "Basic " followed by the Base64 form of
			// "u:p".
			String basicAuth = "Basic " + D360String.convertToBase64(auth);
			this.urlConnection.setRequestProperty("Authorization", basicAuth);
		}

		try {
			// A ProtocolException here is ignored, so the connection keeps its default method,
			// GET.
			this.urlConnection.setRequestMethod(requestMethod);
		} catch (ProtocolException e) {
		}

		this.urlConnection.setRequestProperty("D360-API-KEY", D360SdkInternalCore.getApiKey());
		this.urlConnection.setRequestProperty("D360-APP-INSTANCE-ID", D360SdkInternalCore.getD360SharedPreferences().getAppInstanceId());
	}

	private void uploadBody() {

        OutputStream writer = null;
		if (this.payload != null) {
	        this.urlConnection.setRequestProperty("Content-Type", "application/json");
	        this.urlConnection.setDoOutput(true);
	        // A chunk length of 0 asks for the default chunk size, so the body streams without a
	        // Content-Length.
	        this.urlConnection.setChunkedStreamingMode(0);
	        try {

                writer = new BufferedOutputStream(urlConnection.getOutputStream());
	        } catch (IOException e) {
			}

			byte[] buffer = new byte[4 * 1024];
            // getBytes() uses the platform default charset; the bytes are copied to the connection
            // 4 KB at a time.
            InputStream bais = new ByteArrayInputStream(this.payload.getBytes());

            if (writer != null) {
                try {
					int read;
					while ((read = bais.read(buffer)) != -1) {
						writer.write(buffer, 0, read);
					}
					writer.flush();
					writer.close();
				} catch (IOException e) {
					writer = null;
				}
			}
			// A body that could not be sent fails the request: no response is read for it.
			if (writer == null) {
				disconnect();
				this.urlConnection = null;
			}
		}
	}

	private void readResponse() {
        InputStream reader = null;

        if (this.urlConnection != null) {

            try {
                // HttpURLConnection throws here for error statuses such as 404 or 503, so those
                // responses get no content but still get the status code and headers below.
                reader = new BufferedInputStream(this.urlConnection.getInputStream());
            } catch (IOException e) {
            }
        }

		if (reader != null) {
			try {
				{
					this.response.setContent(getContent(reader));
				}
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		try {
			if (this.urlConnection != null) {

				this.response.setStatusCode(urlConnection.getResponseCode());

				this.response.setContentType(urlConnection.getContentType());
				this.response.setHeaders(urlConnection.getHeaderFields());
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Reads the stream to its end into one array; on an IOException the bytes read so far are
	 * dropped and null is returned.
	 */
	private static byte[] getContent(InputStream is) {
		byte[] data = null;

		try {
			byte[] buffer = new byte[4096];
			int read;
			ByteArrayOutputStream writer = new ByteArrayOutputStream();

			while ((read = is.read(buffer)) > 0) {
				writer.write(buffer, 0, read);
			}
			data = writer.toByteArray();
		} catch (IOException e) {
			D360Log.e("D360HttpResponse::getContent() caught IOException");
		}

		return data;
	}

	private void disconnect() {
		if (urlConnection != null) urlConnection.disconnect();
	}

	/**
	 * check if Notifications were waiting fetch them if so.
	 */
	private void checkAnnouncer() {
		// The header value must equal "true", ignoring case; the parser is created only for what
		// its constructor does.
		if (
				(urlConnection!=null) &&
				(urlConnection.getHeaderField("D360-Notifications-Waiting") != null) &&
				(urlConnection.getHeaderField("D360-Notifications-Waiting").equalsIgnoreCase("true"))
		) {
			new AnnouncerNotificationsParser();
		}
	}


}
