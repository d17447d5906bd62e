/*
 * Stores one queued request as a uri, a method and a payload string, along with send status,
 * response code, retry data and timestamps. getPayload does not return the stored text as is. It
 * parses it as a JSON object, or failing that as a JSON array, and passes each object through
 * prepareSinglePayload. That method fills the object's "meta" with an error count, the current
 * send time in seconds and any missing appInstanceId, deviceId or personId taken from the SDK
 * core. Because the stored payload is never changed, each call builds a fresh copy with a new
 * timestamp. isEvent tells whether the uri equals the configured events URI.
 */
package de.d360.android.sdk.v2.storage.db.model;

import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueMessageModel extends AbstractModel {
	
	private String uri		= "";
	private String method	= "";
	private String payload	= "";

	public static final int STATUS_QUEUED = 1;
	public static final int STATUS_SENDING = 2;
	public static final int STATUS_SENT = 3;
	public static final int STATUS_ERROR = 4;
	public static final int STATUS_NOT_SENDABLE = 5;	
	/**
	 * Starts at 0, which matches none of the STATUS_ constants until setStatus is called.
	 */
	private int status = 0;
	
	private int responseCode = 0;

	private int errorCount	= 0;
	
	private long nextTryAfter	= 0;
	
	private long createdAt		= 0;
	private long updatedAt		= 0;
		
	private long sendBefore		= 0;
	
	public static final int MAX_ERROR_COUNT	= 15;
	
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	
	/**
	 * Returns null only when payloadString does not parse as a JSON object. An object without
	 * "meta" comes back re-serialized but otherwise unchanged.
	 */
	private String prepareSinglePayload(String payloadString) {
		JSONObject jsonObject = null;
		JSONObject metaObject = null;
		try {
			jsonObject = new JSONObject(payloadString);
		} catch(Exception e) {
			D360Log.e("(QueueMessageModel#prepareSinglePayload()) Problem with payload: " + payloadString);
		}
		if(jsonObject != null) {
			try {
				if (jsonObject.has("meta")) {
					metaObject = jsonObject.getJSONObject("meta");
				}
				if(metaObject != null) {
					// errorCnt is added only after at least one failure, so first attempts carry
					// no such field.
					if(this.errorCount > 0) {
						metaObject.put("errorCnt", this.errorCount);
					}
					// Current time in whole seconds, set on every call: 1700000123456 ms becomes
					// 1700000123.
					metaObject.put("localTimeStampSent",System.currentTimeMillis()/1000);
					
					// If es is null, es.hasDeviceId() throws a NullPointerException. It is caught
					// below, and meta keeps only the fields put before that point.
					ExternalStorage es = D360SdkInternalCore.getExternalStorage();
					
					// Ids already present in meta are never overwritten; only missing ones are
					// filled in.
					if(!metaObject.has("appInstanceId") && D360SdkInternalCore.getD360SharedPreferences().hasAppInstanceId()) {
						metaObject.put("appInstanceId", D360SdkInternalCore.getD360SharedPreferences().getAppInstanceId());
					}
					if(!metaObject.has("deviceId") && es.hasDeviceId()) {
						metaObject.put("deviceId", es.getDeviceId());
					}
					if(!metaObject.has("personId") && es.hasPersonId()) {
						metaObject.put("personId", es.getPersonId());
					}

					jsonObject.put("meta", metaObject);
				}
			} catch(JSONException e) {
				D360Log.e("(QueueMessageModel#getPayload()) JSONException in creating payload");
			} catch(NullPointerException e) {
				D360Log.e("(QueueMessageModel#getPayload()) NullPointerException in creating payload");
			}
		}
		return jsonObject != null ? jsonObject.toString() : null;
	}
	
	/**
	 * Returns null when payload is null or parses as neither an object nor an array. A payload
	 * that is an object is tried first, so the array branch runs only if that fails.
	 */
	public String getPayload() {
		String returnPayload = null;
		
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		
		if(payload != null) {
			try {
				jsonObject = new JSONObject(payload);
			} catch(Exception e) {
				D360Log.i("(QueueMessageModel#getPayload()) Payload " + payload + " is not JSONObject");
			}
		
			if(jsonObject == null) {
				try {
					jsonArray = new JSONArray(payload);
				} catch(Exception e) {
					D360Log.i("(QueueMessageModel#getPayload()) Payload " + payload + " is not JSONArray");
				}
			}
		}

		if(jsonObject != null) {
			// The raw string is parsed a second time here; only the result of prepareSinglePayload
			// is returned.
			returnPayload = prepareSinglePayload(this.payload);
		}

		if(jsonArray != null) {
			String payloadForJsonArray = "[";
			try {
				for(int i = 0; i < jsonArray.length(); i++) {
					// An element that is not a JSON object is kept as it is; for example, [obj, 5]
					// gives "[obj,5]".
					payloadForJsonArray += jsonArray.opt(i) instanceof JSONObject
							? prepareSinglePayload(jsonArray.getJSONObject(i).toString())
							: new JSONArray().put(jsonArray.get(i)).join("");
					if(i < (jsonArray.length() - 1)) {
						payloadForJsonArray += ",";
					}
				}
			} catch(Exception e) {
				D360Log.e("(QueueMessageModel#getPayload()) Get payload problem iterating JSONArray: " + payload);
			}
			// The closing bracket is added even if the loop stopped early, so the result keeps
			// only the elements written before the failure.
			payloadForJsonArray += "]";
			returnPayload = payloadForJsonArray;
		}
		return returnPayload;
	}
	/**
	 * The JSONArray and JSONObject overloads ignore null and keep the old payload. The String
	 * overload stores null, which makes getPayload return null.
	 */
	public void setPayload(JSONArray payload) {
		if(payload != null) this.payload = payload.toString();
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public void setPayload(JSONObject payload) {
		if(payload != null) this.payload = payload.toString();
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	public int getErrorCount() {
		return errorCount;
	}
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	public long getNextTryAfter() {
		return nextTryAfter;
	}
	public void setNextTryAfter(long nextTryAfter) {
		this.nextTryAfter = nextTryAfter;
	}

	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long createdAt) {
		// 0 means "now": setCreatedAt(0) stores the current epoch seconds, and any other value is
		// stored as it is. setUpdatedAt works the same way.
		this.createdAt = (0L == createdAt)?(System.currentTimeMillis()/1000):createdAt;
	}
	public long getUpdatedAt() {
		return updatedAt;
	}
	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = (0L == updatedAt)?(System.currentTimeMillis()/1000):updatedAt;
	}
	public long getSendBefore() {
		return sendBefore;
	}
	public void setSendBefore(long sendBefore) {
		this.sendBefore = sendBefore;
	}

	@Override
	public final String toString() {
		// Prints the raw stored payload, not the enriched one that getPayload builds.
		return this.id + 
				": " + method + 
				":" + uri + 
				": " + this.payload +
				" /nextTryAfter: " + this.nextTryAfter;
	}
	
	public boolean isEvent() {
		// An exact string match. It throws a NullPointerException if setUri(null) was called
		// before.
		return this.getUri().equals(D360Config.getEventsUri());
	}
}
