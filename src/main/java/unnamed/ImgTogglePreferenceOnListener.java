/*
 * Click handler that checks its ImgTogglePreference and then calls the static refreshState, so the
 * preference's display follows the new value; the Off listener does the same with false.
 */
package unnamed;

import android.view.View;

import de.meldalio.as.roamingmanager.utils.ImgTogglePreference;

public final class ImgTogglePreferenceOnListener implements View.OnClickListener {

    final ImgTogglePreference preference;

    public ImgTogglePreferenceOnListener(final ImgTogglePreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(final View v) {
        preference.setChecked(true);
        ImgTogglePreference.refreshState(preference);
    }
}
