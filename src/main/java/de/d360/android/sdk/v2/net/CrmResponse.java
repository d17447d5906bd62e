/*
 * Carries the result of one CrmRequest: status code, content type, header map and raw body. It
 * also turns the Retry-After header of a 503 response into a delay in seconds, which
 * EventsPackGateway uses when it schedules the next try.
 */
package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.utils.D360Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CrmResponse {
	/**
	 * Returns 0 unless the status is 503 and Retry-After is present; otherwise the delay is capped
	 * at MAX_DELAY, kept from going negative, then raised to at least MIN_DELAY.
	 */
	public int getRetryAfter() {
		long retryAfter = 0;
		if (503 == this.getStatusCode() && this.headers.containsKey("Retry-After")) {
			String retryAfterValue = (String) ((List) this.headers.get("Retry-After")).get(0);

			// Seconds form: for example, "120" gives 120; a value with too many digits for an int
			// fails to parse and gives 0.
			if (retryAfterValue.matches("[0-9]+")) {
				try {
					retryAfter = Integer.parseInt(retryAfterValue);
				} catch (NumberFormatException e) {
					D360Log.e("QueuedHttpRequestGateway::getDelayFromHeaders() cant parse Date from headers");
					retryAfter = 0;
				}
			} else {
				// Without a Date header the delay stays 0 until the bounds below are applied.
				if (this.headers.containsKey("Date")) {
					try {
						// Both headers carry HTTP dates, e.g. "Sun, 06 Nov 1994 08:49:37 GMT".
						DateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
						Date date = httpDate.parse((String) ((List) this.headers.get("Date")).get(0));
						Date future = httpDate.parse((String) ((List) this.headers.get("Retry-After")).get(0));
						
						// The difference is in milliseconds and is turned into seconds.
						retryAfter = (future.getTime() - date.getTime()) / 1000;
					} catch (ParseException e) {
						D360Log.e("QueuedHttpRequestGateway::getDelayFromHeaders() cant parse Date from headers");
						retryAfter = 0;
					}
				}
			}
		
			// Example: Date 08:49:37 and Retry-After 08:51:37 give 120000 ms, so 120; a
			// Retry-After earlier than Date gives a negative value that becomes 0 here and then
			// MIN_DELAY.
			retryAfter = Math.max(Math.min(retryAfter, RequestUtils.MAX_DELAY), 0);
			retryAfter = Math.max(retryAfter, RequestUtils.MIN_DELAY);
		}

		return (int) retryAfter;
	}

	private byte[] content = null;
	private String contentType = null;
	private Map headers;
	/**
	 * Stays -1 until setStatusCode is called, which CrmRequest does only when a connection exists.
	 */
	private int statusCode = -1;

	public String getContentAsString() {
		String contentAsString = null;
		if (this.content != null) {
			// Decoded with the platform default charset; null when no body was read.
			contentAsString = new String(this.content);
		}
		return contentAsString;
	}

	public byte[] getContent() {
		return this.content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getContentType() {
		return this.contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Map getHeaders() {
		return this.headers;
	}

	public void setHeaders(Map headerFields) {
		this.headers = headerFields;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(int responseCode) {
		this.statusCode = responseCode;
	}

	
}
