/*
 * Creates three kinds of dialog: an AlertDialog with a custom title bar filled from DialogParams,
 * a full-screen translucent progress dialog showing one string resource, and custom dialogs
 * inflated from a layout with a title, a message, up to two buttons and a close button. The custom
 * variants dismiss through Activity.dismissDialog with the given id, so they suit dialogs the
 * activity manages through showDialog with that same id. The layouts must contain every looked-up
 * view id, because each findViewById result is cast and used directly.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

@TargetApi(3)
public final class DialogFactory {

    /**
     * Shared listener that finishes the dialog's owner activity when the positive button is
     * pressed; other buttons do nothing.
     */
    public static final DialogInterface.OnClickListener finishActivityListener = new FinishActivityListener();

    public static AlertDialog createAlertDialog(Context context, DialogParams params) {
        // The caller's icon is always replaced with the platform alert icon, and params is changed
        // in place.
        params.icon = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);

        AlertDialog alertDialog = new TitleBarAlertDialog(context);
        alertDialog.setTitle(params.title);
        alertDialog.setIcon(params.icon);
        alertDialog.setMessage(params.message);
        alertDialog.setCancelable(params.cancelable);

        // The cancel listener is attached only to cancelable dialogs; with cancelable false it is
        // ignored.
        if (params.cancelable) {
            alertDialog.setOnCancelListener(params.cancelListener);
        }

        if (null != params.view) {
            alertDialog.setView(params.view);
        }

        // Each button is added only when its text is non-null.
        if (null != params.positiveText) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }

        if (null != params.negativeText) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }

        if (null != params.neutralText) {
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, params.neutralText, params.neutralListener);
        }

        return alertDialog;
    }

    public static Dialog createProgressDialog(Context context, int resId, boolean cancelable) {
        View dialogView = LayoutInflater.from(context).inflate(LayoutIds.telekom_progress_dialog, null);
        TextView messageView = (TextView) dialogView.findViewById(ViewIds.message);
        // resId must be a string resource; setText(int) resolves it.
        messageView.setText(resId);

        // A translucent, title-less theme lets the inflated layout supply the whole appearance.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(dialogView);
        dialog.setCancelable(cancelable);

        return dialog;
    }

    public static Dialog createCustomDialog(Activity ownerActivity,
                                            int dialogId,
                                            String title,
                                            String message,
                                            String positiveButtonText,
                                            View.OnClickListener positiveClickListener,
                                            String neutralButtonText,
                                            View.OnClickListener neutralClickListener) {
        View currentFocus = ownerActivity.getCurrentFocus();
        // The focused view lends its layout parameters when it is a ViewGroup that accepts children;
        // the dialog view is not attached to it. AdapterView rejects addView, so it falls back to no parent.
        ViewGroup root = currentFocus instanceof ViewGroup && !(currentFocus instanceof AdapterView)
                ? (ViewGroup) currentFocus
                : null;

        View dialogView = ownerActivity.getLayoutInflater().inflate(LayoutIds.custom_dialog, root, false);

        TextView titleText = (TextView) dialogView.findViewById(ViewIds.page_header);
        titleText.setText(title);

        TextView messageText = (TextView) dialogView.findViewById(ViewIds.message);
        messageText.setText(message);

        Button positiveButton = (Button) dialogView.findViewById(ViewIds.button1);
        // A button with empty text is hidden; see setupButton.
        setupButton(ownerActivity, dialogId, positiveButton, positiveButtonText, positiveClickListener);

        Button neutralButton = (Button) dialogView.findViewById(ViewIds.button2);
        setupButton(ownerActivity, dialogId, neutralButton, neutralButtonText, neutralClickListener);

        View closeButton = dialogView.findViewById(ViewIds.close);
        // The close button always dismisses by dialogId and takes no caller-supplied listener.
        closeButton.setOnClickListener(new DismissDialogListener(ownerActivity, dialogId));

        // Its listeners call Activity.dismissDialog(dialogId). That works only when the activity
        // shows this dialog through showDialog with the same id, for example by returning it from
        // onCreateDialog.
        Dialog dialog = new Dialog(ownerActivity, StyleIds.TelekomTheme_Dialog_Alert);
        dialog.setContentView(dialogView);

        return dialog;
    }

    public static Dialog createCustomDialogFromResources(Activity ownerActivity,
                                                         int dialogId,
                                                         int titleResId,
                                                         int messageResId,
                                                         String positiveButtonText,
                                                         String neutralButtonText,
                                                         View.OnClickListener neutralButtonClickListener) {
        // No positive listener is passed, so a positive button with text always just dismisses the
        // dialog.
        return DialogFactory.createCustomDialog(ownerActivity,
                                                dialogId, ownerActivity.getString(titleResId),
                                                ownerActivity.getString(messageResId),
                                                positiveButtonText,
                                                null,
                                                neutralButtonText,
                                                neutralButtonClickListener);
    }

    /**
     * Hides the button when its text is null or empty. Otherwise it sets the text and the given
     * listener, falling back to dismissing dialogId. For example, text "OK" with a null listener
     * gives a visible button that closes the dialog.
     */
    private static void setupButton(Activity ownerActivity, int dialogId, Button currentButton, String defaultText, View.OnClickListener clickListener) {
        if (!TextUtils.isEmpty(defaultText)) {
            currentButton.setText(defaultText);

            if (clickListener != null) {
                currentButton.setOnClickListener(clickListener);
            } else {
                currentButton.setOnClickListener(new ButtonDismissListener(ownerActivity, dialogId));
            }
        } else {
            currentButton.setVisibility(View.GONE);
        }
    }
}
