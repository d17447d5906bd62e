/*
 * AlertDialog with its own inflated title bar that holds an icon and a title. setIcon and setTitle
 * blank the platform's icon and title and fill the custom views instead, and onCreate adjusts the
 * message style on one device brand.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TitleBarAlertDialog extends AlertDialog {

    private View titleBarView;
    private ImageView iconView;
    private TextView titleView;

    protected TitleBarAlertDialog(Context context) {
        super(context, StyleIds.TelekomTheme_Dialog_Alert);

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflated without a parent and installed as the custom title before its child views are
        // looked up and cached for setIcon and setTitle.
        View root = layoutInflater.inflate(LayoutIds.title_bar_dialog, null);
        setCustomTitle(root);

        this.titleBarView = root;

        this.iconView = (ImageView) this.titleBarView.findViewById(ViewIds.icon);
        this.titleView = (TextView) this.titleBarView.findViewById(ViewIds.title);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The message view exists only after super.onCreate, so the lookups below must follow it.
        super.onCreate(savedInstanceState);

        // Make sure we set the message text size to "medium" on Samsung devices
        if ("samsung".equalsIgnoreCase(Build.BRAND)) {
            View messageView = this.findViewById(android.R.id.message);
            // instanceof also rejects a null lookup, so layouts without these views are left
            // alone.
            if (messageView instanceof TextView) {
                ((TextView) messageView).setTextAppearance(this.getContext(), StyleIds.TextAppearance_Medium);
            }

            // Hide the platform's own image view in the dialog
            View systemIconView = this.findViewById(16908671);
            if (systemIconView instanceof ImageView) {
                systemIconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void setIcon(Drawable icon) {
        // Clear the platform icon; the custom title bar shows it instead
        super.setIcon(null);

        // A null icon hides the image view; the title bar itself stays.
        this.iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        this.iconView.setImageDrawable(icon);
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Clear the platform title; the custom title bar shows it instead
        super.setTitle(null);

        // A null title removes the whole custom title bar, so an icon set earlier is hidden with
        // it.
        if (title == null) {
            this.titleView.setVisibility(View.GONE);
            this.setCustomTitle(null);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.setCustomTitle(this.titleBarView);
        }

        this.titleView.setText(title);
    }
}
