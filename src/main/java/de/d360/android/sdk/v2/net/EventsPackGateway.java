package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.infoUtils.NetworkInfo;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends several queued events in one request. The URI and method come from the first message, so
 * every message in the pack is assumed to share them.
 */
public class EventsPackGateway {
	
	private List<QueueMessageModel> messages;
	
	
    public EventsPackGateway(List<QueueMessageModel> messages) {
		this.messages = messages;
	}

	public String makeRequest() {
    	return this.makeRequest(0);
    }
    
    public String makeRequest(int timeoutMillis) {
        String responseStr = null;

        // An empty pack, or one with no URI, returns "{}" without touching the queue.
        if (this.messages==null || this.messages.isEmpty() ||this.messages.get(0).getUri() == null) {
        	responseStr = "{}";
        } else if (D360SdkInternalCore.getApplicationContext() != null && !RequestUtils.hasInternetConnection()){
            responseStr = "{}";
        } else {
            for (QueueMessageModel qmm : this.messages) {
				// Status 2 is saved for every message before the request is sent. If not
				// registered, the status is reset to 1. After the request, messages with status 3
				// (success) or 5 (too many errors) are deleted.
				qmm.setStatus(QueueMessageModel.STATUS_SENDING);
				D360SdkInternalCore.getQueue().updateQueueMessage(qmm);
			}

            boolean isRegistered = false;
            if (D360SdkInternalCore.getCrmRegistrationService() != null) {
            	isRegistered = D360SdkInternalCore.getCrmRegistrationService().isRegistered();
            }
            if (isRegistered) {
                CrmResponse response = null;

                // Generate HTTP by getting content from MessageQueue
                String payload = this.genPayload();
                if (payload != null) {

					response = new CrmRequest(
                            this.messages.get(0).getUri(),
                            this.messages.get(0).getMethod(),
                            payload,
                            timeoutMillis
                    ).execute();
				} else {
					response = null;
				}

                if (response != null) {
                    responseStr = response.getContentAsString();

                    int responseCode = response.getStatusCode();
                    for (QueueMessageModel qmm : this.messages) {
                    	qmm.setResponseCode(responseCode);
					}

                    if (200 <= responseCode && 300 > responseCode) {
                        this.onSuccess();
                    } else {
                        this.onError(response);
                    }
                } else {
                    responseStr = null;
                    D360Log.d("(QueuedHttpRequestGateway#makeRequest()) can't make a request");
                    this.onError(null);
                }
            }
            else {
                for (QueueMessageModel qmm : this.messages) {
					qmm.setStatus(QueueMessageModel.STATUS_QUEUED);
					D360SdkInternalCore.getQueue().updateQueueMessage(qmm);
				}
            }

            for (QueueMessageModel qmm : this.messages) {
            	if (QueueMessageModel.STATUS_SENT == qmm.getStatus() || QueueMessageModel.STATUS_NOT_SENDABLE == qmm.getStatus()) {
            		D360SdkInternalCore.getQueue().deleteQueueMessage(qmm);
            	}
			} 
        }

        return responseStr;
    }

	
	private String genPayload() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();
        ExternalStorage externalStorage = D360SdkInternalCore.getExternalStorage();

