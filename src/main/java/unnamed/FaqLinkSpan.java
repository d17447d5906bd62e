/*
 * A clickable text span for the status screen that opens the FAQ screen when tapped and draws
 * without the default underline.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import de.meldalio.as.roamingmanager.ui.FaqActivity;
import de.meldalio.as.roamingmanager.ui.StatusActivity;

public final class FaqLinkSpan extends ClickableSpan {

    final StatusActivity activity;

    public FaqLinkSpan(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FaqActivity.launch(activity);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // super runs first and applies the default link color and underline. The underline is then
        // switched off again while the color is kept.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
