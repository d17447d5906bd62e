/*
 * Tests the settings screen's preference list. Each row's on and off buttons store their own flag,
 * which is read back through static getters. The home-net row starts the system data-roaming
 * settings. A recreated activity holds one list, not two. The list() helper lays the list out at a
 * fixed size so its rows exist as child views, and row() finds a child by its title text.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import de.meldalio.as.roamingmanager.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {

	/**
	 * Only laid-out children are searched, so a row below the 2000 px height set by list() is not
	 * found and throws AssertionError.
	 */
	private static View row(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(android.R.id.title);
			if (t != null && title.contentEquals(t.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static ListView list(SettingsMainActivity settings) {
		// Lets posted work run before the list is taken as the first child of content_frame.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) ((android.view.ViewGroup) settings.findViewById(R.id.content_frame)).getChildAt(0);
		// An exact 720 by 2000 px measure and layout makes the ListView create child views for its
		// rows; without a layout it has no children for row() to scan.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2000);
		return list;
	}

	@Test
	public void togglesStoreEachPreference() {
		SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
		ListView list = list(settings);
		// The roaming alert starts enabled. Turning roaming and sound off leaves data warning and
		// auto connect on, which shows that each toggle writes only its own flag.
		assertTrue(SettingsMainActivity.isRoamingAlertEnabled(settings));
		row(list, settings.getString(R.string.pref_roaming_title)).findViewById(R.id.toggle_button_off).performClick();
		row(list, settings.getString(R.string.pref_play_sound_title)).findViewById(R.id.toggle_button_off).performClick();
		assertFalse(SettingsMainActivity.isRoamingAlertEnabled(settings));
		assertFalse(SettingsMainActivity.isSoundEnabled(settings));
		assertTrue(SettingsMainActivity.isDataWarningEnabled(settings));
		assertTrue(SettingsMainActivity.isAutoConnectEnabled(settings));
		row(list, settings.getString(R.string.pref_roaming_title)).findViewById(R.id.toggle_button_on).performClick();
		assertTrue(SettingsMainActivity.isRoamingAlertEnabled(settings));
	}

	@Test
	public void roamingEntryOpensTheSystemSettings() {
		SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
		ComponentName system = new ComponentName("com.android.settings", "com.android.settings.Roaming");
		shadowOf(settings.getPackageManager()).addActivityIfNotPresent(system);
		shadowOf(settings.getPackageManager()).addIntentFilterForActivity(system,
				new IntentFilter(Settings.ACTION_DATA_ROAMING_SETTINGS));
		ListView list = list(settings);
		// Clicks the found row through the list's item-click path rather than its toggle buttons;
		// the registered settings activity lets the intent resolve.
		list.performItemClick(row(list, settings.getString(R.string.pref_homenet_title)), 4, 0);
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
	}

	@Test
	public void recreatedScreenShowsOneList() {
		ActivityController<SettingsMainActivity> settings = Robolectric.buildActivity(SettingsMainActivity.class).setup();
		settings.recreate();
		ShadowLooper.idleMainLooper();
		// After recreate, the content frame must hold a single child, so the restore does not add
		// a second list.
		assertEquals(1, ((ViewGroup) settings.get().findViewById(R.id.content_frame)).getChildCount());
	}
}
