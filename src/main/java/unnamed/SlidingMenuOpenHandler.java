/*
 * Open listener installed by BaseMenuActivity.initSlidingMenu; it marks the title menu button as
 * selected and, on KitKat and later, hides the status bar while the menu is open.
 */
package unnamed;

import android.os.Build;
import android.view.View;

final class SlidingMenuOpenHandler implements OnMenuOpenedListener {

    final BaseMenuActivity activity;

    SlidingMenuOpenHandler(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSlidingMenuOpened() {
        activity.findViewById(R.id.title_menu_button).setSelected(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The layout flags keep the content from shifting as the status bar hides, and
            // IMMERSIVE, available from KitKat on, keeps it hidden during touches;
            // SlidingMenuCloseHandler clears all of them.
            int flags = View.SYSTEM_UI_FLAG_FULLSCREEN;
            flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
}
