/*
 * Robolectric tests of the status screen's menus. The title button and the back key toggle the
 * sliding menu and the button's selected state, each enabled row of the menu list starts its own
 * screen after the menu closes, and the options menu hides the licence and debug items while
 * starting the roaming settings and the privacy page. Setup resets singletons, marks the tutorial
 * shown, starts the screen, drains the main looper and discards the launches made while starting,
 * so each test sees only its own launches.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.widget.PopupMenu;
import org.robolectric.fakes.RoboMenuItem;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.TestDevice;
import de.meldalio.as.roamingmanager.ui.AboutActivity;
import de.meldalio.as.roamingmanager.ui.DataProtectionNoticeActivity;
import de.meldalio.as.roamingmanager.ui.FaqActivity;
import de.meldalio.as.roamingmanager.ui.PartnerActivity;
import de.meldalio.as.roamingmanager.ui.SettingsMainActivity;
import de.meldalio.as.roamingmanager.ui.StatusActivity;
import de.meldalio.as.roamingmanager.ui.TutorialActivity;
import de.meldalio.as.roamingmanager.ui.WebViewActivity;

/** The sliding menu, its rows and the options menu of a menu screen (the status screen). */
@RunWith(RobolectricTestRunner.class)
public class BaseMenuActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StatusActivity activity;

	@Before
	public void setUp() throws Exception {
		TestDevice.resetSingletons();
		new AppSettings(app).markTutorialShown();
		activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
		idle();
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * Opening, closing and any other work posted to the main thread only take effect once queued
	 * main-looper tasks run, so each interaction is followed by this before asserting.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void titleButtonAndBackKeyOpenAndCloseTheMenu() {
		SlidingMenu menu = activity.getSlidingMenu();
		View button = activity.findViewById(ViewIds.title_menu_button);

		button.performClick();
		idle();
		assertTrue(menu.isMenuShowing());
		assertTrue(button.isSelected());

		button.performClick();
		idle();
		assertFalse(menu.isMenuShowing());
		assertFalse(button.isSelected());

		// A third click reopens the menu so the back key has something to close; a true result
		// from onKeyDown means the key was consumed.
		button.performClick();
		idle();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void eachMenuRowOpensItsScreenOnceTheMenuHasClosed() {
		// Targets are keyed by the row view's id. Both the login row and the customs row open the
		// web view, and the status row starts the status screen itself.
		Map<Integer, Class<?>> targets = new HashMap<>();
		targets.put(R.id.navigation_item_login, WebViewActivity.class);
		targets.put(R.id.navigation_item_data_protection, DataProtectionNoticeActivity.class);
		targets.put(R.id.faq, FaqActivity.class);
		targets.put(R.id.navigation_item_customs_regulations, WebViewActivity.class);
		targets.put(R.id.about, AboutActivity.class);
		targets.put(R.id.navigation_item_tutorial, TutorialActivity.class);
		targets.put(R.id.settings, SettingsMainActivity.class);
		targets.put(R.id.status_container, StatusActivity.class);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter rows = list.getAdapter();
		int opened = 0;
		// Disabled rows are skipped. For each other row the menu is opened, the row is clicked,
		// and exactly one start must follow with the menu closed. An id missing from the map
		// yields null and fails on getName; the count must match the eight targets, and no further
		// start may be left over.
		for (int position = 0; position < rows.getCount(); position++) {
			if (!rows.isEnabled(position)) {
				continue;
			}
			View row = rows.getView(position, null, list);
			activity.getSlidingMenu().toggle();
			idle();
			list.performItemClick(row, position, position);
			idle();
			assertFalse(activity.getSlidingMenu().isMenuShowing());
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(targets.get(row.getId()).getName(), started.getComponent().getClassName());
			opened++;
		}
		assertEquals(targets.size(), opened);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void optionsMenuHidesLicenceAndDebugAndOpensSettingsAndPrivacy() {
		// A popup menu supplies a real Menu for the activity to fill.
		Menu menu = new PopupMenu(activity, activity.findViewById(ViewIds.title_menu_button)).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.options_licences).isVisible());
		assertFalse(menu.findItem(R.id.debug_splash).isVisible());

		// The roaming settings intent gets a resolvable activity on the shadow package manager
		// before the item is selected; only the started intent's action is checked.
		Intent roaming = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.packageName = "com.android.phone";
		settings.activityInfo.name = "Settings";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(roaming, settings);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.options_roaming_settings));
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.options_privacy));
		assertEquals(app.getString(R.string.privacy_url), shadowOf(app).getNextStartedActivity().getDataString());
	}
}
