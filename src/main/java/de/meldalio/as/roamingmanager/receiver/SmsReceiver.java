package de.meldalio.as.roamingmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;
import de.meldalio.as.roamingmanager.ui.SettingsMainActivity;

import unnamed.AppVersionHelper;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.IntentLogger;
import unnamed.LegacySmsMessage;
import unnamed.NotificationHelper;
import unnamed.NotificationType;
import unnamed.PduSmsMessage;
import unnamed.RefreshTrigger;
import unnamed.RoamingUtils;
import unnamed.SmsMessage;

/**
 * Receives SMS messages from the operator.
 */
public class SmsReceiver extends BroadcastReceiver
{

  /** {@inheritDoc} */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    IntentLogger.logIntent(intent);

    String messageBody = null;

    // For unsupported operators nothing is read and no request is started.
    if (AppVersionHelper.isSupportedOperator(context))
    {
      // ---get the SMS message passed in---
      if (intent != null && intent.hasExtra("pdus"))
      {
        final Bundle bundle = intent.getExtras();
        // A long SMS arrives as several PDUs, each a byte array, in order.
        Object[] pdus = (Object[]) bundle.get("pdus");

        SmsMessage[] messages = new SmsMessage[pdus.length];
        for (int i = 0; i < messages.length; i++)
        {
          byte[] pdu = (byte[]) pdus[i];
          // Build.VERSION.SDK is a string; below DONUT the legacy parser is used.
          messages[i] = Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.DONUT ? new LegacySmsMessage(pdu) : new PduSmsMessage(pdu);
        }

        StringBuilder body = new StringBuilder();
        for (final SmsMessage sms : messages)
        {
          String senderAddress = sms.getSenderAddress();
          String smsBody = sms.getMessageBody();
          String.format("Message received from %s: %s", senderAddress, smsBody);

          // Collect messages from operator numbers.
          boolean isOperatorNumber = false;
          // Only bodies from the system number, or from the listed numbers in developer mode, are
          // joined. If none match, the body is empty and no request follows.
          if (context.getString(R.string.systemNumber).equals(senderAddress))
          {
            isOperatorNumber = true;
          }
          else if (context.getResources().getBoolean(R.bool.developerMode) &&
            (senderAddress.contains("5550100001") ||
              senderAddress.contains("5550100002") ||
              senderAddress.contains("5550100003") ||
              senderAddress.contains("5550100004")))
          {
            isOperatorNumber = true;
          }

          if (isOperatorNumber)
          {
            body.append(smsBody);
          }
        }

        messageBody = body.toString();
      }

      // Debug mode allows offer messages to be faked.
      if (context.getResources().getBoolean(R.bool.developerMode) && messageBody != null)
      {
        // In developer mode a keyword or a leading digit fakes a notification; several may fire
        // for one message.
        if (messageBody.contains("hoffer") || messageBody.startsWith("1"))
        {
          String country = RoamingUtils.isLargeScreen(context) ? "in Germany" : "in Hungary";
          NotificationHelper.showOfferNotification(context, country);
        }
        if (messageBody.contains("hexpiry") || messageBody.startsWith("2"))
        {
          String passName = RoamingUtils.isLargeScreen(context) ? "Travel & Surf Daily S" : "Daypass S";
          NotificationHelper.showExpiryNotification(context, passName);
        }
        if (messageBody.contains("hslow") || messageBody.startsWith("3"))
        {
          NotificationHelper.showLossOfSpeedNotification(context);
        }
      }

      // Do forced status request in response to every SMS.
      if (!TextUtils.isEmpty(messageBody))
      {
        ApolloCommunicationService.startRequest(context, RefreshTrigger.Forced);

        // Hand over to Exposé handling.
        CarrierInfo carrierProvider = CarrierInfoProvider.getInstance(context);
        boolean isRoaming = carrierProvider.isNetworkRoaming();
        if (isRoaming)
        {
          // Trailing spaces of the joined body select the behaviour. 1 does nothing. 3 shows the
          // notification and falls through. Any other count, including 0, only aborts the
          // broadcast.
          int spaces = countTrailingSpaces(messageBody);
          switch (spaces)
          {
            case 1:
              // Full speed restored message, do nothing.
              break;

            case 3:
              // Exposé notification, shown whether or not a pass is active.
              NotificationHelper.showNotification(context, NotificationType.EIGHTY_PERCENT, null, SettingsMainActivity.isAutoConnectEnabled(context));
              // Fall through.

            default:
              if (!RoamingUtils.isLargeScreen(context))
              {
                // Stop the activity manager from distributing the message further.
                try
                {
                  // On large screens the broadcast is never aborted. Any exception from aborting
                  // is ignored.
                  abortBroadcast();
                }
                catch (Exception e)
                {
                }
              }

              break;
          }
        }
      }
    }
  }

  /**
   * Counts how many spaces there are at the end of the message body.
   *
   * @param smsBody The message body.
   * @return Number of spaces at the end of the sms message body.
   */
  private static int countTrailingSpaces(String smsBody)
  {
    // Counts only ' ' characters, not other whitespace. Null or empty gives 0, and "abc   " gives
    // 3.
    int count = 0;
    if (!TextUtils.isEmpty(smsBody))
    {
      char[] array = smsBody.toCharArray();
      for (int i = array.length - 1; i >= 0; i--)
      {
        if (array[i] == ' ')
        {
          count++;
        }
        else
        {
          break;
        }
      }
    }

    return count;
  }

}
