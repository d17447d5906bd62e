/*
 * A route-to-host task for a given host that also holds the communication service. All other
 * behavior comes from RouteToHostTask.
 */
package unnamed;

import android.content.Context;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

public final class ServiceRouteTask extends RouteToHostTask {
    final ApolloCommunicationService service;

    public ServiceRouteTask(ApolloCommunicationService service, Context context, String host) {
        super(context, host);
        this.service = service;
    }
}
