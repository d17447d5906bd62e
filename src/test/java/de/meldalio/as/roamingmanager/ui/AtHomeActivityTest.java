/*
 * Checks the at-home screen on a device with a ready SIM whose network and SIM operator match. It
 * expects a notice with a highlighted phrase, tiles that open the tutorial, web pages and partner
 * screens, a vouchers tile shown only when the configuration flag is set, and that the screen
 * finishes itself when the phone is roaming. Tiles are found by searching the second view for a
 * label text and clicking the parent that holds it.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(RobolectricTestRunner.class)
public class AtHomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        TestDevice.resetSingletons();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM on its own operator's network is the at-home case; the roaming test changes
        // both roaming and network operator.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperator("26201");
        shadowOf(telephony).setSimOperator("26201");
    }

    private AtHomeActivity start() {
        AtHomeActivity activity = Robolectric.buildActivity(AtHomeActivity.class).setup().get();
        // Lets UI work posted up to a second after setup finish before the test reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Clicks the tile with this label, as a tap would, and names the screen it opens. */
    private static String opens(AtHomeActivity activity, int label) {
        tile(activity.secondView, activity.getString(label)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getShortClassName() + (next.getData() != null ? " " + next.getData() : "");
    }

    private static View tile(View view, String label) {
        // Depth-first: the first TextView whose whole text equals the label wins, and its parent
        // is returned as the clickable tile.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // The instanceof check in the loop condition lets leaf views skip the loop and return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheNoticeAndTilesThatOpenTheirScreens() {
        AtHomeActivity activity = start();
        assertFalse(activity.isFinishing());
        Spanned notice = (Spanned) ((TextView) activity.findViewById(R.id.textView)).getText();
        ForegroundColorSpan span = notice.getSpans(0, notice.length(), ForegroundColorSpan.class)[0];
        assertEquals(app.getString(R.string.at_home_notice_highlighted),
                notice.subSequence(notice.getSpanStart(span), notice.getSpanEnd(span)).toString());

        // The bundled partner offers show the partner tile; the backend has not enabled vouchers.
        assertEquals(View.VISIBLE, activity.secondView.findViewById(R.id.partnerLinkContainer).getVisibility());
        assertEquals(View.GONE, activity.secondView.findViewById(R.id.vouchersLinkContainer).getVisibility());
        assertEquals(".ui.TutorialActivity", opens(activity, R.string.at_home_tile_tutorial));
        // performClick still runs the click listener on a GONE container, so the hidden vouchers
        // tile is checked too.
        assertEquals(".ui.WebViewActivity http://localhost:18473/portal/news",
                opens(activity, R.string.at_home_tile_vouchers));
        assertEquals(".ui.WebViewActivity http://localhost:18473/portal/wifi", opens(activity, R.string.at_home_tile_wifi));
        assertEquals(".ui.WebViewActivity file:///android_asset/useful_information.html",
                opens(activity, R.string.at_home_tile_info));
        assertEquals(".ui.PartnerActivity", opens(activity, R.string.at_home_tile_partner));
    }

    @Test
    public void theVoucherTileFollowsTheBackendsFlag() {
        // Written to the configuration preferences before the activity starts, so the screen reads
        // it during setup.
        app.getSharedPreferences("configuration", 0).edit().putBoolean("supportVouchers", true).commit();
        assertEquals(View.VISIBLE, start().secondView.findViewById(R.id.vouchersLinkContainer).getVisibility());
    }

    @Test
    public void roamingItLeavesForStatus() {
        shadowOf(telephony).setIsNetworkRoaming(true);
        shadowOf(telephony).setNetworkOperator("20801");
        AtHomeActivity activity = start();
        assertTrue(activity.isFinishing());
    }
}
