/*
 * Click listener that dismisses the activity's managed dialog with the given id; DialogFactory
 * puts it on the custom dialog's close button.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final Activity activity;
    final int dialogId;

    DismissDialogListener(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissDialog(dialogId);
    }
}
