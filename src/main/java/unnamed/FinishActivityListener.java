/*
 * Dialog button listener that finishes the owning activity on the positive button only; it casts
 * the DialogInterface to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            ((Dialog) dialog).getOwnerActivity().finish();
        }
    }
}
