/*
 * Closed-menu callback created by BaseMenuActivity.switchActivity for one clicked menu row. Once
 * the sliding menu has finished closing, it maps the row view's id to a destination. Some
 * destinations open through WebViewActivity's static starters or TutorialActivity.launch, and the
 * others through the activity's openActivity, which reorders existing screens to the front. An
 * unknown id launches nothing. Afterwards it removes itself as the closed listener, so each
 * selection launches at most once.
 */
package unnamed;

import android.view.View;

import de.meldalio.as.roamingmanager.ui.AboutActivity;
import de.meldalio.as.roamingmanager.ui.DataProtectionNoticeActivity;
import de.meldalio.as.roamingmanager.ui.FaqActivity;
import de.meldalio.as.roamingmanager.ui.PartnerActivity;
import de.meldalio.as.roamingmanager.ui.SettingsMainActivity;
import de.meldalio.as.roamingmanager.ui.StatusActivity;
import de.meldalio.as.roamingmanager.ui.TutorialActivity;
import de.meldalio.as.roamingmanager.ui.WebViewActivity;

final class DelayedSwitchHandler implements OnMenuSwitchListener {

    final BaseMenuActivity activity;
    final View view;

    DelayedSwitchHandler(BaseMenuActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onSwitchDelayed() {
        // The id is that of the row's root view, as set in the menu_row layouts inflated by
        // MenuItemAdapter.
        final int id = view.getId();
        new StringBuilder("switchActivity delayed: id=").append(id);

        switch (id) {
            case R.id.navigation_item_login:
                WebViewActivity.startTravelInformationPage(activity);
                break;
            case R.id.navigation_item_data_protection:
                activity.openActivity(DataProtectionNoticeActivity.class);
                break;
            case R.id.faq:
                activity.openActivity(FaqActivity.class);
                break;
            case R.id.navigation_item_customs_regulations:
                WebViewActivity.startUsefulInformationPage(activity);
                break;
            case R.id.about:
                activity.openActivity(AboutActivity.class);
                break;
            case R.id.navigation_item_tutorial:
                TutorialActivity.launch(activity);
                break;
            case R.id.settings:
                activity.openActivity(SettingsMainActivity.class);
                break;
            case R.id.status_container:
                activity.openActivity(StatusActivity.class);
                break;
            case R.id.partner:
                activity.openActivity(PartnerActivity.class);
                break;
            case R.id.navigation_item_customer_serivces:
                WebViewActivity.startCustomerServicesPage(activity);
                break;
            default:
                String.format("Unknown menu id %d", id);
                break;
        }
        // Clearing the listener stops a later close, from the Back key, the title button or
        // onStop, from launching the same screen again.
        activity.getSlidingMenu().setOnClosedListener(null);
    }
}
