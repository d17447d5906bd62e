package de.meldalio.as.roamingmanager.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import java.util.Collections;
import java.util.List;

import unnamed.AlarmScheduler;
import unnamed.AppSettings;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.IntentLogger;
import unnamed.NotificationHelper;
import unnamed.Pass;
import unnamed.PassManagerProvider;
import unnamed.PassStore;
import unnamed.RefreshTrigger;
import unnamed.RemainingTimeComparator;
import unnamed.RoamingUtils;
import unnamed.StatusBroadcaster;
import unnamed.TrafficCounterProvider;

/**
 * Handles the alarms with an adjustable interval for status requests.
 */
public class PassStatusTracker extends BroadcastReceiver
{

  /** {@inheritDoc} */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Handles three actions: STATUS_UPDATE reschedules the alarms, PERIODIC_STATUS_CHECK picks a
    // forced or usage request, and PASS_EXPIRED cleans up expired passes. Any other action does
    // nothing.
    IntentLogger.logIntent(intent);

    final String action = intent.getAction();
    PassStore passStore = PassManagerProvider.getInstance(context);
    if ("de.meldalio.as.roamingmanager.intent.action.STATUS_UPDATE".equals(action))
    {
      // Show offer notification?
      if (intent.getBooleanExtra("cache-updated", false))
      {
        final CarrierInfo carrierInfoProvider = CarrierInfoProvider.getInstance(context);
        final boolean isRoaming = carrierInfoProvider.isNetworkRoaming();
        // The offer notification requires roaming, no passes, and at least one offer.
        if (isRoaming && !passStore.hasPasses() && passStore.getOfferCount() > 0)
        {
          // On large screens the offer notification is only shown while the pass store is active.
          boolean speedboxOnly = RoamingUtils.isLargeScreen(context) && !passStore.isActive();
          if (!speedboxOnly)
          {
            boolean notifyUser = false;
            String zoneToken = passStore.getZoneId();
            AppSettings settings = new AppSettings(context);
            String lastZoneToken = settings.getLastOfferNotificationZoneId();
            // Notifies when either zone id is null or they differ, so repeated updates for the
            // same zone show it once. The zone is stored before showing.
            if (zoneToken != null && lastZoneToken != null)
            {
              notifyUser = !zoneToken.equals(lastZoneToken);
            }
            else
            {
              notifyUser = true;
            }

            if (notifyUser)
            {
              settings.setLastOfferNotificationZoneId(zoneToken);
              NotificationHelper.showOfferNotification(context, passStore.getCountryWithPreposition());
            }
          }
        }

        // Handle recently expired passes.
        handleExpiredPasses(context, passStore);

        // Loss of speed notification for the first pass.
        final Pass firstPass = passStore.getFirstPass();
        // The stageChangeShown flag is set right after, so the loss-of-speed notification and its
        // forced request happen only once per pass.
        if (firstPass != null && firstPass.hasCostLimit() && !firstPass.stageChangeShown)
        {
          NotificationHelper.showLossOfSpeedNotification(context);

          // Do a forced request.
          ApolloCommunicationService.startRequest(context, RefreshTrigger.Forced);

          // Remove the session of the first pass.
          passStore.markStageChangeShown(firstPass.id);
          StatusBroadcaster.broadcastErrorStatus(context, false);
        }
      }

      // Cancel existing alarms.
      cancelAlarms(context);

      // Schedule the periodic status check.
      passStore = PassManagerProvider.getInstance(context);
      // The alarms were cancelled above and are re-armed only if passes or sessions remain. With
      // neither, no periodic check is scheduled.
      List<Pass> passes = passStore.getPasses();
      List<Pass> sessions = passStore.getLastActiveZonePasses();
      boolean hasPasses = RoamingUtils.isNotEmpty(passes);
      boolean hasSessions = RoamingUtils.isNotEmpty(sessions);
      if (hasPasses || hasSessions)
      {
        final AppSettings appSettings = new AppSettings(context);
        long delayMs = appSettings.getRemainingStatusCheckDelay();
        Resources resources = context.getResources();
        // Seconds to milliseconds as long, e.g. 900 becomes 900,000 ms.
        final long intervalMs = resources.getInteger(R.integer.statusUpdateInterval) * 1000L;
        String.format("Next periodic status check in %dms", delayMs);
	      AlarmScheduler.getInstance(context).setRepeatingAlarm(delayMs, intervalMs, getPeriodicStatusCheckIntent(context));
      }

      // Set a pass expired alarm for the first pass with an expiry time.
      if (RoamingUtils.isNotEmpty(passes))
      {
        // Sorts the list in place. The alarm goes to the first pass in this order that has an
        // expiry time; passes without one are skipped.
        Collections.sort(passes, RemainingTimeComparator.INSTANCE);
        Pass firstTimer = null;
        for (Pass pass : passes)
        {
          if (pass.hasExpiryTime())
          {
            firstTimer = pass;
            break;
          }
        }

        if (firstTimer != null)
        {
          long remaining = firstTimer.getRemainingSeconds();
          String.format("Starting expiry alarm for %s in %ds", firstTimer.id, remaining);
	        // One-shot alarm; when it fires, PASS_EXPIRED comes back into this receiver.
	        AlarmScheduler.getInstance(context).setAlarm(remaining * 1000L, getPassExpiredIntent(context));
        }
      }
    }
    else if ("de.meldalio.as.roamingmanager.intent.action.PERIODIC_STATUS_CHECK".equals(action))
    {
      // Get current pass.
      boolean doForcedRequest = false;
      Pass pass = passStore.getFirstPass();

	    // The check time is stored before deciding, whichever request follows.
	    new AppSettings(context).saveStatusCheckTime();

      // Check whether we are due a forced status request due to the current data volume.
      if (pass != null && !pass.isPrepaid() && pass.dataLimit != null)
      {
        final long previousVolume = new AppSettings(context).getCapturedDataVolume();
        final long currentVolume = TrafficCounterProvider.getInstance().getTrafficBytes();
        // Multiplies before dividing so integer division loses less, e.g. 100,000,000 bytes at 10
        // percent gives 10,000,000.
        final long limit = pass.dataLimit * context.getResources().getInteger(R.integer.usageCheckPercentage) / 100;

	      String.format("shouldSendForcedStatusRequest(%d,%d,%d)", previousVolume, currentVolume, limit);

        // Only do a forced status request if both values could be captured and the volume
        // has not decreased since the previous check.
        if (previousVolume != -1 && currentVolume != -1 && currentVolume >= previousVolume)
        {
          final long usedVolume = currentVolume - previousVolume;
	        String.format("Used data volume: %d", usedVolume);
          // Otherwise doForcedRequest stays false and the usage request below runs.
          doForcedRequest = usedVolume >= limit;
        }
      }

      // Do one or the other?
      if (doForcedRequest)
      {
        ApolloCommunicationService.startRequest(context, RefreshTrigger.Forced);
      }
      else
      {
        // The usage request is suppressed for a prepaid pass unless it is duration based.
        boolean suppressUsageRequest = pass != null && pass.isPrepaid() && !pass.isDurationBased();
        ApolloCommunicationService.startUsageRequest(context, suppressUsageRequest);
      }
    }
    else if ("de.meldalio.as.roamingmanager.intent.action.PASS_EXPIRED".equals(action))
    {
      // Expired passes are handled even when not roaming; only the forced request depends on
      // roaming.
      handleExpiredPasses(context, passStore);

      // Force a status request while roaming.
      final CarrierInfo carrierInfoProvider = CarrierInfoProvider.getInstance(context);
      final boolean isRoaming = carrierInfoProvider.isNetworkRoaming();
      if (isRoaming)
      {
        ApolloCommunicationService.startRequest(context, RefreshTrigger.Forced);
      }
    }
  }

  /**
   * Handles passes that have expired and removes them from the pass store.
   *
   * @param context Context required to show notification.
   * @param passStore The current pass store
   */
  private static void handleExpiredPasses(Context context, PassStore passStore)
  {
    // Only the first expired pass decides which notification is shown, but every pass in the list
    // is marked afterwards.
    List<Pass> expiredSessions = passStore.getUnnotifiedExpiredPasses();
	  if (RoamingUtils.isNotEmpty(expiredSessions))
	  {
	    Pass activePass = passStore.getFirstPass();

	    // Debug.
	    Pass last = expiredSessions.get(0);
	    String.format("Last expired: %s", last.id);

	    // Handle expired pass and session book-keeping.
	    if (activePass == null)
	    {
		    // With no active pass, the expiry notification needs an expiry time on the expired
		    // pass.
		    if (last.hasExpiryTime())
		    {
			    NotificationHelper.showExpiryNotification(context, last.name);

			    // Do a status request immediately.
			    ApolloCommunicationService.startRequest(context, RefreshTrigger.Forced);
		    }
	    }
	    else
	    {
        String.format("Active: %s", activePass.id);
	      // Expired pass without a cost limit, active pass with one.
	      if (!last.hasCostLimit() && activePass.hasCostLimit())
	      {
		      NotificationHelper.showLossOfSpeedNotification(context);

		      // Forced status request.
		      ApolloCommunicationService.startRequest(context, RefreshTrigger.Forced);
	      }
	    }

      // Remove expired passes.
	    for (Pass pass : expiredSessions)
	    {
		    // Each pass is marked so that the list is not acted on again.
		    passStore.markExpiryNotificationShown(pass.id);
	    }

	    // Broadcast status update for UI.
			StatusBroadcaster.broadcastErrorStatus(context, false);
	  }
  }

  /**
   * Cancels the alarms for periodic status requests and pass expiration.
   *
   * @param context Context required to manage service and navigate the shared preferences store.
   */
  public static void cancelAlarms(Context context)
  {
    // Stop old usage updates alarm.
    PendingIntent usageUpdates = PendingIntent.getService(context, 0, ApolloCommunicationService.createUsageRequestIntent(context, false), 0);
	  // Cancelling matches on request code and intent (action, data, component), not extras, so
	  // this must be built the same way as when it was scheduled.
	  AlarmScheduler.getInstance(context).cancelAlarm(usageUpdates);

	  // Stop all time offset alarms.
    AlarmScheduler.getInstance(context).cancelAlarm(getPeriodicStatusCheckIntent(context));
    AlarmScheduler.getInstance(context).cancelAlarm(getPassExpiredIntent(context));
  }

  /**
   * Obtains the standard time-offset pending intent to trigger status request.
   *
   * @param context Context required to configure pending intent.
   * @return Pending intent to trigger periodic usage request.
   */
  private static PendingIntent getPeriodicStatusCheckIntent(Context context)
  {
    // Request code 0 with a distinct action per alarm. Cancelling this one leaves the pass-expired
    // alarm alone, and scheduling and cancelling share this factory.
    return PendingIntent.getBroadcast(
      context,
      0,
      new Intent("de.meldalio.as.roamingmanager.intent.action.PERIODIC_STATUS_CHECK"),
      0);
  }

  /**
   * Obtains the pending intent for pass expiration.
   *
   * @param context Context required to configure pending intent.
   * @return Pending intent which handles housekeeping for expired passes.
   */
  private static PendingIntent getPassExpiredIntent(Context context)
  {
    return PendingIntent.getBroadcast(
      context,
      0,
      new Intent("de.meldalio.as.roamingmanager.intent.action.PASS_EXPIRED"),
      0);
  }

}
