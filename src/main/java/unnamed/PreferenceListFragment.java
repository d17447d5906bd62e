/*
 * Shows a preference XML inside a list fragment by driving PreferenceManager's hidden members
 * through reflection. onCreate reads the preference and list layout resource ids from the
 * arguments, creates a manager through the hidden constructor, and inflates and installs the
 * preference screen. It also inflates the ListView, which is kept for the fragment's whole life.
 * Binding the screen to that ListView is deferred to PreferenceRefreshHandler through
 * scheduleRefresh, which merges repeated requests. Stop, destroy and activity-result events are
 * forwarded to the manager reflectively, and any reflection failure is logged, leaving the list
 * empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * List fragment showing a preference screen, driving the hidden PreferenceManager API through reflection.
 */
public class PreferenceListFragment extends BaseListFragment {

    private static final String TAG = "PreferenceListFragment";

    /**
     * The PreferenceManager instance from the Android framework.
     */
    private PreferenceManager preferenceManager;
    /**
     * The standard Android ListView.
     */
    ListView listView;
    /**
     * The underlying handler.
     */
    private Handler handler = new PreferenceRefreshHandler(this);
    /**
     * Both ids come from the arguments in onCreate and are written to the saved state in
     * onSaveInstanceState.
     */
    private int preferencesId;
    private int listLayoutId;

    /**
     * Returns the single ListView created in onCreate, so the same view is reused each time the
     * fragment's view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scheduleRefresh();
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the kept ListView is detached here to allow the next
        // onCreateView to return it again.
        final ViewParent parent = listView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(listView);
        }
    }

    // ///////////////////////////////////////
    // Basic overrides (onCreate)
    // ///////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder("onCreate() enter with Bundle=").append(savedInstanceState);
        // The arguments must be present; a missing key reads as 0, which then fails to inflate.
        this.preferencesId = getArguments().getInt("preferences_id");
        this.listLayoutId = getArguments().getInt("list_layout_id");
        this.preferenceManager = createPreferenceManager();
        // The root of the list layout must be a ListView; it is inflated without a parent because
        // the container attaches it.
        this.listView = (ListView) LayoutInflater.from(getActivity()).inflate(listLayoutId, null);
        // Draws the scrollbars over the list content without adding padding.
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        final int id = this.preferencesId;
        try {
            // The manager's current screen, from findPreferenceScreen, is passed as the root to
            // inflate into.
            final Method inflateFromResource = PreferenceManager.class.
                    getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
            inflateFromResource.setAccessible(true);
            final PreferenceScreen preferenceScreen = (PreferenceScreen) inflateFromResource.invoke(preferenceManager, getActivity(), id, findPreferenceScreen());

            try {
                final Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
                setPreferences.setAccessible(true);
                // A bind is scheduled only for a true result with a non-null screen; a failure
                // here is logged separately from one during inflation.
                final boolean result = (Boolean) setPreferences.invoke(preferenceManager, preferenceScreen);
                if (result && preferenceScreen != null) {
                    scheduleRefresh();
                }
            } catch (Exception e1) {
                Log.e(TAG, "exception: " + e1.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }
        // Scheduled whether or not the steps above succeeded; if the earlier request is still
        // queued, scheduleRefresh adds nothing.
        scheduleRefresh();
    }

    // ///////////////////////////////////////
    // Basic overrides (onPause, onResume etc.)
    // ///////////////////////////////////////

    @Override
    public void onStop() {
        // Tells the manager that the activity is stopping, before the fragment's own onStop runs.
        try {
            final Method dispatchActivityStop = PreferenceManager.class.getDeclaredMethod("dispatchActivityStop");
            dispatchActivityStop.setAccessible(true);
            dispatchActivityStop.invoke(this.preferenceManager);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Tells the manager that the activity is being destroyed, before the fragment's own
        // onDestroy runs.
        try {
            final Method dispatchActivityDestroy = PreferenceManager.class.getDeclaredMethod("dispatchActivityDestroy");
            dispatchActivityDestroy.setAccessible(true);
            dispatchActivityDestroy.invoke(this.preferenceManager);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("preferences_id", this.preferencesId);
        outState.putInt("list_layout_id", this.listLayoutId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the manager so that preferences waiting on an activity result
        // receive it.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            final Method dispatchActivityResult = PreferenceManager.class.getDeclaredMethod("dispatchActivityResult", int.class, int.class, Intent.class);
            dispatchActivityResult.setAccessible(true);
            dispatchActivityResult.invoke(this.preferenceManager, requestCode, resultCode, data);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }
    }

    // ///////////////////////////////////////
    // internal methods
    // ///////////////////////////////////////

    private void scheduleRefresh() {
        // Queues message 0 only if none is pending, so the calls in onCreate and onCreateView
        // before the handler runs collapse into one bind, which happens after the current callback
        // returns.
        if (!handler.hasMessages(0)) {
            handler.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * Calls the hidden PreferenceManager constructor with the fragment's activity and 100; on any
     * failure it logs and returns null.
     */
    private PreferenceManager createPreferenceManager() {
        PreferenceManager result = null;
        try {
            final Constructor<?> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            result = (PreferenceManager) constructor.newInstance(getActivity(), 100);
            new StringBuilder("PreferenceManager created: ").append(result);
        } catch (Exception e) {
            Log.e(TAG, "could not create a PreferenceManager: " + e);
        }
        return result;
    }

    // reflection helper methods

    final PreferenceScreen findPreferenceScreen() {
        // Package-visible so that PreferenceRefreshHandler can read the screen; returns null if
        // the reflective call fails.
        PreferenceScreen result = null;
        try {
            final Method getPreferenceScreen = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            getPreferenceScreen.setAccessible(true);
            result = (PreferenceScreen) getPreferenceScreen.invoke(this.preferenceManager);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
        }
        return result;
    }

    public final Preference findPreferenceByKey(CharSequence key) {
        // Returns null when the manager could not be created; otherwise the manager's public
        // findPreference does the lookup.
        if (this.preferenceManager == null) {
            return null;
        }
        final Preference preference = this.preferenceManager.findPreference(key);
        new StringBuilder("preference lookup: ").append(key).append("->").append(preference);
        return preference;
    }
}
