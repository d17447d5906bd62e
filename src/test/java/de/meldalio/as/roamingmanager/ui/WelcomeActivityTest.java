/*
 * Robolectric tests that start the welcome activity and check which activity it launches next.
 * With default settings it goes to tutorial selection and clears the pending tutorial flag, then
 * goes to the status screen, and once the API is marked deprecated it goes to the not-usable
 * screen.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppSettings;

/** Welcome routes to the blocking screen, the tutorial once, or the status screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call runs a full activity setup and pops one recorded start from the application
	 * shadow, so consecutive calls see only their own launch.
	 */
	private Class<?> route() throws ClassNotFoundException {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return Class.forName(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void routesByDeprecationAndTutorial() throws Exception {
		AppSettings settings = new AppSettings(app);
		assertEquals(TutorialSelectionActivity.class, route());
		assertFalse(settings.isTutorialPending());
		assertEquals(StatusActivity.class, route());

		settings.setApiDeprecated();
		assertEquals(NotUsableActivity.class, route());
	}
}
