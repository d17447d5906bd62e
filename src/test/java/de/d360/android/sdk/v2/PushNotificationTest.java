/*
 * Drives the SDK's push handling end to end. Pushes.deliver hands each push to
 * D360GcmListenerService, and SdkRun.settle runs the services it starts. The test then reads the
 * posted notification from the shadow NotificationManager and the events that reached
 * PushServiceStandIn. One test runs every case in order because the SDK keeps its state in statics
 * between pushes: an old-format push, a new-format push with a downloaded large icon, then pushes
 * that must not show. The refusal cases depend on earlier steps, such as removing the launch
 * activity and delivering push-3 a second time.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import de.d360.android.sdk.v2.activities.D360Activity;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PushServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * An empty D360Activity subclass. Building it near the end puts an SDK activity in front, so
     * the last push is refused with the reason App is visible.
     */
    public static class ScreenActivity extends D360Activity {
    }

    @Test
    public void pushShowsTheNotificationOrSaysWhyNot() throws Exception {
        // Settling after init lets the work that init starts finish before the first push, so the
        // event counts below count only what the pushes cause.
        SdkRun.init();
        SdkRun.settle();
        NotificationManager manager = SdkRun.app().getSystemService(NotificationManager.class);

        // Old format: the action's "type", "action", "value" and "id" are renamed.
        Pushes.deliver("push-1", null, "[{\"type\":\"showNotification\",\"action\":\"openDeeplink\",\"value\":\"app://offer\","
                + "\"id\":\"step-1\",\"assetType\":\"notification\",\"assetId\":\"ntf-1\",\"subject\":\"Title\","
                + "\"message\":\"Long text\",\"callbacks\":{\"nextCampaignStep\":{\"action\":\"nextCampaignStep\",\"value\":\"step-2\"}}}]");
        // Both formats are read back at id 101, so the new-format push below replaces this
        // notification rather than adding a second one.
        Notification shown = shadowOf(manager).getNotification(101);
        assertEquals("Title", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Long text", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message fills both the collapsed text and the big-text style, so the whole text
        // shows when the notification is expanded.
        assertEquals("Long text", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Masking with FLAG_AUTO_CANCEL tests that one bit, whatever other flags the notification
        // carries.
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);
        // getSavedIntent returns the Intent the PendingIntent was built from, so its component and
        // extras can be compared directly.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        // With the openDeeplink action, the click opens the app's own launch activity and carries
        // the deeplink and the push's ids as extras.
        assertEquals(SdkRun.app().getPackageManager().getLaunchIntentForPackage(SdkRun.app().getPackageName())
                .getComponent(), click.getComponent());
        assertEquals("pushNotification", click.getStringExtra("LAUNCH_TYPE"));
        assertEquals("app://offer", click.getStringExtra("openDeeplink"));
        assertEquals("ntf-1", click.getStringExtra("notificationId"));
        // campaign-1 comes from the campaignId extra that Pushes.deliver puts on every push, not
        // from the actions JSON.
        assertEquals("campaign-1", click.getStringExtra("campaignId"));
        assertEquals("step-1", click.getStringExtra("campaignStepId"));
        assertEquals("nextCampaignStep", click.getStringExtra("d360_callback_name"));
        // The deeplink is already stored in the SDK's shared preferences when the notification is
        // shown, before any click.
        assertEquals("app://offer", D360SdkInternalCore.getD360SharedPreferences().getDeeplink());
        assertEquals(1, SdkRun.events("psh_PushReceived").size());

        // Dismissing it reports the cancel with the ids the notification carried.
        Intent dismiss = shadowOf(shown.deleteIntent).getSavedIntent();
        // Starting the saved delete intent as a service plays the user's swipe. Settle then runs
        // that service and sends the cancel event.
        SdkRun.app().startService(dismiss);
        SdkRun.settle();
        JSONObject cancelled = SdkRun.events("ntf_NotificationCancelled").get(0).getJSONObject("data");
        assertEquals("ntf-1", cancelled.getString("notificationId"));
        assertEquals("step-1", cancelled.getString("campaignStepId"));

        // New format: actions as given; a URL notification opens the URL; its large icon is downloaded.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 48x48 PNG is registered on PushServiceStandIn under the image id icon, Base64-encoded
        // for the control call. The push names its URL as customBigIcon, and the width check below
        // proves the download reached the notification.
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        PushServiceStandIn.control("POST", "image?id=icon&type=image/png",
                Base64.getEncoder().encodeToString(png.toByteArray()));
        // Passing version 2 selects the new format, where the action keys are read as given.
        Pushes.deliver("push-2", "2", "[{\"action\":\"showNotification\",\"assetType\":\"notification\",\"assetId\":\"ntf-2\","
                + "\"subject\":\"Sale\",\"message\":\"Today\",\"assetAction\":\"openUrl\",\"assetValue\":\"http://localhost/sale\","
                + "\"fullCampaignStepId\":\"full-2\",\"customBigIcon\":\"" + Pushes.standIn("/images/icon")
                + "\",\"sound.enabled\":true,\"lights.enabled\":true,\"vibrate.enabled\":true,"
                + "\"vibrate.type\":\"long\"}]");
        shown = shadowOf(manager).getNotification(101);
        assertEquals("Sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        click = shadowOf(shown.contentIntent).getSavedIntent();
        // With assetAction openUrl, the click intent is ACTION_VIEW on the URL instead of the
        // launch activity.
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals("http://localhost/sale", click.getDataString());
        // The expected defaults are sound and lights only; vibrate.enabled does not add
        // DEFAULT_VIBRATE to them.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, shown.defaults);
        assertEquals(48, shown.getLargeIcon().loadDrawable(SdkRun.app()).getIntrinsicWidth());
        SdkRun.app().startService(shadowOf(shown.deleteIntent).getSavedIntent());
        SdkRun.settle();
        // get(1) is the second cancel event. The new format's fullCampaignStepId is carried into
        // it.
        assertEquals("full-2", SdkRun.events("ntf_NotificationCancelled").get(1).getJSONObject("data")
                .getString("fullCampaignStepId"));

        // Refused: no launch activity to open (the push's next action still runs), fields missing, another
        // asset type, a push seen before, the app in front.
        manager.cancelAll();
        // The notifications are cleared first, so the assertNull checks at id 101 see only the
        // refused pushes. Removing the launch activity leaves the click with nothing to open, so
        // ntf-7 is not shown, yet the sdkPing action later in the same push still answers with
        // sdk_Pong.
        shadowOf(SdkRun.app().getPackageManager()).removeActivity(SdkRun.app().getPackageManager()
                .getLaunchIntentForPackage(SdkRun.app().getPackageName()).getComponent());
        Pushes.deliver("push-6", "2", "[{\"action\":\"showNotification\",\"assetType\":\"notification\",\"assetId\":\"ntf-7\","
                + "\"subject\":\"S\",\"message\":\"M\"},{\"action\":\"sdkPing\"}]");
        assertEquals(1, SdkRun.events("sdk_Pong").size());
        Pushes.deliver("push-3", "2", "[{\"action\":\"showNotification\",\"assetType\":\"notification\",\"assetId\":\"ntf-3\","
                + "\"subject\":\"No message\"}]");
        Pushes.deliver("push-4", "2", "[{\"action\":\"showNotification\",\"assetType\":\"overlay\",\"assetId\":\"ntf-5\","
                + "\"subject\":\"S\",\"message\":\"M\"}]");
        // push-3 is delivered again with the same senderId, so it counts as a duplicate. It is
        // dropped with dbg_DuplicatedPushReceived, and ntf-4 is not shown.
        Pushes.deliver("push-3", "2", "[{\"action\":\"showNotification\",\"assetType\":\"notification\",\"assetId\":\"ntf-4\","
                + "\"subject\":\"Again\",\"message\":\"Twice\"}]");
        // One null check covers the four refused pushes, since the manager was emptied before
        // them.
        assertNull(shadowOf(manager).getNotification(101));
        assertEquals("No subject or message", notShownReason("ntf-3"));
        assertEquals("Wrong assetType", notShownReason("ntf-5"));
        assertEquals(1, SdkRun.events("dbg_DuplicatedPushReceived").size());
        // setup runs the activity through to resumed, so the SDK sees the app in front when the
        // next push arrives.
        Robolectric.buildActivity(ScreenActivity.class).setup();
        Pushes.deliver("push-5", "2", "[{\"action\":\"showNotification\",\"assetType\":\"notification\",\"assetId\":\"ntf-6\","
                + "\"subject\":\"S\",\"message\":\"M\"}]");
        assertNull(shadowOf(manager).getNotification(101));
        assertEquals("App is visible", notShownReason("ntf-6"));
    }

    /**
     * Scans the ntf_NotificationNotShown events in arrival order and returns the reason of the
     * first one for the id, or null if none arrived.
     */
    private static String notShownReason(String notificationId) throws Exception {
        for (JSONObject event : SdkRun.events("ntf_NotificationNotShown")) {
            if (notificationId.equals(event.getJSONObject("data").getString("notificationId"))) {
                return event.getJSONObject("data").getString("reason");
            }
        }
        return null;
    }
}
