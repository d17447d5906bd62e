package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Sends the given message to the data state in the background if it is available.
 */
public class ProviderUpdateTask extends AsyncTask<Void, Void, Void> {

    private String message;

    private Context context;

    public ProviderUpdateTask(final Context context, final String message) {
        this.message = message;
        this.context = context;
        this.execute();
    }

    @Override
    protected Void doInBackground(final Void... params) {
        final DataState dataState = DataStateFactory.getDataState(context);
        // The message is dropped silently when no data state exists or it is not available.
        if (dataState != null && dataState.isAvailable()) {
            dataState.send(message);
        }
        return null;
    }

}
