/*
 * Abstract base activity for screens that share a sliding side menu, a custom title bar with a
 * menu toggle button, and a common options menu. A subclass calls initSlidingMenu with its layout,
 * which sets that layout as the content, fills the behind view with MenuListFragment and installs
 * the open and close handlers. setupTitleBar or showTitleBar then fills the custom title that
 * onCreate requested. A tap on a menu row reaches switchActivity, which closes the menu and lets
 * DelayedSwitchHandler launch the target only once the close has finished. Targets are brought to
 * the front rather than duplicated, transitions are suppressed, and each onStop records the time
 * in the shared static lastStopTimeMillis.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.meldalio.as.roamingmanager.ui.AbroadOfferActivity;
import de.meldalio.as.roamingmanager.ui.AtHomeActivity;
import de.meldalio.as.roamingmanager.ui.LicenceActivity;
import de.meldalio.as.roamingmanager.ui.SplashActivity;
import de.meldalio.as.roamingmanager.ui.TutorialSelectionActivity;
import de.meldalio.as.roamingmanager.ui.WebViewActivity;

public abstract class BaseMenuActivity extends SlidingFragmentBaseActivity {

    /**
     * Wall-clock time of the most recent onStop of any activity derived from this class, shared by
     * all of them through the static field; it stays 0 until one has stopped.
     */
    public static long lastStopTimeMillis = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before any content view is set, because the platform
        // rejects window features requested after that; setupTitleBar later installs the layout
        // for it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.drawable.screen_background_dark);
        // Passing 0 for both animations shows this activity without a transition animation;
        // onResume repeats this for screens brought back to the front.
        overridePendingTransition(0, 0);
        // When the large_screen resource is false, the screen is locked to portrait; on large
        // screens the orientation stays free, and updateBehindWidth picks a fixed menu width
        // instead.
        boolean isDualLayout = getResources().getBoolean(R.bool.large_screen);
        if (!isDualLayout) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the menu geometry before the superclass handles the new configuration, so the
        // width or offset matches the new resources.
        updateBehindWidth();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Subclasses call this with their layout id to build the whole menu; the touch mode lets a
     * swipe anywhere on the content open the menu.
     */
    protected final void initSlidingMenu(final int contentViewId) {
        SlidingMenu slidingMenu = this.menuHelper.slidingMenu;
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.menu_shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.menu_shadow);
       
        updateBehindWidth();
        // The content fades by 0.7 of full strength as the menu slides over it.
        slidingMenu.setFadeDegree(0.7f);
        slidingMenu.setFadeEnabled(true);

        // set the Above View
        int contentView = contentViewId;
        // Must come after the custom-title request in onCreate, which the platform only accepts
        // before content is added.
        setContentView(contentView);

        // set the Behind View
        View menuContent = getLayoutInflater().inflate(R.layout.menu_frame, null);
        // The fragment transaction below replaces into menu_frame_container inside this layout, so
        // the behind view has to be set first.
        setBehindContentView(menuContent);

        // put the menu list into the behind view
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_container, new MenuListFragment()).commit();

        // closing handler
        slidingMenu.setOnCloseListener(new SlidingMenuCloseHandler(this));

        // opening handler
        slidingMenu.setOnOpenListener(new SlidingMenuOpenHandler(this));
    }

    /**
     * On large screens the menu gets a fixed width from menu_behind_width; otherwise
     * menu_behind_offset sets how much of the content stays visible, so the menu width follows the
     * screen width.
     */
    private void updateBehindWidth() {
        final SlidingMenu menu = menuHelper.slidingMenu;
        boolean isDualLayout = getResources().getBoolean(R.bool.large_screen);
        if (isDualLayout) {
            menu.setBehindWidthRes(R.dimen.menu_behind_width);
        } else {
            menu.setBehindOffsetRes(R.dimen.menu_behind_offset);
        }
    }

    @Override
    protected void onStop() {
        // Closes the menu so that a screen returning to the foreground shows its content rather
        // than an open menu.
        menuHelper.slidingMenu.showContent();

        lastStopTimeMillis = System.currentTimeMillis();
        new StringBuilder("lastOnStopCallTimestampMillis=").append(lastStopTimeMillis);
        super.onStop();
    }

    /**
     * Receives the clicked menu row; the switch is deferred by installing a DelayedSwitchHandler
     * as the closed listener and then closing the menu, so the launch runs only after the menu has
     * closed.
     */
    public void switchActivity(View v) {
        menuHelper.slidingMenu.setOnClosedListener(new DelayedSwitchHandler(this, v));
        menuHelper.slidingMenu.showContent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also suppresses the animation when an existing instance is reordered to the front by
        // openActivity.
        overridePendingTransition(0, 0);
        // On every resume the FAQ manager's cache is cleared and the partner data manager is asked
        // to refresh; any exception is caught so that onResume still completes.
        try {
            FaqManager faqManager = FaqManager.getInstance(this);
            faqManager.clearCache();

            PartnerDataManager partnerDataManager = PartnerDataManager.getInstance(this);
            partnerDataManager.refreshIfNeeded();
        } catch (Exception e) {
            new StringBuilder("onResume: ").append(e);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the menu is open only closes the menu and consumes the event; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.menuHelper.slidingMenu.isMenuShowing()) {
            this.menuHelper.slidingMenu.showContent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shorthand for setupTitleBar with the title bar visible.
     */
    protected final void showTitleBar(boolean showMenu) {
        setupTitleBar(showMenu, true);
    }

    protected final void setupTitleBar(boolean showMenu, boolean isShowing) {
        // Installs title_bar_menu into the title area that was requested in onCreate; it must run
        // after the content has been set so that android.R.id.title can be found below.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_menu);
        TextView titleView = (TextView) findViewById(android.R.id.title);
        titleView.setText(this.getTitle());
        // setViewVisibleById throws IllegalArgumentException if the title layout has no
        // title_menu_button.
        setViewVisibleById(R.id.title_menu_button, showMenu);
        ((ImageButton) findViewById(R.id.title_menu_button)).setOnClickListener(new MenuToggleClickListener(this));
        setTitleBarVisibility(isShowing);
    }

    /**
     * Hides or shows the whole title bar, which is found as the menu button's grandparent; if the
     * button is missing or either ancestor is not a View, nothing changes.
     */
    protected final void setTitleBarVisibility(boolean isVisible) {
        new StringBuilder("setTitleBarVisibility: ").append(isVisible);
        ImageButton toggleSlidingMenuButton = (ImageButton) findViewById(R.id.title_menu_button);
        new StringBuilder("button=").append(toggleSlidingMenuButton);
        // the title bar is the grandparent of the menu button
        View actionBar = null;
        if (toggleSlidingMenuButton != null) {
            ViewParent parent = toggleSlidingMenuButton.getParent();
            new StringBuilder("parent=").append(parent);
            if (parent != null && parent instanceof View) {
                ViewParent granny = ((View) parent).getParent();
                new StringBuilder("granny=").append(granny);
                if (granny != null && granny instanceof View) {
                    actionBar = (View) granny;
                }
            }
        }
        if (actionBar != null) {
            // INVISIBLE, unlike the GONE used by setViewVisible, keeps the bar's space in the
            // layout.
            actionBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The view with this id is looked up in the activity's hierarchy; a missing id throws
     * IllegalArgumentException.
     */
    protected final void setViewVisibleById(int id, boolean visible) {
        setViewVisible(findViewById(id), visible);
    }

    /**
     * Hide or show a child view by setting its visibility.
     */
    protected static void setChildVisible(View view, int id, boolean visible) {
        // The view argument itself must be non-null; only the child lookup result is checked.
        setViewVisible(view.findViewById(id), visible);
    }

    /**
     * Hide or show a view by setting its visibility.
     */
    protected static void setViewVisible(View view, boolean visible) {
        // A null view is rejected with an exception, not ignored; hiding uses GONE, so the view
        // also gives up its layout space.
        if (view == null) {
            throw new IllegalArgumentException("View must not be null");
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu.
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.options, menu);

        // The licence item is both shown and enabled only when a subclass overrides
        // shouldShowLicenceItem to return true.
        boolean isLicenceVisible = shouldShowLicenceItem();
        final MenuItem licenceItem = menu.findItem(R.id.options_licences);
        licenceItem.setVisible(isLicenceVisible);
        licenceItem.setEnabled(isLicenceVisible);

        // The whole debug group is shown only when the developerMode boolean resource is true.
        final boolean debugVisible = getResources().getBoolean(R.bool.developerMode);
        menu.setGroupVisible(R.id.options_debug_group, debugVisible);
        return true;
    }

    /**
     * Default for screens that do not offer the licence item.
     */
    protected boolean shouldShowLicenceItem() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every id matched below counts as handled; only the default branch asks the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.debug_tutorial:
                openActivity(TutorialSelectionActivity.class);
                break;
            case R.id.options_roaming_settings:
                // Opens the system roaming settings through RoamingUtils, just as the settings
                // screen's preference does.
                RoamingUtils.openRoamingSettings(this);
                break;
            case R.id.options_privacy:
                String privacyDpaUrl = getString(R.string.privacy_url);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyDpaUrl)));
                break;
            case R.id.debug_at_home:
                openActivity(AtHomeActivity.class);
                break;
            case R.id.debug_abroad:
                openActivity(AbroadOfferActivity.class);
                break;
            case R.id.options_licences:
                openActivity(LicenceActivity.class);
                break;
            case R.id.debug_splash:
                openActivity(SplashActivity.class);
                break;
            case R.id.debug_faq_reset:
                // The FAQ and partner debug entries come in pairs: one calls deleteCache, the
                // other calls resetState on a fresh FaqConfig or TPresentsCache.
                new FaqConfig(this).deleteCache();
                break;
            case R.id.debug_faq_reset_keep:
                new FaqConfig(this).resetState();
                break;
            case R.id.debug_partner_reset:
                new TPresentsCache(this).deleteCache();
                break;
            case R.id.debug_partner_reset_keep:
                new TPresentsCache(this).resetState();
                break;
            case R.id.debug_toggle_roaming:
                DebugToggleCarrierInfo.toggle();
                break;
            case R.id.debug_bundled_page:
                WebViewActivity.startTravelInformationPage(this);
                break;
            // Shows a toast such as "xhdpi / normal": a densityDpi of 320 matches DENSITY_XHIGH,
            // while an in-between value such as 420 falls to the default branch and is shown as
            // "unknown: 420 (...)".
            case R.id.debug_density: {
                // show screen density and size class
                StringBuilder densityInfo = new StringBuilder();
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                String density;
                switch (densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        density = "ldpi";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        density = "mdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        density = "hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        density = "xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        density = "xxhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        density = "xxxhdpi";
                        break;
                    default:
                        density = "unknown: " + densityDpi + " (check DisplayMetrics.DENSITY_... values)";
                        break;
                }
                densityInfo.append(density).append(" / ");
                // screenLayout packs several fields, so the size bits are masked out first; an
                // xlarge screen (value 4) has no case and shows as unknown.
                int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                String size;
                switch (screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        size = "small";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        size = "normal";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        size = "large";
                        break;
                    default:
                        size = "unknown: " + screenSize + " (check Configuration.SCREENLAYOUT_SIZE_... values)";
                        break;
                }
                Toast.makeText(this, densityInfo.append(size).toString(), Toast.LENGTH_LONG).show();
                break;
            }
            default:
                // Ids not handled here go to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Opens the flight-mode settings. The airplane-mode settings action is passed first and an
     * explicit component in the system settings package second; RoamingUtils.findFirstResolvable
     * chooses between them.
     */
    protected void showFlightModeSettings() {
        final Intent intentSettGingerbread = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);

        final Intent intentSettHoneycomb = new Intent(Intent.ACTION_MAIN);
        intentSettHoneycomb.setClassName("com.android.settings", "com.android.settings.WirelessSettings");

        Intent resolvable = RoamingUtils.findFirstResolvable(this, new Intent[]{intentSettGingerbread, intentSettHoneycomb});
        // A null result opens nothing, and an ActivityNotFoundException at launch is caught here,
        // so the caller gets no exception.
        if (resolvable != null) {
            try {
                startActivity(resolvable);
            } catch (ActivityNotFoundException e) {
                new StringBuilder("Flight mode settings could not be opened: ").append(e.getMessage());
            }
        }
    }

    /**
     * Launches the target and finishes this screen, so Back does not return to it.
     */
    protected final void openActivityAndFinish(Class targetActivity) {
        openActivity(targetActivity);
        finish();
    }

    protected final void openActivity(Class targetActivity) {
        Intent i = new Intent(this, targetActivity);
        // REORDER_TO_FRONT brings an existing instance of the target in the task to the front
        // instead of creating another, so moving between menu screens does not stack duplicates.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }

    /**
     * Subclasses return the view id of their own menu row; MenuItemAdapter.getView compares it
     * with each inflated row's id to highlight the current screen.
     */
    protected int getNavigationIndex() {
        return -1;
    }
}
