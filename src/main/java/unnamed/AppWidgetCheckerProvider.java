/*
 * Lazily creates one AppWidgetManagerChecker on the first call and returns that same instance
 * afterwards; synchronization stops concurrent first calls from building two.
 */
package unnamed;

import android.content.Context;

/** Provides access to the default AppWidgetChecker implementation. */
public final class AppWidgetCheckerProvider {
  
	private static AppWidgetChecker instance = null;

	public synchronized static AppWidgetChecker getInstance(Context context) {
		if (instance == null) {
			instance = new AppWidgetManagerChecker(context);
		}
		return instance;
	}
}
