/*
 * Controls navigation in a fragment's portal web view. URLs under the portal prefix are loaded
 * through the fragment, while any other URL goes to an external viewer and the activity finishes.
 * A flag, set on reaching the purchase URL and cleared on other portal pages, lets the
 * purchase-done page open the status screen only after a purchase began in this client. When a
 * page finishes, the client also retries a failed login once while data is connected and active,
 * and sends a tracking event when the URL changes to a tracked page.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.app.FragmentActivity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.meldalio.as.roamingmanager.ui.StatusActivity;
import de.meldalio.as.roamingmanager.ui.WebViewFragment;

public final class WebViewFragmentClient extends WebViewClient {

    final WebViewFragment fragment;
    /**
     * Built once in the constructor from a string resource and an array resource, so the fragment
     * must already be attached to its activity when this client is created.
     */
    private final String purchaseUrl;
    /**
     * Set when the purchase URL loads. It is cleared by any portal URL other than the
     * purchase-done page, and by the redirect itself.
     */
    private boolean triedToBuyPass;

    public WebViewFragmentClient(WebViewFragment fragment) {
        triedToBuyPass = false;
        this.fragment = fragment;
        purchaseUrl = RoamingUtils.getArrayFormattedString(fragment.getActivity(), R.string.portal_purchase_url, R.array.portal_purchase_interfaces);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean consumed = true;

        String.format("shouldOverride.. (%s). Tried to buy pass: %s", new Object[]{url, Boolean.valueOf(triedToBuyPass)});
        // Replacing the scheme lets both https and http links pass the prefix check. The equality
        // checks below still compare the original url.
        String urlToCheck = url.replace("https://", "http://");
        if (urlToCheck.startsWith(RoamingUtils.getPortalFreeString(fragment.getActivity(), R.string.portal_url_prefix))) {
            // The flag is cleared first and then possibly set, so the purchase URL ends up setting
            // it. Any other portal page except the purchase-done page leaves it cleared.
            if (!url.equals(RoamingUtils.getPortalFreeString(fragment.getActivity(), R.string.portal_purchase_done_url)))
                triedToBuyPass = false;
            if (url.equals(purchaseUrl))
                triedToBuyPass = true;
            // The return value is ignored; this call runs only for its redirect and tracking
            // effects.
            redirectToStatusIfPurchased(url);
            // Loading through the fragment and returning true stops the WebView from loading the
            // URL itself.
            fragment.loadUrl(Uri.parse(url));
        } else {
            new StringBuilder("Sending external link to browser: ").append(url).append(" (doesn't begin with ").append(RoamingUtils.getPortalFreeString(fragment.getActivity(), R.string.portal_url_prefix)).append(")");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The web-view activity finishes only once the external activity has started, so
                // the external viewer takes its place.
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            } catch (ActivityNotFoundException ex) {
                new StringBuilder("Failed to open external link! ").append(ex.getMessage());
                // Returning false lets the WebView load the link itself when no app can handle it.
                consumed = false;
            }
        }

        return consumed;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        WebViewFragment.scheduleDismiss(fragment);
        super.onPageStarted(view, url, bitmap);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A page that finishes after the fragment left its activity has no screen to update.
        if (fragment.getActivity() == null)
            return;
        WebViewFragment.scheduleError(fragment);
        WebViewFragment.showErrorOrContent(fragment);
        String.format("onPageFinished(), url=%s, mTriedToBuyPass=%s", new Object[]{url, Boolean.valueOf(triedToBuyPass)});
        boolean loginFailed = false;
        if (fragment.getActivity() != null && url.startsWith(RoamingUtils.getPortalFreeString(fragment.getActivity(), R.string.portal_login_failed_url)))
            loginFailed = true;
        // A failed login is retried only once, because markRetried blocks later attempts. Message
        // 3 goes out after 500 ms, and only while the data state reports connected and active; the
        // handler shows dialog 2 for it.
        if (loginFailed && !WebViewFragment.isRetried(fragment)) {
            DataState dataState = DataStateFactory.getDataState(view.getContext());
            if (dataState.isConnected() && dataState.isActive()) {
                WebViewFragment.getHandler(fragment).sendEmptyMessageDelayed(3, 500L);
                WebViewFragment.markRetried(fragment);
            }
        }
        // The check runs both when navigation is intercepted and when a page finishes, so the done
        // page triggers either way. The flag, cleared inside, stops a second redirect.
        redirectToStatusIfPurchased(url);
        // Tracking fires only when the finished URL differs from the one stored last time, so
        // reloading the same page sends no second event.
        if (!url.equals(WebViewFragment.getCurrentTitle(fragment))) {
            if (url.equals(RoamingUtils.getPortalFreeString(fragment.getActivity(), R.string.portal_login_failed_url))) {
                String trackingEvent = fragment.getActivity().getString(R.string.track_event_login_failed);
                WebViewFragment.trackEvent(fragment, trackingEvent);
            } else if (url.equals(RoamingUtils.getPortalFreeString(fragment.getActivity(), R.string.portal_tracked_page_url))) {
                String trackingEvent = fragment.getActivity().getString(R.string.track_event_offers_viewed);
                WebViewFragment.trackEvent(fragment, trackingEvent);
            }
        }
        // Every finished URL is stored, including untracked ones, so the next comparison always
        // uses the latest page.
        WebViewFragment.setCurrentTitle(fragment, url);
    }

    /**
     * Only a purchase started in this client and reaching this page opens status, once per
     * purchase; returns false either way.
     */
    private boolean redirectToStatusIfPurchased(String url) {
        if (!triedToBuyPass || !url.equals(RoamingUtils.getPortalFreeString(fragment.getActivity(), R.string.portal_purchase_done_url)))
            return false;
        triedToBuyPass = false;
        FragmentActivity activity = fragment.getActivity();
        // Only a BaseMenuActivity host switches to the status screen; with any other host, only
        // the tracking event is sent.
        if (activity instanceof BaseMenuActivity)
            ((BaseMenuActivity) activity).openActivityAndFinish(StatusActivity.class);
        String trackingEvent = fragment.getActivity().getString(R.string.track_event_pass_purchased);
        WebViewFragment.trackEvent(fragment, trackingEvent);
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Both error callbacks schedule the error state, but only this one also shows the error at
        // once.
        WebViewFragment.scheduleError(fragment);
        StringBuilder stringbuilder = new StringBuilder("onReceivedError(): ");
        stringbuilder.append(errorCode).append(",").append(description);
        WebViewFragment.showError(fragment);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default behaviour in super cancels the load that hit the SSL error.
        super.onReceivedSslError(view, handler, error);
        WebViewFragment.scheduleError(fragment);
    }

}
