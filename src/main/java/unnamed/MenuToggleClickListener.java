/*
 * Click handler for the title bar's menu button; it opens the sliding menu when closed and closes
 * it when open.
 */
package unnamed;

import android.view.View;

final class MenuToggleClickListener implements View.OnClickListener {

    final BaseMenuActivity activity;

    MenuToggleClickListener(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedView) {
        activity.getSlidingMenu().toggle();
    }
}
