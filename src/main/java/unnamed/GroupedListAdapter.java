/*
 * Expandable FAQ adapter with fixed layouts: faq_question_open for expanded questions,
 * faq_question for collapsed ones and faq_answer for answers.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;

public final class GroupedListAdapter extends SimpleExpandableListAdapter {

    public GroupedListAdapter(Context context, List groupData, String groupFrom[], int groupTo[], List childData, String childFrom[], int childTo[]) {
        super(context, groupData, R.layout.faq_question_open, R.layout.faq_question, groupFrom, groupTo, childData, R.layout.faq_answer, childFrom, childTo);
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated for the current state, so a recycled
        // row with the wrong expanded or collapsed layout is never reused.
        View groupView = newGroupView(isExpanded, parent);
        return super.getGroupView(groupPosition, isExpanded, groupView, parent);
    }

}
