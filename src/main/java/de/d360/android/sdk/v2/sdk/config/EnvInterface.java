/*
 * Declares the endpoint builders the SDK needs, one per server resource, so an environment
 * implementation can turn ids and paths into full request URLs for its server.
 */
package de.d360.android.sdk.v2.sdk.config;

public interface EnvInterface {

    String getNotificationsUri(String appInstance);

    String getNotificationsConfirmUri(String appInstance, String batchResourceId);

    String getOverlaysUri(String resourceId);

    String getRegistrationUri();

    String getAppInstanceUri(String resourceId);

    String getOverlayForDeviceUri(String resourceId, String deviceId);

    String addRecipientToOverlayUri(String overlayPath);

    String getOverlayImageUrlFromFullPath(String path);

    String getEventsUri();

    String getDevicesUri(String resourceId);

    String getPersonUri(String resourceId);
}
