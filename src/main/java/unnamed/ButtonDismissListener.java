/*
 * Click listener that dismisses the activity's managed dialog with the given id; DialogFactory
 * attaches it to custom-dialog buttons that have text but no listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class ButtonDismissListener implements View.OnClickListener {

    final Activity activity;
    final int dialogId;

    ButtonDismissListener(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissDialog(this.dialogId);
    }
}
