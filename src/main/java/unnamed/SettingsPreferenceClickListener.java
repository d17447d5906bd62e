/*
 * Preference click handler on the settings screen that opens the system roaming settings through
 * RoamingUtils; it returns true, so the click counts as handled.
 */
package unnamed;

import android.preference.Preference;

import de.meldalio.as.roamingmanager.ui.SettingsMainActivity;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsMainActivity activity;

    public SettingsPreferenceClickListener(SettingsMainActivity settingsMainActivity) {
        activity = settingsMainActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        RoamingUtils.openRoamingSettings(activity);
        return true;
    }
}
