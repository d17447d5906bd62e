/*
 * Close listener installed by BaseMenuActivity.initSlidingMenu. It clears the title menu button's
 * selected state and, on KitKat and later, undoes the fullscreen flags that SlidingMenuOpenHandler
 * set when the menu opened.
 */
package unnamed;

import android.os.Build;
import android.view.View;

final class SlidingMenuCloseHandler implements OnMenuClosedListener {

    final BaseMenuActivity activity;

    SlidingMenuCloseHandler(BaseMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSlidingMenuClosed() {
        activity.findViewById(R.id.title_menu_button).setSelected(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Clears every system UI flag, bringing the status bar back.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
