/*
 * A clickable text span for the status screen that opens the pass info page in the in-app web view
 * and draws without the default underline.
 */
package unnamed;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import de.meldalio.as.roamingmanager.ui.StatusActivity;
import de.meldalio.as.roamingmanager.ui.WebViewActivity;

public final class WebLinkSpan extends ClickableSpan {

    final StatusActivity activity;

    public WebLinkSpan(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The URL comes from a string resource read through RoamingUtils, and is parsed into a Uri
        // for WebViewActivity.
        String todSite = RoamingUtils.getPortalFreeString(activity, R.string.portal_pass_info_url);
        WebViewActivity.start(activity, Uri.parse(todSite));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // super applies the default link color and underline first, and the underline is then
        // switched off.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
