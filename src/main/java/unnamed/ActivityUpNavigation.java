/*
 * Finds an activity's parent from its manifest meta-data and navigates up to it. getUpIntent reads
 * the ActivityInfo with meta-data, resolves the parent's class name and builds an explicit intent
 * for it. navigateUp starts that intent with FLAG_ACTIVITY_CLEAR_TOP and finishes the current
 * activity. shouldRecreateTask reports whether the activity was started with an action other than
 * MAIN.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Up navigation to the parent activity that the manifest names in the meta-data
 * android.support.PARENT_ACTIVITY; ActivityUpNavigationApi16 prefers the platform's own parent.
 */
class ActivityUpNavigation {

    public Intent getUpIntent(Activity activity) {
        String parent = getParentActivityName(activity, activityInfo(activity));
        if (parent == null) {
            return null;
        }
        return new Intent().setComponent(new ComponentName(activity, parent));
    }

    public boolean shouldRecreateTask(Activity activity, Intent intent) {
        String action = activity.getIntent().getAction();
        // A null action and MAIN both return false, while any other action, such as VIEW, returns
        // true. The intent argument is not consulted.
        return action != null && !action.equals(Intent.ACTION_MAIN);
    }

    public void navigateUp(Activity activity, Intent intent) {
        // CLEAR_TOP brings an existing parent instance in the task forward and removes the
        // activities above it. finish() ends this activity in every case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public String getParentActivityName(Context context, ActivityInfo info) {
        if (info == null || info.metaData == null) {
            return null;
        }
        String parent = info.metaData.getString("android.support.PARENT_ACTIVITY");
        // A leading dot is relative to the app's package: package com.example with value .Main
        // gives com.example.Main.
        if (parent != null && parent.startsWith(".")) {
            parent = context.getPackageName() + parent;
        }
        return parent;
    }

    private static ActivityInfo activityInfo(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
