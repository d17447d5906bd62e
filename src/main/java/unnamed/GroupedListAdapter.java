package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;

public final class GroupedListAdapter extends SimpleExpandableListAdapter {

    public GroupedListAdapter(Context context, List list, String as[], int ai[], List list1, String as1[], int ai1[]) {
        // Uses fixed layouts for expanded groups, collapsed groups and child rows.
        super(context, list, 0x7f030026, 0x7f030025, as, ai, list1, 0x7f030024, as1, ai1);
    }

    @Override
    public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
        // Always inflates a new group view and never reuses convertView, so each group gets the
        // layout matching its expanded state.
        View view1 = newGroupView(flag, viewgroup);
        return super.getGroupView(i, flag, view1, viewgroup);
    }

}
