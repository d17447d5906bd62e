/*
 * Checks the overlay flow from a displayOverlay push through D360DisplayOverlayActivity showing,
 * clicking and closing it. The image and the overlay JSON are handed out through
 * PushServiceStandIn.control. showOverlay pushes a "now" action and builds the activity from the
 * intent the SDK started. showWithoutIntent builds it with a null intent so it takes queued assets
 * instead. callbacks counts the default callback's log lines, and tests compare that count with
 * one taken earlier.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.activities.D360Activity;
import de.d360.android.sdk.v2.activities.D360DisplayOverlayActivity;
import de.d360.android.sdk.v2.net.FileDownloader;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.PushServiceStandIn;

// The SDK's state outlives each test here, and the download test needs the app's foreground state
// fresh, so the tests run in name order with it first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    /**
     * A bare D360Activity subclass; it is set up before the first overlay push so that a
     * D360Activity has run.
     */
    public static class ScreenActivity extends D360Activity {
    }

    @Test
    public void overlayIsDownloadedShownAndRunsItsClickAndCloseActions() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        Robolectric.buildActivity(ScreenActivity.class).setup();
        SdkRun.settle();
        // Clears the activity starts so far, so the next started activity read in showOverlay is
        // the overlay's.
        shadowOf(SdkRun.app()).clearNextStartedActivities();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64 by 32 RGB PNG, base64 encoded for the image endpoint; its width of 64 is checked
        // once it is shown.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        PushServiceStandIn.control("POST", "image?id=offer&type=image/png",
                Base64.getEncoder().encodeToString(png.toByteArray()));
        String events = "\"events\":{\"click\":{\"action\":\"OpenUrl\",\"value\":\"http://localhost/offer\"},"
                + "\"close\":{\"action\":\"openDeeplink\",\"value\":\"app://closed\"}}";
        // The overlay JSON names the offer image URL, a background color, and the click and close
        // actions shared by both overlays here.
        PushServiceStandIn.control("POST", "overlay?id=ovl-1", "{\"dedicatedImage\":\"" + Pushes.standIn("/images/offer")
                + "\",\"backgroundColor\":\"#102030\"," + events + "}");

        // A click on the image opens the click URL and closes the overlay.
        D360DisplayOverlayActivity overlay = showOverlay("push-1");
        assertEquals(1, SdkRun.events("ovl_OverlayDownloaded").size());
        RelativeLayout layout = overlay.findViewById(R.id.overlayImageLayout);
        // The layout's background is a ColorDrawable holding #102030 as parsed.
        assertEquals(Color.parseColor("#102030"), ((ColorDrawable) layout.getBackground()).getColor());
        ImageView image = overlay.findViewById(R.id.overlayImageView);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
        image.performClick();
        assertTrue(overlay.isFinishing());
        Intent opened = shadowOf(SdkRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/offer", opened.getDataString());
        // getFlags is compared with the union of REORDER_TO_FRONT and NEW_TASK, so no other flag
        // may be set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        // The close button closes the overlay; without a background color it is white.
        PushServiceStandIn.control("POST", "overlay?id=ovl-1", "{\"dedicatedImage\":\"" + Pushes.standIn("/images/offer")
                + "\"," + events + "}");
        overlay = showOverlay("push-2");
        layout = overlay.findViewById(R.id.overlayImageLayout);
        assertEquals(Color.WHITE, ((ColorDrawable) layout.getBackground()).getColor());
        // The close button is taken to be the layout's last child.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertTrue(overlay.isFinishing());
        SdkRun.settle();
        assertEquals(1, SdkRun.events("ovl_OverlayClicked").size());
        assertEquals("http://localhost/offer", SdkRun.events("ovl_OverlayClicked").get(0).getJSONObject("data").getString("url"));
        assertEquals(1, SdkRun.events("ovl_OverlayCloseButtonClicked").size());
        // Opened counts two, for push-1 and push-2, while clicked and close-clicked count one
        // each, since each overlay was ended a different way.
        assertEquals(2, SdkRun.events("ovl_OverlayOpened").size());

        // An image that cannot be stored is not reported as downloaded.
        PushServiceStandIn.control("POST", "image?id=other&type=image/png",
                Base64.getEncoder().encodeToString(png.toByteArray()));
        // A plain file already named d360/blocked sits where this download would be stored, so
        // download returns null.
        assertTrue(new File(SdkRun.app().getFilesDir(), "d360/blocked").createNewFile());
        assertNull(new FileDownloader(Pushes.standIn("/images/other"), "blocked").download());
    }

    @Test
    public void overlayWithNothingToShowEndsOnceAndLeavesARunningOneAlone() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        D360SdkInternalCore.getConfigContext().setDebugMode(true);
        // This performAction extra, firstStart, is used for both instances built below.
        Intent firstStart = new Intent(SdkRun.app(), D360DisplayOverlayActivity.class).putExtra("performAction", "firstStart");

        // Started with nothing to dispatch, the activity ends and calls back once.
        int calls = callbacks();
        // With no extras, create alone already finishes the activity, and the default callback log
        // line adds one.
        assertTrue(Robolectric.buildActivity(D360DisplayOverlayActivity.class).create().get().isFinishing());
        assertEquals(calls + 1, callbacks());

        // A second instance ends without touching the first-start one that waits.
        ActivityController<D360DisplayOverlayActivity> waiting =
                Robolectric.buildActivity(D360DisplayOverlayActivity.class, firstStart).setup();
        // The second firstStart instance finishes in create, yet ACTIVITY_OVERLAY stays running
        // for the waiting one and the callback count is unchanged.
        assertTrue(Robolectric.buildActivity(D360DisplayOverlayActivity.class, firstStart).create().get().isFinishing());
        assertTrue(Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY));
        assertEquals(calls + 1, callbacks());

        // An error broadcast closes the waiting activity and calls back once.
        SdkRun.app().sendBroadcast(new Intent(D360DisplayOverlayActivity.BROADCAST_ACTION).putExtra("action", "overlay:error"));
        // Idling the main looper delivers the broadcast before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.get().isFinishing());
        assertFalse(Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY));
        assertEquals(calls + 2, callbacks());
        // Takes the waiting activity through pause, stop and destroy so it is not left set up
        // after the test.
        waiting.pause().stop().destroy();
    }

    @Test
    public void overlayWithoutIntentShowsEachQueuedAssetOnce() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        PushServiceStandIn.control("POST", "image?id=offer&type=image/png",
                Base64.getEncoder().encodeToString(png.toByteArray()));
        PushServiceStandIn.control("POST", "overlay?id=ovl-1", "{\"dedicatedImage\":\"" + Pushes.standIn("/images/offer")
                + "\",\"backgroundColor\":\"#102030\"}");
        // Queues one asset per timing, nextStart then triggerFromNotification, each pushed with
        // its when value as the sender id.
        for (String when : new String[] {"nextStart", "triggerFromNotification"}) {
            Pushes.deliver(when, "2", "[{\"action\":\"displayOverlay\",\"assetType\":\"overlay\",\"assetId\":\"ovl-1\","
                    + "\"when\":\"" + when + "\",\"assetUrl\":\"" + Pushes.standIn("/overlays/ovl-1") + "\"}]");
        }

        // The notification's asset is shown first and leaves the queue; the next-start one waits.
        showWithoutIntent();
        assertNull(AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification"));
        assertNotNull(AssetQueueDataSource.getInstance().getLastRecord("nextStart"));
        // Then the next-start asset is shown.
        showWithoutIntent();
        // After the second run neither timing has a record, so each queued asset was shown exactly
        // once.
        assertNull(AssetQueueDataSource.getInstance().getLastRecord("nextStart"));
    }

    /** Starts the overlay activity with no intent, checks it shows an image, and taps it closed. */
    private static void showWithoutIntent() {
        // The intent is cleared before setup so that onCreate sees null rather than the default
        // intent Robolectric builds.
        ActivityController<D360DisplayOverlayActivity> controller = Robolectric.buildActivity(D360DisplayOverlayActivity.class);
        controller.get().setIntent(null);
        D360DisplayOverlayActivity overlay = controller.setup().get();
        assertFalse(overlay.isFinishing());
        ImageView image = overlay.findViewById(R.id.overlayImageView);
        image.performClick();
        assertTrue(overlay.isFinishing());
    }

    /** How often the default overlay callback has run, from its log line. */
    private static int callbacks() {
        // Each D360SDK log message containing "Executed internal default callback" counts as one
        // run of the callback.
        return (int) ShadowLog.getLogsForTag("D360SDK").stream()
                .filter(log -> log.msg.contains("Executed internal default callback")).count();
    }

    /** Pushes a displayOverlay action and starts the overlay activity the SDK asks for. */
    private static D360DisplayOverlayActivity showOverlay(String senderId) throws Exception {
        // The senderId passed in becomes the push's sender, and "now" leads the SDK to start the
        // overlay activity during delivery, as the checks below expect.
        Pushes.deliver(senderId, "2", "[{\"action\":\"displayOverlay\",\"assetType\":\"overlay\",\"assetId\":\"ovl-1\","
                + "\"when\":\"now\",\"assetUrl\":\"" + Pushes.standIn("/overlays/ovl-1") + "\"}]");
        Intent start = shadowOf(SdkRun.app()).getNextStartedActivity();
        assertNotNull(start);
        assertEquals(D360DisplayOverlayActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, start.getFlags());
        // The activity is built from the SDK's own intent, so the extras it set reach onCreate.
        return Robolectric.buildActivity(D360DisplayOverlayActivity.class, start).setup().get();
    }
}
