package unnamed;

import android.content.Context;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

public final class ApolloServiceRequest extends ProviderUpdateTask {
    final ApolloCommunicationService service;

    public ApolloServiceRequest(ApolloCommunicationService service, Context context, String sessionKey) {
        super(context, sessionKey);
        this.service = service;
    }
}
