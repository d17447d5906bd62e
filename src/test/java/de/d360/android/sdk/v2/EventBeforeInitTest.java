/*
 * Checks that a tracked web page finishing while the SDK was never initialised does not end the
 * page. Tracking is turned off in AppSettings, and consent is given by clicking the agree box on
 * DataProtectionNoticeActivity. The news page WebViewActivity is then built from the intent that
 * activity started. Its WebViewClient is told the tracked portal URL finished loading, and the
 * activity must not be finishing.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import de.meldalio.as.roamingmanager.ui.DataProtectionNoticeActivity;
import de.meldalio.as.roamingmanager.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;
import unnamed.RoamingUtils;

/** Tracking was off when the app started, so the SDK was never initialised (this JVM's application skips it). */
@RunWith(RobolectricTestRunner.class)
public class EventBeforeInitTest {

    @Test
    public void webPageEventAfterConsentLeavesTheAppRunning() {
        new AppSettings(RuntimeEnvironment.getApplication()).setTrackingEnabled(false);
        Activity caller = Robolectric.buildActivity(DataProtectionNoticeActivity.class).setup().get();
        caller.findViewById(de.meldalio.as.roamingmanager.R.id.checkBoxAgree).performClick();

        WebViewActivity.startNewsPage(caller);
        // getNextStartedActivity returns the intent that startNewsPage sent from the caller, so
        // the page is built as the app would open it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        WebView view = page.findViewById(de.meldalio.as.roamingmanager.R.id.web_view_fragment_web_view);
        shadowOf(view).getWebViewClient().onPageFinished(view,
                RoamingUtils.getPortalFreeString(page, de.meldalio.as.roamingmanager.R.string.portal_tracked_page_url));
        assertFalse(page.isFinishing());
    }
}
