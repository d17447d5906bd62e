/*
 * When the task's post-execute step runs, loads the target URI into the fragment's web view. It
 * sends two headers: a language header built from the device locale, and a referer.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import de.meldalio.as.roamingmanager.ui.WebViewFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WebViewLoadTask extends RouteToHostTask {

    final WebViewFragment fragment;
    /**
     * The URI that is loaded once the task reaches its post-execute step.
     */
    final Uri uri;

    public WebViewLoadTask(WebViewFragment fragment, Context context, String host, Uri uri) {
        super(context, host);
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    protected final void onPostExecute(Void result) {
        new StringBuilder("loadUrl.onPostExecute: ").append(uri);
        Map<String, String> headers = new HashMap<String, String>();

        try {
            if (fragment.getResources().getBoolean(R.bool.developerMode))
                fragment.getActivity();

            // Sends the device locale as a language tag, e.g. "de-DE", in the language header.
            headers.put("Accept-Language", Locale.getDefault().toString().replace('_', '-'));
            String fallbackUri = uri.toString();
            // The referer is the fragment's current URI when it has one; otherwise it is the URI
            // being loaded, so a first load names itself.
            if (WebViewFragment.getUri(fragment) != null)
                fallbackUri = WebViewFragment.getUri(fragment).toString();
            headers.put("Referer", fallbackUri);
            WebViewFragment.getWebView(fragment).loadUrl(uri.toString(), headers);
        } catch (Exception ex) {
            new StringBuilder("exception: ").append(ex);
        }
    }
}
