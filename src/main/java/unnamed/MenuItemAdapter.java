/*
 * Builds the sliding menu's rows as a list of layout resource ids; getView inflates each one, and
 * the root view id later tells DelayedSwitchHandler where to go. The order is fixed: status,
 * travel information, a separator, then the optional history, active passes and partner rows
 * followed by a second separator, then useful information, FAQ, tutorial, settings, the optional
 * data protection row and about. With no optional rows there are 8 rows; with only history and
 * tracking enabled there are 11.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public final class MenuItemAdapter extends ArrayAdapter<Integer> {

    final MenuListFragment fragment;
    /**
     * Kept so that getView can ask for the current screen's navigation index.
     */
    private BaseMenuActivity activity;

    public MenuItemAdapter(MenuListFragment fragment, BaseMenuActivity activity) {
        super(activity, 0);
        this.fragment = fragment;

        this.activity = activity;

        // The flags must be initialised before the checks below read them; repeat calls do
        // nothing.
        FeatureFlags.initFlags(activity);

        add(R.layout.menu_row_status);
        add(R.layout.menu_row_travel_information);
        add(R.layout.menu_row_separator);

        boolean separatorSet = false;
        if (FeatureFlags.historyEnabled) {
            add(R.layout.menu_row_history);
            separatorSet = true;
        }
        if (FeatureFlags.activePasses) {
            add(R.layout.menu_row_active_passes);
            separatorSet = true;
        }
        if (FeatureFlags.voucherEnabled) {
            add(R.layout.menu_row_partner);
            separatorSet = true;
        }

        // The second separator is added only when at least one optional row was added, so two
        // separators are never adjacent.
        if (separatorSet) {
            add(R.layout.menu_row_separator);
        }

        add(R.layout.menu_row_useful_information);
        add(R.layout.menu_row_faq);
        add(R.layout.menu_row_tutorial);
        add(R.layout.menu_row_settings);

        final Resources res = getContext().getResources();
        // The data protection row appears only when the tracking_enabled resource is true.
        final boolean hasDataProtection = res.getBoolean(R.bool.tracking_enabled);
        if (hasDataProtection) {
            add(R.layout.menu_row_data_protection);
        }

        add(R.layout.menu_row_about);
        new StringBuilder("new MenuItemAdapter: history=").append(FeatureFlags.historyEnabled)
                .append(", activePasses=").append(FeatureFlags.activePasses)
                .append(", voucher=").append(FeatureFlags.voucherEnabled);
    }

    @Override
    public final boolean isEnabled(int position) {
        new StringBuilder("isEnabled(position=").append(position).append(")");
        // Separator rows stay visible but cannot be selected, so a tap on them never reaches
        // switchActivity.
        final int itemResId = getItem(position);
        // separator rows are not clickable
        return itemResId != R.layout.menu_row_separator;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        new StringBuilder("getView(position=").append(position).append(") received view: ").append(convertView);
        // A new row is inflated on every call, without using convertView, so each row keeps its
        // own root id and background.
        View view = LayoutInflater.from(getContext()).inflate(getItem(position), null);
        // The row whose root id equals the hosting screen's navigation index gets the selected
        // background.
        if (view.getId() == this.activity.getNavigationIndex()) {
            view.setBackgroundResource(R.drawable.menu_row_selected);
        }
        new StringBuilder("getView(position=").append(position).append(") returns view: ").append(view);
        return view;
    }
}
