package unnamed;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * Support ListFragment that hands a row click on as the clicked view, its position and its id.
 */
public class BaseListFragment extends ListFragment {

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Drops the ListView so subclasses override the shorter form; the default does nothing.
        onListItemClick(view, position, id);
    }

    public void onListItemClick(View view, int position, long id) {
    }
}