        String payload;
		// A single message is sent with its own payload unchanged. Larger packs are wrapped with a
		// shared meta block.
		if (this.messages.size() == 1) {
			payload = this.messages.get(0).getPayload();
        }
        else {
        	try {
        		// the meta-tag of the pack replaces the shared meta-info of the single events
        		meta.put("name", "sdk_SdkEventsPack");
        		if(D360SdkInternalCore.getD360SharedPreferences().hasAppInstanceId()) {
            		meta.put("appInstanceId", D360SdkInternalCore.getD360SharedPreferences().getAppInstanceId());
        		}
        		if (externalStorage.hasDeviceId()) {
            		meta.put("deviceId", externalStorage.getDeviceId());
        		}
        		if (externalStorage.hasPersonId()) {
            		meta.put("personId", externalStorage.getPersonId());
        		}
        		meta.put("localTimeStamp", System.currentTimeMillis()/1000);
        		
        		meta.put("googlePlayServicesAvailable", GcmService.checkPlayServices());
        		meta.put("src", "d360sdk");

        		if (NetworkInfo.getNetworkType() != null) {
            		meta.put("connectionInfo", NetworkInfo.getNetworkType());
        		}
        		
        		JSONArray events = new JSONArray();
                for (QueueMessageModel qmm : this.messages) {
                	try {
                		JSONObject eventJson = this.getSingleEventPayload(qmm);
                		events.put(eventJson);
                	} catch (Exception e) {
                		// An event whose payload is not a JSON object (getPayload() gives null) is
                		// left out, so it does not hold back the rest of the pack; its row still
                		// takes the pack's result.
                		D360Log.d("(EventsPackGateway#genPayload()) Event left out of the pack: " + qmm.getId());
                	}
				}
                if (events.length() > 0) {
                	data.put("events", events);
                }

        		if (data.length() > 0) {
                	json.put("data", data);

                    // Global timeStamp in Meta-Data
                    json.put("meta", meta);
                }
			} catch (JSONException e) {
				D360Log.d("(EventsPackGateway#genPayload()) Invalid JSON constructed");
			}
			
			
			// The payload becomes null, and the pack is treated as a failed request, when JSON
			// building fails before "data" is added or no events were collected.
			payload = (json.length() > 0) ? json.toString() : null;
        }
        
        return payload;
    }
	
	private JSONObject getSingleEventPayload(QueueMessageModel qmm) throws JSONException {
		JSONObject eventJson = new JSONObject(qmm.getPayload());
		// These fields are removed because the pack's meta carries them once for all events. An
		// event without "meta" is packed as it is.
		JSONObject eventMeta = eventJson.optJSONObject("meta");
		if (eventMeta != null) {
			eventMeta.remove("appInstanceId");
			eventMeta.remove("deviceId");
			eventMeta.remove("personId");
			eventMeta.remove("src");
		}

		return eventJson;
	}

	private void onSuccess() {
        for (QueueMessageModel qmm : this.messages) {
        	qmm.setStatus(QueueMessageModel.STATUS_SENT);
        	D360SdkInternalCore.getQueue().updateQueueMessage(qmm);
        }
    }


    private void onError(CrmResponse response) {
        for (QueueMessageModel qmm : this.messages) {
        	qmm.setStatus(QueueMessageModel.STATUS_ERROR);
        	int errorCount = qmm.getErrorCount();

        	int delayFromHeaders = 0;
        	// A 503 does not count as an error and only delays the next try by Retry-After. Any
        	// other failure, or a pack whose payload could not be built (no response), adds to the
        	// count, and reaching 15 marks the message as status 5 so it gets deleted.
        	if (response == null || 503 != response.getStatusCode()) {
        		qmm.setErrorCount(++errorCount);
        		if (errorCount >= QueueMessageModel.MAX_ERROR_COUNT) {
        			qmm.setStatus(QueueMessageModel.STATUS_NOT_SENDABLE);
        		}
        	} else {
        		delayFromHeaders = response.getRetryAfter();
        	}
        	
    		int delayFromErrorCount = this.getDelayFromErrorCount(errorCount);
    		// The next try comes after the larger of the backoff and the server's delay, measured
    		// in seconds from now.
    		qmm.setNextTryAfter((System.currentTimeMillis() / 1000) + Math.max(delayFromErrorCount, delayFromHeaders));

        	D360SdkInternalCore.getQueue().updateQueueMessage(qmm);
        }
    }
	
	private int getDelayFromErrorCount(int retries) {
		Random rnd = new Random();
		// For example, retries=5 gives 32, so min=25 and max=38; the delay is at least 25 and
		// below 38. With retries=0, max is raised to 30, giving a delay from 0 to 29. An int
		// overflow is possible for very large retries, but the count is normally kept below 15 by
		// the status-5 rule.
		int delay = (int)Math.pow(2, retries);
		int min = (int)(0.8 * delay);	/* minimum delay is 80% of exponential-delay*/
		int max = (int)(1.2 * delay);	/* max delay is 120% of exponential-delay */
		max = Math.max(max, 30);		/* the upper bound is at least 30 */
		delay = Math.max(min, rnd.nextInt(max));
		return delay;
	}
	
}
