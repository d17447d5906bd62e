/*
 * Handles service-state broadcasts. When the radio reports in or out of service, it checks for a
 * SIM swap and wipes the pass store and preferences if one is found. For supported operators that
 * are roaming, with data neither connected nor allowed to roam, it shows the enable-data-roaming
 * notification when due. Every broadcast ends with a non-error status broadcast.
 */
package de.meldalio.as.roamingmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;
import android.util.Log;

import unnamed.SimSwapCheck;
import unnamed.AppSettings;
import unnamed.AppVersionHelper;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.DataStateFactory;
import unnamed.IntentLogger;
import unnamed.NotificationHelper;
import unnamed.NotificationType;
import unnamed.PassManagerProvider;
import unnamed.SimSwapDetectorProvider;
import unnamed.StatusBroadcaster;

/**
 * Checks whether the SIM has changed when the service state changes.
 */
public class ServiceStateChangeReceiver extends BroadcastReceiver
{

  /** {@inheritDoc} */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    IntentLogger.logIntent(intent);

    // Detect new SIM card?
    int regState = intent.getIntExtra("state", ServiceState.STATE_POWER_OFF);
    // A missing state extra falls back to power off, which skips detection, as do any other
    // states.
    if (regState == ServiceState.STATE_IN_SERVICE || regState == ServiceState.STATE_OUT_OF_SERVICE)
    {
      // Re-detect the SIM card provider.
      SimSwapCheck simChangeDetector = SimSwapDetectorProvider.getInstance(context);
      if (simChangeDetector.detectSimSwap(false))
      {
        Log.i("ServiceStateChangeReceiver", "New SIM card detected...");
        // Reset the pass store.
        PassManagerProvider.getInstance(context).clearAll();

        // Reset preferences.
        new AppSettings(context).clearPreferences();
      }
    }

    // Show smartphone data roaming settings notification?
    if (AppVersionHelper.isSupportedOperator(context))
    {
      CarrierInfo carrierProvider = CarrierInfoProvider.getInstance(context);
      if (carrierProvider.isNetworkRoaming())
      {
        if (!DataStateFactory.getDataState(context).isConnected() && !DataStateFactory.getDataState(context).isDataRoamingAllowed())
        {
          if (new AppSettings(context).isDataRoamingNotificationDue())
          {
            // The mark is stored before the notification is shown, so the due check on a later
            // broadcast already sees it.
            new AppSettings(context).markDataRoamingNotification();
            NotificationHelper.showNotification(context, NotificationType.ENABLE_DATA_ROAMING, null, false);
          }
        }
      }
    }

		// Sent on every broadcast, even when neither branch above ran.
		StatusBroadcaster.broadcastErrorStatus(context, false);
  }

}
