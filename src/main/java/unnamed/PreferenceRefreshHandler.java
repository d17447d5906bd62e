/*
 * Handler owned by PreferenceListFragment that carries out deferred binds on the looper of the
 * thread that created it. Message 0 binds the manager's current preference screen to the
 * fragment's ListView, does nothing while no screen exists, and all other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceScreen;

final class PreferenceRefreshHandler extends Handler {

    final PreferenceListFragment fragment;

    PreferenceRefreshHandler(PreferenceListFragment preferenceListFragment) {
        super();
        fragment = preferenceListFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // REFRESH
                final PreferenceScreen preferenceScreen = fragment.findPreferenceScreen();
                if (preferenceScreen != null) {
                    preferenceScreen.bind(fragment.listView);
                }
                break;
        }
    }
}
