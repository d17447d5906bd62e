/*
 * Checks how the SDK's request queue treats stored events. It holds an event until registration,
 * keeps a retry delay taken from Retry-After, gives a message up after too many errors, and runs a
 * single resend loop across a quick close and reopen. flush runs one D360RequestService pass for
 * events:send directly, and row reads the oldest stored message. The second test checks
 * CrmRequest, CrmResponse and QueueMessageModel on their own.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import de.d360.android.sdk.v2.net.CrmRequest;
import de.d360.android.sdk.v2.net.CrmResponse;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.Queue;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PushServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class QueueStatesTest {

    /**
     * Returns the first row ordered by id ascending, or null when the queue table is empty.
     */
    private static QueueMessageModel row() {
        List<?> rows = QueueMessageDataSource.getInstance().findAll(null, null, "id ASC", 0);
        return rows.isEmpty() ? null : (QueueMessageModel) rows.get(0);
    }

    /**
     * Builds, runs and destroys a single D360RequestService pass synchronously, without going
     * through startService or SdkRun.settle.
     */
    private static void flush() {
        Robolectric.buildIntentService(D360RequestService.class,
                new Intent(SdkRun.app(), D360RequestService.class).putExtra("action", "events:send"))
                .create().handleIntent().destroy();
    }

    @Test
    public void eventWaitsForRegistrationIsRetriedAndGivenUp() throws Exception {
        SdkRun.init();
        // The event is tracked without settling, so registration has not run. The send pass must
        // leave it queued, and nothing may reach /v2/events.
        D360Sdk.trackEventWithParameters("TrackEvent", new JSONObject().put("name", "early"), false);
        flush();
        assertEquals(QueueMessageModel.STATUS_QUEUED, row().getStatus());
        assertEquals(0, SdkRun.arrived("/v2/events").size());

        // Runs the register action directly, so the next flush has registration data to send with.
        Robolectric.buildIntentService(D360RequestService.class,
                new Intent(SdkRun.app(), D360RequestService.class).setAction("de.d360.android.sdk.v2.crm.register"))
                .create().handleIntent().destroy();
        // PushServiceStandIn is set to answer the next POST with status 503 and a Retry-After of
        // 600.
        PushServiceStandIn.control("POST", "fail?status=503&retryAfter=600", null);
        // Taken in seconds before the flush, so nextTryAfter must be at least 600 seconds past
        // this value.
        long before = System.currentTimeMillis() / 1000;
        flush();
        QueueMessageModel retry = row();
        assertEquals(QueueMessageModel.STATUS_ERROR, retry.getStatus());
        // A Retry-After answer sets the delay without raising the error count.
        assertEquals(0, retry.getErrorCount());
        assertTrue(retry.getNextTryAfter() >= before + 600);

        // The message is set to 14 errors and made due now. One more 500 answer is then expected
        // to give it up, which deletes the row. Both the 503 and this 500 reached /v2/events, so
        // two requests arrived.
        retry.setErrorCount(14);
        retry.setNextTryAfter(0);
        QueueMessageDataSource.getInstance().update(retry);
        PushServiceStandIn.control("POST", "fail?status=500", null);
        flush();
        assertNull(row());
        assertEquals(2, SdkRun.arrived("/v2/events").size());

        // Closed and opened again within the resend loop's period, the app still runs one loop.
        QueueMessageDataSource.getInstance().create(D360Config.getEventsUri(), "POST", "{}", 0);
        // Cleared, so only the services started by the queue from here on are counted.
        shadowOf(SdkRun.app()).clearStartedServices();
        Queue.getInstance().onApplicationOpened();
        Queue.getInstance().onApplicationClosed();
        Queue.getInstance().onApplicationOpened();
        // Idling one second lets the resend loop's first run start a service. Exactly one start is
        // expected, despite the two opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(SdkRun.app()).getNextStartedService() != null);
        assertNull(shadowOf(SdkRun.app()).getNextStartedService());
        Queue.getInstance().onApplicationClosed();
    }

    @Test
    public void unopenableUrlDatedRetryAfterAndArrayPayload() throws Exception {
        // A URL that cannot be opened gives status code -1 instead of throwing.
        assertEquals(-1, new CrmRequest("no url", "POST", "{}", 0).execute().getStatusCode());

        CrmResponse busy = new CrmResponse();
        busy.setStatusCode(503);
        // A Retry-After given as a date counts from the response's Date header, not from the
        // device clock. The two headers are two minutes apart, which gives 120 seconds.
        busy.setHeaders(Map.of("Date", List.of("Sun, 13 Dec 2026 05:00:00 GMT"),
                "Retry-After", List.of("Sun, 13 Dec 2026 05:02:00 GMT")));
        assertEquals(120, busy.getRetryAfter());

        QueueMessageModel array = new QueueMessageModel();
        // A JSON array payload with mixed element types comes back as the same text.
        array.setPayload("[{\"a\":1},5,\"x\"]");
        assertEquals("[{\"a\":1},5,\"x\"]", array.getPayload());
    }
}
