/*
 * Reports whether any widget of a provider class is placed, by asking AppWidgetManager for the ids
 * bound to that provider's component.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/** Implementation that actually uses the Android AppWidgetManager. */
public final class AppWidgetManagerChecker implements AppWidgetChecker {

	private Context context;
	private AppWidgetManager appWidgetManager;

	public AppWidgetManagerChecker(Context context) {
		// Keeps the application context so that an Activity passed in is not held.
		this.context = context.getApplicationContext();
		appWidgetManager = AppWidgetManager.getInstance(this.context);
	}

	@Override
	public final boolean hasAppWidget(
			@SuppressWarnings("rawtypes") Class providerClass) {
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, providerClass));
		// A null array and an empty array both mean no widget.
		return appWidgetIds != null && appWidgetIds.length > 0;
	}
}
