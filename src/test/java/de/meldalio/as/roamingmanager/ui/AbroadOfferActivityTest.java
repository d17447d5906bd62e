/*
 * Checks the abroad offer screen with roaming switched on and a seeded country phrase and zone id.
 * On the first visit it should greet with the highlighted country phrase on page 0 and load the
 * offers URL in the web view. A second start in the same test should open on the passes page with
 * the rating prompt showing. When not roaming, the screen should hand off to the status screen
 * without recording a welcome.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.TestDevice;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import unnamed.AppSettings;
import unnamed.RoamingUtils;

@RunWith(RobolectricTestRunner.class)
public class AbroadOfferActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        // Clears singletons kept from earlier tests so the saved state seeded here is read fresh.
        TestDevice.resetSingletons();
        // Runs every AsyncTask inline on the calling thread, so its result is in place before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setIsNetworkRoaming(true);
        // The activity reads these values; "in Spain" reappears in the greeting and its colour
        // span.
        app.getSharedPreferences("status", 0).edit().putString("countryWithPreposition", "in Spain")
                .putString("zoneId", "11").commit();
    }

    private AbroadOfferActivity start() {
        ActivityController<AbroadOfferActivity> controller = Robolectric.buildActivity(AbroadOfferActivity.class)
                .setup();
        // Runs main-looper work posted with delays up to one second, so deferred UI updates have
        // landed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    private static int page(AbroadOfferActivity activity) {
        return VerticalViewPager.currentItemOf((VerticalViewPager) activity.findViewById(R.id.pager));
    }

    @Test
    public void welcomesToTheCountryThenShowsThePassesOnTheNextVisit() {
        AbroadOfferActivity activity = start();
        assertEquals(0, page(activity));
        TextView welcome = activity.findViewById(R.id.txt_welcome_country);
        assertEquals("Welcome in Spain!", welcome.getText().toString());
        Spanned text = (Spanned) welcome.getText();
        // Only the first foreground span is checked, and it must cover exactly the country phrase.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("in Spain", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_welcome_connect).getVisibility());
        // The expected URL is built by the same helper from the same string resource.
        String offers = RoamingUtils.getPortalFreeString(app, R.string.welcome2_url);
        WebView web = activity.findViewById(R.id.web_view_fragment_web_view);
        assertEquals(offers, shadowOf(web).getLastLoadedUrl());

        // Back in the same country soon after: straight to the passes, with the rating prompt due.
        AbroadOfferActivity again = start();
        // State saved by the first start is not reset between the two starts, which is what moves
        // the second one to page 1.
        assertEquals(1, page(again));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.rate_dialog_text),
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void atHomeItLeavesForStatus() {
        shadowOf(telephony).setIsNetworkRoaming(false);
        AbroadOfferActivity activity = start();
        assertTrue(activity.isFinishing());
        assertEquals(StatusActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Leaving at home must not mark the welcome as shown.
        assertTrue("no welcome recorded", new AppSettings(app).isWelcomeDue());
    }
}
