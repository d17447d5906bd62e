/*
 * A click handler that dismisses the host activity's dialog 2, which is the dialog the fragment
 * handler shows on message 3.
 */
package unnamed;

import android.view.View;

import de.meldalio.as.roamingmanager.ui.WebViewFragment;

public final class WebViewDismissListener implements View.OnClickListener {

    final WebViewFragment fragment;

    public WebViewDismissListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().dismissDialog(2);
    }
}
