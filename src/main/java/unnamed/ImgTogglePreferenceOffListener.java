/*
 * Click handler that unchecks its ImgTogglePreference and then calls the static refreshState, so
 * the preference's display follows the new value; the On listener does the same with true.
 */
package unnamed;

import android.view.View;

import de.meldalio.as.roamingmanager.utils.ImgTogglePreference;

public final class ImgTogglePreferenceOffListener implements View.OnClickListener {

    final ImgTogglePreference preference;

    public ImgTogglePreferenceOffListener(final ImgTogglePreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(final View v) {
        preference.setChecked(false);
        ImgTogglePreference.refreshState(preference);
    }
}
