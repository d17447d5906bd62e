/*
 * Sets up the app each time its process starts. It starts the tracking SDK if tracking is enabled,
 * and re-runs SIM swap detection when the stored app version changes. While the deprecation flags
 * allow, it re-enables the tracking receivers and requests a forced status refresh. It then
 * deletes old passes, and in developer mode replaces the telephony carrier source with a
 * toggleable debug one. The steps share state only through AppSettings, the pass store and the
 * carrier info singleton.
 */
package de.meldalio.as.roamingmanager;

import android.app.Application;
import android.util.Log;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Sdk;
import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import unnamed.AppSettings;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.DebugToggleCarrierInfo;
import unnamed.PassManagerProvider;
import unnamed.PassStore;
import unnamed.RefreshTrigger;
import unnamed.RoamingUtils;
import unnamed.SimSwapDetectorProvider;
import unnamed.TelephonyCarrierInfo;

public class App extends Application
{

  /** {@inheritDoc} */
  @Override
  public void onCreate()
  {
    super.onCreate();

    // Initialize the 360dialog SDK.
    if (new AppSettings(this).isTrackingEnabled())
    {
      D360ConfigContext config = new D360ConfigContext();
      if (getResources().getBoolean(R.bool.developerMode))
      {
        config.setDebugMode(true);
      }
      D360Sdk.init(this, config);
    }

    // Load the AsyncTask class early.
    try
    {
      // Class.forName initializes the class here, on the thread running onCreate, so its static
      // state is set up before any later use; if the class is absent this step is skipped.
      Class.forName("android.os.AsyncTask");
    }
    catch (ClassNotFoundException e)
    {
      // Ignored.
    }

    AppSettings appSettings = new AppSettings(this);

    // Detect app upgrade.
    if (appSettings.checkAndStoreAppVersion())
    {
      // Reset data carrier state.
      SimSwapDetectorProvider.getInstance(this).detectSimSwap();
    }

    // Re-enable components if app has been upgraded.
    if (!appSettings.isApiDeprecated() && !appSettings.isDeprecationReversed())
    {
      Log.i("RoamingApp", "App has been upgraded; ensuring components are enabled...");

      // Persist new state to shared preferences.
      RoamingUtils.setTrackingReceiversEnabled(this, true);
      appSettings.setDeprecationReversed();

      // Reschedule alarms.
      if (!getResources().getBoolean(R.bool.developerMode))
      {
        ApolloCommunicationService.startRequest(this, RefreshTrigger.Forced);
      }
    }

    // Clean pass store.
    PassStore passStore = PassManagerProvider.getInstance(this);
    // Converts the resource value from seconds to milliseconds; the 1000L literal makes the
    // product a long, so a value such as 3,000,000 seconds does not overflow int.
    final long oneDay = getResources().getInteger(R.integer.passHistorySeconds) * 1000L;
    passStore.deleteExpiredBefore(System.currentTimeMillis() - oneDay);

    // Enable debug features?
    if (getResources().getBoolean(R.bool.developerMode))
    {
      CarrierInfo provider = CarrierInfoProvider.getInstance(this);
      if (provider instanceof TelephonyCarrierInfo)
      {
        // Only a plain telephony instance is replaced, so a carrier source that was already
        // swapped is left in place.
        CarrierInfoProvider.setInstance(new DebugToggleCarrierInfo(this));
      }
    }
  }

}
