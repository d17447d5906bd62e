/*
 * List fragment placed in the sliding menu's behind view by BaseMenuActivity.initSlidingMenu. It
 * fills itself with a MenuItemAdapter built for the hosting activity, which must therefore be a
 * BaseMenuActivity. It passes each tapped row's view to that activity's switchActivity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class MenuListFragment extends BaseListFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        final MenuItemAdapter adapter = new MenuItemAdapter(this, (BaseMenuActivity) getActivity());
        setListAdapter(adapter);
        return inflater.inflate(R.layout.menu_list, null);
    }

    // forward the selected item to the hosting activity
    @Override
    public final void onListItemClick(View view, int pos, long id) {
        new StringBuilder("onListItemClick: pos=").append(pos).append(",id=").append(id);
        // Clicks reach the activity only while the fragment is attached to a BaseMenuActivity;
        // otherwise they are dropped.
        if (getActivity() != null && getActivity() instanceof BaseMenuActivity) {
            BaseMenuActivity menuActivity = (BaseMenuActivity) getActivity();
            menuActivity.switchActivity(view);
        }
    }
}
