/*
 * Sends one stored queue message over HTTP and records the outcome on it through the Queue.
 * makeRequest marks the message as sending, performs the request if the device is registered, then
 * marks it sent on a 2xx status or passes it to onError, which counts failures and works out when
 * the next try may happen. Sent and unsendable messages are deleted from the queue afterwards.
 */
package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.Random;

public class QueuedHttpRequestGateway {

    private QueueMessageModel message = null;

    public QueuedHttpRequestGateway(QueueMessageModel message){
        this.message = message;
    }

    public String makeRequest(){
        return makeRequest(0);
    }

    /**
     * Returns the response body; null when a request got no response or the device is not
     * registered; "{}" when nothing was attempted. A timeout of 0 is passed to CrmRequest as
     * given.
     */
    public String makeRequest(int timeout){
        // Returned when the message can't be sent
        String result = "{}";
        if(this.message != null && this.message.getUri() != null){

            // Validity check for network
            if(D360SdkInternalCore.getApplicationContext() == null || RequestUtils.hasInternetConnection()){
                result = null;
                this.message.setStatus(QueueMessageModel.STATUS_SENDING);
                D360SdkInternalCore.getQueue().updateQueueMessage(message);

                boolean registered = false;
                if (D360SdkInternalCore.getCrmRegistrationService() != null) {
                    registered = D360SdkInternalCore.getCrmRegistrationService().isRegistered();
                }
                if (registered) {
                    CrmRequest request = new CrmRequest(
                            this.message.getUri(),
                            this.message.getMethod(),
                            this.message.getPayload(),
                            timeout);

                    CrmResponse crmResponse = request.execute();
                    if(crmResponse == null) {
                        D360Log.d("(QueuedHttpRequestGateway#makeRequest()) can't make a request");
                        onError(null);
                    }else{
                        result = crmResponse.getContentAsString();
                        int responseCode = crmResponse.getStatusCode();
                        message.setResponseCode(responseCode);
                        if (200 <= responseCode && 300 > responseCode) {
                            onSuccess();
                        } else {
                            onError(crmResponse);
                        }
                    }
                } else {
                    // An unregistered device puts the message back to queued without counting an
                    // error.
                    this.message.setStatus(QueueMessageModel.STATUS_QUEUED);
                    D360SdkInternalCore.getQueue().updateQueueMessage(this.message);
                }
                // Completed or finally failed messages leave the queue
                if (QueueMessageModel.STATUS_SENT == message.getStatus() || QueueMessageModel.STATUS_NOT_SENDABLE == message.getStatus()) {
                    D360SdkInternalCore.getQueue().deleteQueueMessage(this.message);
                }
            }
        }

        return result;
    }

    private void onSuccess(){
        this.message.setStatus(QueueMessageModel.STATUS_SENT);
        D360SdkInternalCore.getQueue().updateQueueMessage(this.message);
    }

    /**
     * Sets the message to error and schedules its next try. A non-503 response adds one to the
     * error count and makes the message unsendable once the maximum is reached; a 503 keeps the
     * count and takes the server's Retry-After; no response keeps the count too. The wait is the
     * larger of the backoff and Retry-After, in seconds from now.
     */
    private void onError(CrmResponse response){
        message.setStatus(QueueMessageModel.STATUS_ERROR);

        long waitTimeExponential = 0;
        long waitTimeRetryAfter = 0;
        int errorCount = message.getErrorCount();

        if(response != null){
            if(503 != response.getStatusCode()) {
                errorCount = errorCount + 1;
                message.setErrorCount(errorCount);
                if (errorCount >= QueueMessageModel.MAX_ERROR_COUNT) {
                    message.setStatus(QueueMessageModel.STATUS_NOT_SENDABLE);
                }
            } else {
                waitTimeRetryAfter = response.getRetryAfter();
            }
        }

        waitTimeExponential = getDelayFromErrorCount(errorCount);

        message.setNextTryAfter((System.currentTimeMillis() / 1000L) + Math.max(waitTimeExponential, waitTimeRetryAfter));
        D360SdkInternalCore.getQueue().updateQueueMessage(message);
    }

    /**
     * Returns a random backoff in seconds between 0.8 and 1.2 times 2^errorCount, with the upper
     * bound raised to at least 30. For errorCount 3: 2^3 = 8, bound max(9, 30) = 30, floor 6, so 6
     * to 29; for 6: 64, bound 76, floor 51, so 51 to 75.
     */
    private int getDelayFromErrorCount(int errorCount) {
        Random random = new Random();

        int powerCount = (int) Math.pow(2, errorCount);
        return Math.max(random.nextInt(Math.max((int) (powerCount * 1.2), 30)), (int) (powerCount * 0.8));
    }
}
