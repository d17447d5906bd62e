package de.meldalio.as.roamingmanager.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import de.meldalio.as.roamingmanager.R;
import unnamed.BaseMenuActivity;
import unnamed.PreferenceListFragment;
import unnamed.RoamingUtils;
import unnamed.SettingsPreferenceClickListener;

/**
 * Settings screen: loads the BlackBerry or the standard preference XML into a card-styled list
 * fragment.
 */
public class SettingsMainActivity extends BaseMenuActivity {
	private PreferenceListFragment settingsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settingsFragment = new PreferenceListFragment();
		Bundle fragmentArgs = new Bundle();
		if (RoamingUtils.isBlackBerry()) {
			fragmentArgs.putInt("preferences_id", R.xml.preferences_bb);
		} else {
			fragmentArgs.putInt("preferences_id", R.xml.preferences);
		}
		fragmentArgs.putInt("list_layout_id", R.layout.pref_card);
		settingsFragment.setArguments(fragmentArgs);
		initSlidingMenu(R.layout.activity_settings);
		showTitleBar(true);

		// The fragment is put in onCreate, and onStart expects its preferences to exist by then. It
		// replaces the one a saved state restores.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, settingsFragment)
				.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The key_homenet preference must exist in both XML files, or this throws on a null
		// preference.
		settingsFragment.findPreferenceByKey(getString(R.string.key_homenet))
				.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this));
	}

	public static boolean isRoamingAlertEnabled(final Context context) {
		return getPreferenceBoolean(context, R.string.key_roaming);
	}

	public static boolean isDataWarningEnabled(final Context context) {
		return getPreferenceBoolean(context, R.string.key_data);
	}

	public static boolean isAutoConnectEnabled(final Context context) {
		return getPreferenceBoolean(context, R.string.key_autoconnect);
	}

	public static boolean isSoundEnabled(final Context context) {
		return getPreferenceBoolean(context, R.string.key_play_sound);
	}

	/**
	 * Extract the value of the Boolean preference with the key-id in the given context. The id is
	 * extracted from a string resource.
	 *
	 * @param context The application's Context
	 * @param keyId   The string resource that holds the id for the preference
	 * @return The preference's value or the default value as defined in the bool resources.
	 */
	private static boolean getPreferenceBoolean(final Context context, final int keyId) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String key = context.getString(keyId);
		// Every key here uses the same bool resource as its default.
		final boolean defValue = context.getResources().getBoolean(R.bool.default_provide_homenet);
		return prefs.getBoolean(key, defValue);
	}

	@Override
	protected final int getNavigationIndex() {
		return R.id.settings;
	}
}
