/*
 * On each connectivity change, compares the operator stored in AppSettings with the one the
 * carrier info reports now. It starts a forced status request when they differ and always
 * broadcasts a non-error status.
 */
package de.meldalio.as.roamingmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import unnamed.AppSettings;
import unnamed.CarrierInfoProvider;
import unnamed.IntentLogger;
import unnamed.RefreshTrigger;
import unnamed.StatusBroadcaster;

/**
 * Detects when network changes have taken place.
 */
public class NetworkConnectivityChangeReceiver extends BroadcastReceiver
{

  /** {@inheritDoc} */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    IntentLogger.logIntent(intent);

    String lastOperator = new AppSettings(context).getNetworkOperator();
    String currentOperator = CarrierInfoProvider.getInstance(context).getNetworkOperator();
    String.format("Used to be on operator %s, now on operator %s", lastOperator, currentOperator);

    // An empty current operator never forces a request, and a null stored operator counts as
    // different: stored null with current "A" forces one, stored "A" with current "A" does not.
    boolean forcedStatusRequestNecessary = !TextUtils.isEmpty(currentOperator) && !currentOperator.equals(lastOperator);
    if (forcedStatusRequestNecessary )
    {
      String.format("%s caused status request.", intent);
      ApolloCommunicationService.startRequest(context, RefreshTrigger.Forced);
    }

		StatusBroadcaster.broadcastErrorStatus(context, false);
  }

}
