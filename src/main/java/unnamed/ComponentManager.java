package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Enables and disables the app's components and looks up packages and intents through the PackageManager. */
public final class ComponentManager {

	private final Context context;

	ComponentManager(Context context) {
		// Keeps the application context, so holding this manager does not keep an activity alive.
		this.context = context.getApplicationContext();
	}

	public void setComponentEnabled(Class<?> component, boolean enabled) {
		// DONT_KILL_APP keeps the running process alive while the component is switched; the
		// setting persists across restarts.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
				enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/** Returns the activity that would handle the intent, or null if none does. */
	public ResolveInfo resolveIntent(Intent intent) {
		return context.getPackageManager().resolveActivity(intent, 0);
	}

	public PackageInfo getPackageInfo(String packageName) throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException when the package is not installed; flags 0 ask for no extra
		// data.
		return context.getPackageManager().getPackageInfo(packageName, 0);
	}
}
