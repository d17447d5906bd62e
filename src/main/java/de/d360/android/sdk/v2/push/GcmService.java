package de.d360.android.sdk.v2.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.iid.InstanceID;

import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.io.IOException;

public class GcmService {

    /**
     * Measured in seconds, matching the stored registration time and the current time divided by
     * 1000.
     */
    private static final long reRegisterTime =60*60*24; // 86400 seconds == 24 hours

    public static void dispatchRegistrationService() {
        Context context = D360SdkInternalCore.getApplicationContext();
        if (context != null) {
            Intent registrationIntent = new Intent(D360SdkInternalCore.getApplicationContext(),
                    D360RequestService.class);
            registrationIntent.putExtra("action", "de.d360.android.sdk.v2.gcm:register");
            D360SdkInternalCore.getApplicationContext().startService(registrationIntent);
        }
    }

    /**
     * Actually do the registration service.
     * Registers the device on GCM unless the last registration was too recent, stores the
     * resulting token and reports success or failure to the events service.
     **/
    public static void registerDeviceInService() {
        boolean isPlayServiceAvailable = checkPlayServices();
        String senderId = D360SdkInternalCore.getGcmSender();
        String gcmToken = null;
        boolean failureReported = false;

        // Evaluated before the other checks, so a throttled call never asks for a token.
        boolean canReRegisterOnGCM = canReRegister();
        // If SDK does not have appInstanceId, then don't allow registration for GCM
        boolean hasAppInstanceId = D360SdkInternalCore.getApplicationContext() != null &&
                D360SdkInternalCore.getD360SharedPreferences() != null &&
                D360SdkInternalCore.getEventsService() != null?
                D360SdkInternalCore.getD360SharedPreferences().hasAppInstanceId() : false;
        // The instance id is obtained even when registration will be skipped.
        InstanceID instanceID = InstanceID.getInstance(D360SdkInternalCore.getApplicationContext());

        if (hasAppInstanceId && instanceID != null && senderId != null && canReRegisterOnGCM) {
            try {
                // Stays null on any exception, which its catch reports; the final else below then
                // does not report "internal-02" as well.
                gcmToken = instanceID.getToken(senderId, "GCM");
            } catch (IOException ioe) {
                D360Log.e("(GcmService#registerDeviceInService()) " +
                        "IO Error while registering device in GCM service");
                D360SdkInternalCore.getEventsService().dbgPushServiceRegistrationFailed("internal-04",
                        "Registration failed. IOException with message: " + ioe.getMessage());
                failureReported = true;
            } catch (final Exception e) {

                D360Log.e("(GcmService#registerDeviceInService()) " +
                        "General exception caught while registering device in GCM service. " +
                        "Exception of class: " + e.getClass().getName() +
                        " with message: " + e.getMessage());

                D360SdkInternalCore.getEventsService().dbgPushServiceRegistrationFailed("internal-05",
                        "Registration failed. General exception with message: " + e.getMessage());
                failureReported = true;
            }
        }

        // Finally, store the gcm token and report it if it has changed:
        if (gcmToken != null) {
            
            // Only a token that differs from the stored one is reported to the events service.
            final boolean tokenChanged = D360SdkInternalCore.getD360SharedPreferences().
                    updateGcmRegistrationId(gcmToken);
            if (tokenChanged) {
                D360SdkInternalCore.getEventsService().
                        sdkPushTokenRegistration(gcmToken,
                                isPlayServiceAvailable, getPlayServicesAvailableCode(), true);
                D360Log.i("(GcmService#registerDeviceInService()) new token registered");

            } else {
                D360Log.i("(GcmService#registerDeviceInService()) token not changed");
            }
        } else  if (senderId == null){
            final String message = "There is no senderId value set by developer";
            if (D360SdkInternalCore.getEventsService() != null) {
                D360SdkInternalCore.getEventsService()
                        .dbgPushServiceRegistrationFailed("internal-03", message);
            }
        } else if (!canReRegisterOnGCM) {
            D360Log.i("(GcmService#registerDeviceInService()) " +
                    "GCM registration not processed - too early from last registration");
        } else if (!failureReported && D360SdkInternalCore.getEventsService() != null) {
            // Also reached when there is no appInstanceId, no instance id or no exception but a
            // null token.
            D360SdkInternalCore.getEventsService().
                    dbgPushServiceRegistrationFailed("internal-02",
                            "GCM registration failed. Reason unknown");
        }
    }

