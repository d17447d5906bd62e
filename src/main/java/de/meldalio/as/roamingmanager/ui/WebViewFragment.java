/*
 * Hosts a WebView that loads the URI given through setUri on every resume, then switches between
 * the page and an inline error layout. Loading goes through WebViewLoadTask, and page events go
 * through WebViewFragmentClient. The static methods that take a fragment give those helpers, and
 * WebViewFragmentHandler, access to its fields and actions. The handler receives delayed messages
 * 1 and 2 from scheduleDismiss and scheduleError. The host activity's dialogs 1 (loading) and 2
 * (connection retry) are built in createDialog. State shared with the helpers is the retried flag,
 * the current title and the handler.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import de.d360.android.sdk.v2.D360Sdk;
import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.CookieCleaner;
import unnamed.DataStateFactory;
import unnamed.DialogFactory;
import unnamed.RefreshTrigger;
import unnamed.RoamingUtils;
import unnamed.WebViewDismissListener;
import unnamed.WebViewFragmentClient;
import unnamed.WebViewFragmentHandler;
import unnamed.WebViewLoadTask;

public class WebViewFragment extends Fragment implements DialogInterface.OnCancelListener {
    /**
     * Event name sent to the tracking SDK; the page name travels as its "name" parameter.
     */
    private String eventName;
    /**
     * When true, showErrorOrContent shows the page even without a data connection.
     */
    private boolean offlineMode;
    private WebView webView;
    private View rootView;
    private String currentTitle;
    private Handler handler;
    private Uri uri;
    /**
     * Set only through markRetried and never cleared in this class.
     */
    private boolean retried;

    public WebViewFragment() {
        super();
        retried = false;
        offlineMode = false;

        eventName = "TrackEvent";
        uri = null;
        currentTitle = null;

        // Created per fragment with a reference back to it, so queued messages act on this
        // instance.
        handler = new WebViewFragmentHandler(this);
    }

    /**
     * Hides the inline progress bar and dismisses activity dialog 1. The fragment must be
     * attached, or getActivity() is null.
     */
    public static void hideLoadingDialog(WebViewFragment webViewFragment) {
        try {
            webViewFragment.getActivity().findViewById(R.id.web_view_fragment_progress_bar_component).setVisibility(View.GONE);
            webViewFragment.getActivity().dismissDialog(1);
        } catch (IllegalArgumentException ignored) { /* dismissDialog throws when the dialog is not showing */ }
    }

    /**
     * Sends nothing when tracking is disabled in AppSettings.
     */
    public static void trackEvent(WebViewFragment webViewFragment, String name) {
        if (new AppSettings(webViewFragment.getContext()).isTrackingEnabled()) {
            JSONObject parameters = new JSONObject();
            try {
                parameters.put("name", name);
            } catch (JSONException ignored) {
            }
            D360Sdk.trackEventWithParameters(webViewFragment.eventName, parameters, false);
        }
    }

    public static Uri getUri(WebViewFragment webViewFragment) {
        return webViewFragment.uri;
    }

    public static String setCurrentTitle(WebViewFragment webViewFragment, String title) {
        webViewFragment.currentTitle = title;
        return title;
    }

    public static WebView getWebView(WebViewFragment webViewFragment) {
        return webViewFragment.webView;
    }

    /**
     * Clears pending messages 1 and 2 so only one delayed message 1 stays queued. No message is
     * sent once the activity is finishing.
     */
    public static void scheduleDismiss(WebViewFragment webViewFragment) {
        webViewFragment.handler.removeMessages(1);
        webViewFragment.handler.removeMessages(2);
        if (!webViewFragment.getActivity().isFinishing()) {
            webViewFragment.handler.sendEmptyMessageDelayed(1, 150L);
        }
    }

    /**
     * Does not clear earlier messages, so repeated calls each queue a message 2 after 150 ms.
     */
    public static void scheduleError(WebViewFragment webViewFragment) {
        webViewFragment.handler.sendEmptyMessageDelayed(2, 150L);
    }

    /**
     * A connection or offline mode shows the web view and hides the error layout; otherwise the
     * status error page replaces it.
     */
    public static void showErrorOrContent(WebViewFragment webViewFragment) {
        if (DataStateFactory.getDataState(webViewFragment.getActivity()).isConnected() || webViewFragment.offlineMode) {
            webViewFragment.rootView.findViewById(R.id.web_view_fragment_error_layout).setVisibility(View.GONE);
            webViewFragment.rootView.findViewById(R.id.web_view_fragment_web_view).setVisibility(View.VISIBLE);
            return;
        }
        webViewFragment.showErrorPage();
    }

    public static boolean isRetried(WebViewFragment webViewFragment) {
        return webViewFragment.retried;
    }

    public static Handler getHandler(WebViewFragment webViewFragment) {
        return webViewFragment.handler;
    }

    /**
     * Always returns true, so callers can use it inside a condition.
     */
    public static boolean markRetried(WebViewFragment webViewFragment) {
        webViewFragment.retried = true;
        return true;
    }

    public static String getCurrentTitle(WebViewFragment webViewFragment) {
        return webViewFragment.currentTitle;
    }

    public static void showError(WebViewFragment webViewFragment) {
        webViewFragment.showErrorPage();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Done on creation, before any page is loaded in onResume.
        CookieCleaner.clearCookiesOnce(getActivity());
    }

    /**
     * Reloads the URI on every resume. If the error layout is visible just after the load starts,
     * the web view is cleared. Nothing happens while uri is null.
     */
    public void onResume() {
        super.onResume();
        boolean errorShown = false;
        if (uri != null) {
            loadUrl(uri);
            if (rootView.findViewById(R.id.web_view_fragment_error_layout).getVisibility() == View.VISIBLE) {
                errorShown = true;
            }
            if (errorShown) {
                webView.clearView();
            }
        }
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    public final void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_webview, viewGroup, false);
        new StringBuilder("WebView created with User Agent: ").append(AppSettings.buildUserAgent(getActivity()));
        webView = rootView.findViewById(R.id.web_view_fragment_web_view);
        // The same AppSettings user agent string is applied to every request from this view.
        // History is cleared so back navigation starts fresh.
        this.webView.getSettings().setUserAgentString(AppSettings.buildUserAgent(getActivity()));
        this.webView.setWebViewClient(new WebViewFragmentClient(this));
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.clearHistory();
        return rootView;
    }

    /**
     * Pending message 1 is removed before the web view is destroyed. The null check covers a
     * fragment whose view was never created.
     */
    public void onDestroy() {
        handler.removeMessages(1);
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * A null URI goes straight to the web view. Otherwise a WebViewLoadTask gets the URI and its
     * host.
     */
    public final void loadUrl(Uri uri) {
        new StringBuilder("loadUrl: ").append(uri);
        if (uri == null) {
            webView.loadUrl(null);
        } else {
            new WebViewLoadTask(this, getActivity(), uri.getHost(), uri);
        }
    }

    /**
     * Ids follow the host activity's showDialog numbering; unknown ids return null.
     */
    public final Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = DialogFactory.createProgressDialog(getActivity(), R.string.loading_dialog_message, true);
                break;
            case 2:
                View errorView = (getActivity().getLayoutInflater()).inflate(R.layout.dialog_error, null);
                ((TextView) errorView.findViewById(R.id.title)).setText(R.string.connection_dialog_title);
                ((TextView) errorView.findViewById(R.id.message)).setText(R.string.connection_dialog_message);
                Button button = errorView.findViewById(R.id.button1);
                button.setText(R.string.retry);
                // The single retry button is wired to WebViewDismissListener; the second button
                // and its divider are hidden.
                button.setOnClickListener(new WebViewDismissListener(this));
                errorView.findViewById(R.id.button2).setVisibility(View.GONE);
                errorView.findViewById(R.id.divider_2).setVisibility(View.GONE);
                dialog = new Dialog(getActivity(), R.style.DialogTheme);
                dialog.setContentView(errorView);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Stops the page load when a dialog this fragment listens on is cancelled.
     */
    public void onCancel(DialogInterface dialogInterface) {
        webView.stopLoading();
    }

    public void onPause() {
        // Only on large screens, leaving the page forces a refresh request from
        // ApolloCommunicationService.
        if (RoamingUtils.isLargeScreen(getActivity())) {
            ApolloCommunicationService.startRequest(getActivity(), RefreshTrigger.Forced);
        }
        super.onPause();
    }

    /**
     * Fills the error layout with the status title and message from RoamingUtils, then swaps it in
     * for the web view.
     */
    private void showErrorPage() {
        FragmentActivity activity = getActivity();
        String statusTitle = RoamingUtils.getStatusTitle(activity);
        String statusMessage = RoamingUtils.getStatusMessage(activity);
        ((TextView) rootView.findViewById(R.id.web_view_fragment_error_title)).setText(statusTitle);
        ((TextView) rootView.findViewById(R.id.web_view_fragment_error_message)).setText(statusMessage);
        rootView.findViewById(R.id.web_view_fragment_error_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.web_view_fragment_web_view).setVisibility(View.GONE);
    }
}
