/*
 * Creator callbacks for the vertical pager's saved state: one rebuilds a SavedState from a parcel,
 * passing the class loader on to its constructor, and the other allocates typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import de.meldalio.as.roamingmanager.ui.VerticalViewPager;

public final class VerticalPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size whose entries are all null.
        return new VerticalViewPager.SavedState[size];
    }
}
