/*
 * Mutable settings read by DialogFactory.createAlertDialog; a null text leaves out that button,
 * and icon is overwritten there.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class DialogParams {

    public Drawable icon;

    public CharSequence title;

    public CharSequence message;

    public CharSequence positiveText;

    public CharSequence negativeText;

    public CharSequence neutralText;

    public DialogInterface.OnClickListener positiveListener;

    public DialogInterface.OnClickListener negativeListener;

    public DialogInterface.OnClickListener neutralListener;

    public DialogInterface.OnCancelListener cancelListener;

    public View view;

    /**
     * Defaults to true; when false the cancel listener is not attached.
     */
    public boolean cancelable = true;
}
