/*
 * Tests WebViewActivity. Each static starter launches it from a plain caller activity, and the URL
 * the WebView then loads is read through Robolectric's WebView shadow. The web client is driven by
 * calling its callbacks directly. The tests cover the loading dialog and progress bar, the error
 * page, the single retry on the login-failed page, which links stay in the app, the return to
 * status after a purchase, and a callback after the fragment is gone. The helpers share the caller
 * and activity fields, so open() must run before portal(), client() or view().
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import de.meldalio.as.roamingmanager.R;
import java.time.Duration;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import unnamed.RoamingUtils;

/** The web page starters, loading, the error page and the web client's URL rules. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The activity each starter runs from; portal() builds URLs with it, so open() must set it
     * first.
     */
    private Activity caller;
    private WebViewActivity activity;

    /** The load task runs inline; it hands the URL to the WebView when the looper idles. */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private String load(Consumer<Context> starter) {
        open(starter);
        return loaded();
    }

    private WebViewActivity open(Consumer<Context> starter) {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller);
        // The intent the starter fired is replayed into a real WebViewActivity build, so the test
        // uses exactly what the starter put in it.
        activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        // Idles once so that the URL reaches the WebView before any test reads it.
        loaded();
        return activity;
    }

    private ShadowWebView web() {
        return shadowOf((WebView) activity.findViewById(R.id.web_view_fragment_web_view));
    }

    private String loaded() {
        // Zero millis still runs every task already due on the main looper.
        idle(0);
        return web().getLastLoadedUrl();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String portal(int pathRes) {
        return RoamingUtils.getPortalFreeString(caller, pathRes);
    }

    private WebViewClient client() {
        return web().getWebViewClient();
    }

    private WebView view() {
        return activity.findViewById(R.id.web_view_fragment_web_view);
    }

    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void everyStarterLoadsTheUrlBuiltFromResources() {
        // Portal pages are expected on the test server under /portal, and the other pages from the
        // android_asset path.
        String server = "http://localhost:18473";
        assertEquals(server + "/portal/customer-services", load(WebViewActivity::startCustomerServicesPage));
        assertEquals(activity.getString(R.string.menu_root_customer_information), activity.getTitle());
        assertEquals("file:///android_asset/travel_information.html", load(WebViewActivity::startTravelInformationPage));
        assertEquals("file:///android_asset/useful_information.html", load(WebViewActivity::startUsefulInformationPage));
        assertEquals("file:///android_asset/imprint.html", load(WebViewActivity::startImprintPage));
        assertEquals(server + "/portal/news", load(WebViewActivity::startNewsPage));
        assertEquals(activity.getString(R.string.news), activity.getTitle());
        assertEquals(server + "/portal/wifi", load(WebViewActivity::startWifiPage));
        // The wifi starter also sends a Referer equal to the page itself and an en-US
        // Accept-Language header.
        assertEquals(server + "/portal/wifi", web().getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("en-US", web().getLastAdditionalHttpHeaders().get("Accept-Language"));
    }

    @Test
    public void loadingShowsUntilThePageFinishesAndAFailedLoadShowsTheErrorPage() {
        open(WebViewActivity::startCustomerServicesPage);
        String url = loaded();
        View progress = activity.findViewById(R.id.web_view_fragment_progress_bar_component);
        View error = activity.findViewById(R.id.web_view_fragment_error_layout);
        // The callbacks are invoked directly on the client that the activity set on the WebView.
        client().onPageStarted(view(), url, null);
        // Waiting 200 ms lets any delayed show of the loading dialog run before the dialog is
        // looked up.
        idle(200);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(showing(loading));
        assertEquals(View.VISIBLE, progress.getVisibility());
        client().onPageFinished(view(), url);
        idle(200);
        assertFalse(showing(loading));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        // The error hides the WebView and shows the error layout, whose title uses the status
        // title text.
        client().onReceivedError(view(), -2, "host lookup", url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_fragment_web_view).getVisibility());
        assertEquals(RoamingUtils.getStatusTitle(activity),
                ((TextView) activity.findViewById(R.id.web_view_fragment_error_title)).getText().toString());

        // Offline, a finished page shows the error page too.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity is expected to treat a finished page as failed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The error page is hidden first, so the assert proves that onPageFinished itself made it
        // visible.
        error.setVisibility(View.GONE);
        client().onPageFinished(view(), url);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void theLoginFailedPageOffersOneRetry() {
        open(WebViewActivity::startNewsPage);
        String failed = portal(R.string.portal_login_failed_url);
        client().onPageFinished(view(), failed);
        // Waiting 600 ms gives a delayed retry dialog time to appear.
        idle(600);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(showing(retry));
        TextView button = retry.findViewById(R.id.button1);
        assertEquals(activity.getString(R.string.retry), button.getText().toString());
        button.performClick();
        assertFalse(retry.isShowing());
        // A second finish of the same failed page shows no new dialog, so the retry is offered
        // only once.
        client().onPageFinished(view(), failed);
        idle(600);
        assertFalse(showing(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void portalLinksStayInTheAppAndOthersGoToTheBrowser() {
        open(WebViewActivity::startNewsPage);
        String page = portal(R.string.portal_pass_info_url);
        // An https copy of a portal page is taken over and loaded in the same WebView, with no new
        // activity and no finish.
        assertTrue(client().shouldOverrideUrlLoading(view(), page.replace("http://", "https://")));
        assertEquals(page.replace("http://", "https://"), loaded());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A link to another host goes to the browser through a VIEW intent, and the screen
        // finishes.
        assertTrue(client().shouldOverrideUrlLoading(view(), "http://example.org/page"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/page", browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishedPurchaseReturnsToStatus() {
        open(WebViewActivity::startNewsPage);
        String done = portal(R.string.portal_purchase_done_url);
        // Reaching the done page without a purchase first starts nothing.
        client().onPageFinished(view(), done);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A purchase left for another page does not count.
        client().shouldOverrideUrlLoading(view(), RoamingUtils.getArrayFormattedString(activity,
                R.string.portal_purchase_url, R.array.portal_purchase_interfaces));
        client().shouldOverrideUrlLoading(view(), portal(R.string.welcome2_url));
        client().onPageFinished(view(), done);
        assertFalse(activity.isFinishing());

        String purchase = RoamingUtils.getArrayFormattedString(activity, R.string.portal_purchase_url,
                R.array.portal_purchase_interfaces);
        assertEquals("http://localhost:18473/portal/purchase/v1", purchase);
        client().shouldOverrideUrlLoading(view(), purchase);
        client().onPageFinished(view(), done);
        // Other activities may be started as well, so the started intents are drained until
        // StatusActivity turns up.
        Intent status;
        do {
            status = shadowOf(activity).getNextStartedActivity();
        } while (status != null && !status.getComponent().getClassName().equals(StatusActivity.class.getName()));
        assertTrue(status != null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goingOnToThePurchaseDonePageOpensStatusOnce() {
        open(WebViewActivity::startNewsPage);
        client().shouldOverrideUrlLoading(view(), RoamingUtils.getArrayFormattedString(activity,
                R.string.portal_purchase_url, R.array.portal_purchase_interfaces));
        // The done page is both followed as a link and reported as finished; the status screen
        // must still open only once.
        client().shouldOverrideUrlLoading(view(), portal(R.string.portal_purchase_done_url));
        client().onPageFinished(view(), portal(R.string.portal_purchase_done_url));
        int opened = 0;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(StatusActivity.class.getName())) {
                opened++;
            }
        }
        assertEquals(1, opened);
    }

    @Test
    public void aPageFinishingAfterTheFragmentLeftItsActivityIsIgnored() {
        String url = load(WebViewActivity::startNewsPage);
        WebViewClient client = client();
        WebView web = view();
        // Removing the WebView fragment detaches it from the activity. The finish callback
        // afterwards must not throw, and that is the whole assertion.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(R.id.webview_holder_fragment)).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        client.onPageFinished(web, url);
    }
}
