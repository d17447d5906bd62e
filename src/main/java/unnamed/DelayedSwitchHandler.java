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

/**
 * Runs once the menu has closed and opens the screen belonging to the clicked menu row's view id.
 */
final class DelayedSwitchHandler implements OnMenuSwitchListener {

    final BaseMenuActivity activity;
    final View view;

    DelayedSwitchHandler(BaseMenuActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onSwitchDelayed() {
        // The id comes from the inflated row layout, so each case must match the id in one of the
        // menu row layouts.
        final int id = view.getId();
        new StringBuilder("switchActivity delayed: id=").append(id);

        switch (id) {
            case 2131427584:
                WebViewActivity.startTravelInformationPage(activity);
                break;
            case 2131427585:
                activity.openActivity(DataProtectionNoticeActivity.class);
                break;
            case 2131427586:
                activity.openActivity(FaqActivity.class);
                break;
            case 2131427587:
                WebViewActivity.startUsefulInformationPage(activity);
                break;
            case 2131427588:
                activity.openActivity(AboutActivity.class);
                break;
            case 2131427589:
                TutorialActivity.launch(activity);
                break;
            case 2131427590:
                activity.openActivity(SettingsMainActivity.class);
                break;
            case 2131427592:
                activity.openActivity(StatusActivity.class);
                break;
            case 2131427593:
                activity.openActivity(PartnerActivity.class);
                break;
            case 2131427594:
                WebViewActivity.startCustomerServicesPage(activity);
                break;
            default:
                // Unknown ids open nothing; the menu just stays closed.
                String.format("Unknown menu id %d", id);
                break;
        }
        // Removed after use so that closing the menu later does not switch screens again.
        activity.getSlidingMenu().setOnClosedListener(null);
    }
}
