package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * Uses the parent activity APIs of Activity to manage up navigation, falling
 * back to the base implementation when no parent is known.
 */
final class ActivityUpNavigationApi16 extends ActivityUpNavigation {

	@Override
	public final Intent getUpIntent(Activity activity) {
		// Null when the activity declares no parent; then the base lookup is tried.
		Intent result = activity.getParentActivityIntent();
		if (result == null) {
			result = super.getUpIntent(activity);
		}
		return result;
	}

	@Override
	public final boolean shouldRecreateTask(Activity activity, Intent intent) {
		return activity.shouldUpRecreateTask(intent);
	}

	@Override
	public final void navigateUp(Activity activity, Intent intent) {
		activity.navigateUpTo(intent);
	}

	@Override
	public final String getParentActivityName(Context context, ActivityInfo info) {
		// Null when the manifest sets no parent for this activity; the base lookup is used then.
		String result = info.parentActivityName;
		if (result == null) {
			result = super.getParentActivityName(context, info);
		}
		return result;
	}
}
