/*
 * Creates a SlidingMenu in onCreate and routes both content calls into it. The menu view becomes
 * the activity's actual content view, with the caller's view placed inside it. Because menuHelper
 * exists only after onCreate, setContentView, setBehindContentView and getSlidingMenu must be
 * called after super.onCreate.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Support FragmentActivity whose content sits in a sliding menu: setContentView puts the content
 * above, setBehindContentView puts the menu below it.
 */
public abstract class SlidingFragmentBaseActivity extends FragmentActivity {

    /**
     * Holds the activity's sliding menu.
     */
    static final class MenuHelper {

        final SlidingMenu slidingMenu;

        MenuHelper(SlidingMenu slidingMenu) {
            this.slidingMenu = slidingMenu;
        }
    }

    MenuHelper menuHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; any content call before this point would find menuHelper
        // null.
        menuHelper = new MenuHelper(new SlidingMenu(this));
    }

    public SlidingMenu getSlidingMenu() {
        return menuHelper.slidingMenu;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflates with the menu as parent so the root gets matching layout params, but leaves
        // attaching to setContent.
        setContentView(getLayoutInflater().inflate(layoutResId, menuHelper.slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        menuHelper.slidingMenu.setContent(view);
        // Only the first call installs the menu as the window content; later calls just swap the
        // menu's content, because re-adding a view that already has a parent would throw.
        if (menuHelper.slidingMenu.getParent() == null) {
            super.setContentView(menuHelper.slidingMenu);
        }
    }

    public void setBehindContentView(View view) {
        menuHelper.slidingMenu.setMenu(view);
    }
}
