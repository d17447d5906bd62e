/*
 * On boot, logs the intent and clears the stored network operator, last response timestamp, status
 * check time and captured data volume.
 */
package de.meldalio.as.roamingmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppSettings;
import unnamed.IntentLogger;

/**
 * Handles device restart and resets stored state.
 */
public class BootCompletedReceiver extends BroadcastReceiver
{

  /** {@inheritDoc} */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    IntentLogger.logIntent(intent);

    final AppSettings appSettings = new AppSettings(context);
    // If the operator reads back as null, the next connectivity change treats any non-empty
    // current operator as new and forces a request.
    appSettings.setNetworkOperator(null);
    appSettings.clearLastResponseTimestamp();
    appSettings.clearStatusCheckTime();
    appSettings.resetCapturedDataVolume();
  }
}