    /**
     * Avoid registering on the GCM server too often.
     *
     * @return true if the last registration time was long enough to register again.
     */
    private static boolean canReRegister() {
        // With no stored registration time, registration is always allowed.
        boolean canRegister = true;
        // Check if date of last registration was too early:
        if (D360SdkInternalCore.getD360SharedPreferences() != null &&
                D360SdkInternalCore.getD360SharedPreferences().hasGcmRegistrationTime()) {

            long registrationTime = D360SdkInternalCore
                    .getD360SharedPreferences().getGcmRegistrationTime();

            // Stored times are compared in whole seconds since the epoch.
            long currentTime = System.currentTimeMillis() / 1000L;

            // If 24 hours is sooner then date of last registration -> then re-register is possible
            if (registrationTime + reRegisterTime <= currentTime) {
                // re-register is possible
            } else if (registrationTime < currentTime) {
                // else check if the registration was done in future (for example after time change)
                canRegister = false;
            }
        }
        return canRegister;
    }

    /**
     * Get the status of play services. Returns SERVICE_MISSING if the context is missing or
     * the GooglePlayServicesUtil check fails.
     *
     * @return int 0 on success or error code.
     */
    public static int getPlayServicesAvailableCode() {
        // Stays SERVICE_MISSING when there is no context or the check throws.
        int availabilityCode = ConnectionResult.SERVICE_MISSING;
        try {
            if(D360SdkInternalCore.getApplicationContext() != null) {
            availabilityCode =
                    GooglePlayServicesUtil.isGooglePlayServicesAvailable(D360SdkInternalCore.
                            getApplicationContext());
            } else {
                D360Log.e("(GcmService#getPlayServicesAvailableCode()) context is null ");
            }
        }catch (Exception e) {
            D360Log.e("(GcmService#getPlayServicesAvailableCode()) isGooglePlayServicesAvailable failed");

        }
        return availabilityCode;
    }
    /**
     * Check device for Play Services APK. A required update of play services also counts as
     * available.
     *
     * @return true if play services are available or can be updated
     */
    public static boolean checkPlayServices() {
        int availabilityCode = getPlayServicesAvailableCode();
        // A pending Play Services update still counts as available here.
        boolean canUpdateGooglePlayServices = availabilityCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        boolean isPlayServiceSuccess = availabilityCode ==  ConnectionResult.SUCCESS;
        return isPlayServiceSuccess || canUpdateGooglePlayServices;
    }

    /**
     * Get google play services version from resources integer.
     *
     * @return version found in google_play_services_version.xml, or 0 if not found
     */
    public static int getGooglePlayServicesVersion() {
        int version = 0;

        // The Google Play services client library version is read from the
        // google_play_services_version integer resource of the application package.
        int identifier = 0;
        if(D360SdkInternalCore.getApplicationContext() != null ){
            String packageName = D360SdkInternalCore.getApplicationContext().getPackageName();

            // getIdentifier returns 0 when the resource does not exist, which leaves version at 0.
            identifier = D360SdkInternalCore.getApplicationContext().getResources().getIdentifier("google_play_services_version", "integer", packageName);
        }

        // If we have the value ...
        if (identifier > 0) {
            try {
                version = D360SdkInternalCore.getApplicationContext().
                        getResources().getInteger(identifier);
            } catch (ClassCastException cce) {
                D360Log.e("(GcmService#getGooglePlayServicesVersion()) " +
                        "Error: I can't access google_play_services_version integer XML value");
            }
        }
        return version;
    }
}
