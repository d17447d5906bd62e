package unnamed;

import android.content.Context;

/** Gives the DataState of the device. */
public final class DataStateFactory {

	public static DataState getDataState(Context context) {
		// A new DataState on each call, built from the application context.
		return new DataState(context);
	}
}
