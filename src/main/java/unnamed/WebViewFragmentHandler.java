/*
 * Handles the web-view fragment's UI messages by code: 1 shows the activity's dialog 1, 3 shows
 * dialog 2, and any other code cancels pending code-1 messages and hides the loading dialog.
 * Nothing happens while the activity is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import de.meldalio.as.roamingmanager.ui.WebViewFragment;

public final class WebViewFragmentHandler extends Handler {

    final WebViewFragment fragment;

    public WebViewFragmentHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // A detached fragment returns a null activity. The exception this causes is caught
            // below, and the message is dropped.
            if (!fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    case 1:
                        fragment.getActivity().showDialog(1);
                        break;

                    case 3:
                        // Code 3 is what the web client sends 500 ms after a failed login. Dialog
                        // 2 is the one the dismiss listener closes.
                        fragment.getActivity().showDialog(2);
                        break;

                    default:
                        // Any other message cancels a pending message 1 and hides the loading
                        // dialog.
                        removeMessages(1);
                        WebViewFragment.hideLoadingDialog(fragment);
                        break;
                }
            }
        } catch (Exception exception) {
            return;
        }
    }
}
