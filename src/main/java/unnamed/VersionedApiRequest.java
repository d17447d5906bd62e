/*
 * Serves as the base for versioned backend requests. fetch tries interface versions from 4 down to
 * 1 and hands the first response that is not 404 to the subclass's parseResponse. It then reports
 * the previous and new versions to the service and saves the new one.
 */
package unnamed;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import java.io.IOException;

import org.json.JSONException;

public abstract class VersionedApiRequest {
    final ApolloCommunicationService service;

    VersionedApiRequest(ApolloCommunicationService service) {
        this.service = service;
    }

    protected boolean needsService() {
        return true;
    }

    public final Object fetch() throws IOException, JSONException, BackendDeprecatedException {
        if (needsService()) {
            ApolloCommunicationService.notifyBackgroundStarted(this.service);
        }
        Object result = null;
        // version stays 1 when all four versions answer 404. The result is then null, and version
        // 1 is still recorded.
        int version = 1;
        // newest interface version first, falling back to older ones
        for (int iface : new int[]{4, 3, 2, 1}) {
            String localizedString = ApolloCommunicationService.getApiUrl(this.service, getEndpointKey(), iface);
            String.format("Retrieving response from <%s>", localizedString);
            HttpResult response = HttpFetcherProvider.getInstance().get(localizedString, RoamingUtils.buildRequestHeaders(this.service));
            String.format("Response is '%s'", response);
            // A 501 ends the whole fetch with an exception, and older versions are not tried.
            if (response.statusCode == 501) {
                String.format("URL for v%d has been deprecated.", Integer.valueOf(iface));
                throw new BackendDeprecatedException();
            } else if (response.statusCode != 404) {
                result = parseResponse(response, iface);
                version = iface;
                break;
            } else {
                String.format("URL for v%d does not yet exist.", Integer.valueOf(iface));
            }
        }
        AppSettings appSettings = new AppSettings(this.service);
        // The old version is read before it is overwritten, so the service sees a change such as 3
        // to 4.
        this.service.onInterfaceVersionUsed(appSettings.getLastUsedInterfaceVersion(), version);
        appSettings.setLastUsedInterfaceVersion(version);
        return result;
    }

    protected abstract int getEndpointKey();

    protected abstract Object parseResponse(HttpResult httpResult, int iface) throws JSONException;

}
