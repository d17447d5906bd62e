/*
 * Keeps the FAQ list to at most one open question: expanding a group collapses every other
 * expanded group. After 100 ms a FaqScrollRunnable is posted on the current thread's looper to
 * scroll to the opened group. The delay lets the scroll run after the expand and collapse changes
 * have been applied.
 */
package unnamed;

import android.os.Handler;
import android.widget.ExpandableListView;

import de.meldalio.as.roamingmanager.ui.FaqActivity;

public final class FaqGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final FaqActivity activity;
    final GroupedListAdapter adapter;

    public FaqGroupExpandListener(FaqActivity faqActivity, GroupedListAdapter adapter) {
        this.activity = faqActivity;
        this.adapter = adapter;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition && activity.faqList.isGroupExpanded(i)) {
                activity.faqList.collapseGroup(i);
            }
        }
        new Handler().postDelayed(new FaqScrollRunnable(this, groupPosition), 100L);
    }
}
