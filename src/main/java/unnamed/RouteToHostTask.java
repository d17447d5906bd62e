package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Asks the data state in the background for a route to the given host over the mobile network,
 * if that network is available.
 */
public class RouteToHostTask extends AsyncTask<Void, Void, Void> {

    private String host;

    private Context context;

    /**
     * Starting the task is part of construction; no separate execute call is needed.
     */
    public RouteToHostTask(final Context context, final String host) {
        this.host = host;
        this.context = context;
        // AsyncTask runs a task only once, so calling execute again on this object throws.
        this.execute();
    }

    @Override
    protected Void doInBackground(final Void... params) {
        final DataState dataState = DataStateFactory.getDataState(context);
        // The host is dropped silently when no data state exists or it is not available.
        if (dataState != null && dataState.isAvailable()) {
            dataState.requestRouteToHost(host);
        }
        // There is no result; onPostExecute receives nothing to act on.
        return null;
    }

}
