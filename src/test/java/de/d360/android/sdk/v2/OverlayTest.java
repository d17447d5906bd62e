package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.activities.D360Activity;
import de.d360.android.sdk.v2.activities.D360DisplayOverlayActivity;
import de.d360.android.sdk.v2.net.FileDownloader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PushServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    public static class ScreenActivity extends D360Activity {
    }

    @Test
    public void overlayIsDownloadedShownAndRunsItsClickAndCloseActions() throws Exception {
        SdkRun.init();
        SdkRun.settle();
        Robolectric.buildActivity(ScreenActivity.class).setup();
        SdkRun.settle();
        shadowOf(SdkRun.app()).clearNextStartedActivities();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        PushServiceStandIn.control("POST", "image?id=offer&type=image/png",
                Base64.getEncoder().encodeToString(png.toByteArray()));
        PushServiceStandIn.control("POST", "overlay?id=ovl-1", "{\"dedicatedImage\":\"" + Pushes.standIn("/images/offer")
                + "\",\"backgroundColor\":\"#102030\",\"events\":{"
                + "\"click\":{\"action\":\"openUrl\",\"value\":\"http://localhost/offer\"},"
                + "\"close\":{\"action\":\"openDeeplink\",\"value\":\"app://closed\"}}}");

        // A click on the image opens the click URL and closes the overlay.
        D360DisplayOverlayActivity overlay = showOverlay("push-1");
        assertEquals(1, SdkRun.events("ovl_OverlayDownloaded").size());
        RelativeLayout layout = overlay.findViewById(R.id.overlayImageLayout);
        assertEquals(Color.parseColor("#102030"), ((ColorDrawable) layout.getBackground()).getColor());
        ImageView image = overlay.findViewById(R.id.overlayImageView);
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
        image.performClick();
        assertTrue(overlay.isFinishing());
        Intent opened = shadowOf(SdkRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/offer", opened.getDataString());

        // The close button closes the overlay.
        overlay = showOverlay("push-2");
        layout = overlay.findViewById(R.id.overlayImageLayout);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertTrue(overlay.isFinishing());
        SdkRun.settle();
        assertEquals(1, SdkRun.events("ovl_OverlayClicked").size());
        assertEquals(1, SdkRun.events("ovl_OverlayCloseButtonClicked").size());
        assertEquals(2, SdkRun.events("ovl_OverlayOpened").size());

        // An image that cannot be stored is not reported as downloaded.
        PushServiceStandIn.control("POST", "image?id=other&type=image/png",
                Base64.getEncoder().encodeToString(png.toByteArray()));
        assertTrue(new File(SdkRun.app().getFilesDir(), "d360/blocked").createNewFile());
        assertNull(new FileDownloader(Pushes.standIn("/images/other"), "blocked").download());
    }

    /** Pushes a displayOverlay action and starts the overlay activity the SDK asks for. */
    private static D360DisplayOverlayActivity showOverlay(String senderId) throws Exception {
        Pushes.deliver(senderId, "2", "[{\"action\":\"displayOverlay\",\"assetType\":\"overlay\",\"assetId\":\"ovl-1\","
                + "\"when\":\"now\",\"assetUrl\":\"" + Pushes.standIn("/overlays/ovl-1") + "\"}]");
        Intent start = shadowOf(SdkRun.app()).getNextStartedActivity();
        assertNotNull(start);
        assertEquals(D360DisplayOverlayActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(D360DisplayOverlayActivity.class, start).setup().get();
    }
}
