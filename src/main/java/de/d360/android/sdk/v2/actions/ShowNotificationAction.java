/*
 * Turns a campaign payload into an Android status bar notification and, once it is posted, records
 * what the app must act on when it is opened. parse reads the text, click behaviour, large icon
 * URL, sound, vibrate and lights flags, lock screen visibility and indirect-open time from the
 * payload. validate rejects non-notification assets, missing text and a foreground app, and
 * reports the reason as an event. execute resolves the indirect-open time, builds the notification
 * from a click intent, a delete intent and an optional downloaded icon, and posts it; only after a
 * successful post does it write the deeplink and indirect-open data to shared preferences. parse
 * must run before validate and execute, because both read only the fields it fills.
 */
package de.d360.android.sdk.v2.actions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.FileDownloader;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BigTextStyle;
import unnamed.NotificationBuilder;

public class ShowNotificationAction extends AbstractCampaignAction {
	
	/**
	 * Upper bound in pixels for both the width and the height of the downloaded large icon; larger
	 * images are not decoded.
	 */
	public static final int MAX_BIG_ICON_DIMENSION = 1024;
	
	/**
	 * Vibration is requested only if the app holds this permission when the notification is built.
	 */
	public static final String PERMISSION_VIBRATE = "android.permission.VIBRATE";
	
	/**
	 * These are the only sound, vibrate and lights types the builder acts on; any other type
	 * leaves that effect off even when it is enabled.
	 */
	public static final String SOUND_TYPE_DEFAULT = "default";
	public static final String VIBRATE_TYPE_DEFAULT = "default";
	public static final String LIGHTS_TYPE_DEFAULT = "default";
	
	/**
	 * Campaign notifications parameters.
	 */
	private String subject = null;
	private String message = null;
		
	private String assetAction = null;
	private String assetValue = null;
	private String customBigIcon = null;
	
	/**
	 * Non-zero means indirect-open data is stored after posting; zero means nothing indirect-open
	 * related is stored.
	 */
	private long indirectOpenTime = 0;
	
	private boolean soundEnabled = false; 
	private String soundType = SOUND_TYPE_DEFAULT; 
	private boolean vibrateEnabled = false; 
	private String vibrateType = VIBRATE_TYPE_DEFAULT; 
	private boolean lightsEnabled = false; 
	private String lightsType = LIGHTS_TYPE_DEFAULT;
	
	/**
	 * Kept on devices below Lollipop and whenever the payload gives no recognised visibility
	 * value.
	 */
	private int visibility = Notification.VISIBILITY_PRIVATE;
	
	/**
	 * Android notifications parameters
	 */
	public static final int NOTIFICATION_ID = 101;
	/**
	 * Compared case-insensitively with assetAction. openUrl opens assetValue as a URI,
	 * openDeeplink launches the app with assetValue as an extra, and any other action just
	 * launches the app.
	 */
	public static final String ACTION_OPEN_URL = "openUrl";
	public static final String ACTION_OPEN_DEEPLINK = "openDeeplink";
	public static final String LAUNCH_TYPE_PUSH_NOTIFICATION = "pushNotification";
	
	/**
	 * Extra keys under which the click intent carries the next-campaign-step callback and the
	 * campaign context.
	 */
	public interface IntentExtrasField {
		public static final String CAMPAIGN_CALLBACK_NAME = "d360_callback_name";
		public static final String CAMPAIGN_CALLBACK_VALUE = "d360_callback_value";
		public static final String CAMPAIGN_CONTEXT = "d360_campaign_context";
	};
		
	public ShowNotificationAction(JSONObject payload, JSONObject context) {
		super(payload,context);
	}

	@Override
	public boolean parse() {
		// The base parse fills the shared campaign fields (asset id and type, campaign ids, sender
		// ids, callbacks); the notification fields are read only when it succeeds.
		boolean result = super.parse();
		
		if(result && payload != null) {
			subject = payload.optString("subject",null);
			message = payload.optString("message",null);
			assetAction = payload.optString("assetAction",null);
			assetValue = payload.optString("assetValue",null);
			customBigIcon = payload.optString("customBigIcon",null);
			indirectOpenTime = payload.optLong("indirectOpenTime");
			
			// Dotted names are flat keys in the payload object, not nested paths. A missing
			// boolean key reads as false, so each effect stays off unless it is enabled
			// explicitly.
			soundEnabled = payload.optBoolean("sound.enabled");
			soundType = payload.optString("sound.type",SOUND_TYPE_DEFAULT);
			vibrateEnabled = payload.optBoolean("vibrate.enabled");
			vibrateType = payload.optString("vibrate.type",VIBRATE_TYPE_DEFAULT);
			lightsEnabled = payload.optBoolean("lights.enabled");
			lightsType = payload.optString("lights.type",LIGHTS_TYPE_DEFAULT);
			
			// The comparison is case-sensitive. For example, "public" gives VISIBILITY_PUBLIC, but
			// "PUBLIC" or a missing value stays private.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				visibility = Notification.VISIBILITY_PRIVATE;
				String visibilityValue = payload.optString("visibility",null);
				if("private".equals(visibilityValue)) {
					visibility = Notification.VISIBILITY_PRIVATE;
				} else if("public".equals(visibilityValue)) {
					visibility = Notification.VISIBILITY_PUBLIC;
				} else if("secret".equals(visibilityValue)) {
					visibility = Notification.VISIBILITY_SECRET;
				}
			}
			
			// The notification id used in events and stored in the context is this payload's asset
			// id.
			notificationId = assetId;
		}
		// Runs even when the base parse failed, so a notification id set earlier still reaches the
		// context, which may later be serialised into the click intent.
		if(notificationId != null) {
			try {
				context.put("notificationId", notificationId);
			} catch (JSONException e) {
				D360Log.w("ShowNotificationAction::parse() can't add notificationId to context");
			}
		}
		
		return result;
	}
	
	@Override
	public boolean validate() {
		boolean result = true;
		String 	notificationNotShownError = null;
		
		// The checks run in order and each failure overwrites the error text, so only the last
		// failing check is reported. For example, a wrong assetType together with a missing
		// message reports "No subject or message".
		if(!"notification".equals(assetType)) {
			result = false;
			notificationNotShownError = "Wrong assetType";
		}
		
		if(subject == null || message == null) {
			result = false;
			notificationNotShownError = "No subject or message";
		}
		
		// A foreground app always fails validation, and the error text tells a locked screen apart
		// from a visible app. Without an application state service this check is skipped.
		if(D360SdkInternalCore.getApplicationStateService()!=null && D360SdkInternalCore.getApplicationStateService().isApplicationInForeground()) {
			if(D360SdkInternalCore.getApplicationStateService().isScreenLocked()) {
				notificationNotShownError = "App is open under locked screen";			
			} else {
				notificationNotShownError = "App is visible";
			}
			result = false;
		}
		
		if(notificationNotShownError!=null) {
			// One not-shown event is sent per failed validate, carrying all the campaign and
			// sender ids.
			D360Events.getInstance().ntfNotificationNotShown(notificationId,campaignId,campaignStepId,fullCampaignStepId,senderId,announcerNotificationId,notificationNotShownError);
		}
		return result;
	}

	@Override
	public boolean execute() {
		// Must run first, because storeToSharedPreferences decides on the indirectOpenTime
		// resolved here.
		setupIndirectOpenTime();
		// 1. Build and show notification
		NotificationBuilder notificationBuilder = setupNotification();
		// A null builder (no click intent) or a foreground app makes showNotification return
		// false, so nothing is stored.
		if(showNotification(notificationBuilder)) {
			// 2. Store parameters into the shared preferences
			storeToSharedPreferences();
		}
		// execute reports success even when no notification was posted.
		return true;
	}
	
	private NotificationBuilder setupNotification() {
		NotificationBuilder notificationBuilder = null;

		// Without a click intent no builder is made, and setupNotification returns null.
		PendingIntent notificationPendingIntent = setupNotificationIntent();
		PendingIntent cancelIntent = setupCancelIntent();
		
		Bitmap bigIcon = setupBigIcon();
						
		// Zero means no icon was configured, so the application's own icon is used instead.
		int notificationSmallIcon = D360SdkInternalCore.getNotificationSmallIcon();
		if(notificationSmallIcon == 0 && D360SdkInternalCore.getApplicationContext()!=null) {
			notificationSmallIcon = D360SdkInternalCore.getApplicationContext().getApplicationInfo().icon;
		}
		
		if(notificationPendingIntent != null) {
			
	        notificationBuilder = new NotificationBuilder(D360SdkInternalCore.getApplicationContext())
	        	.setSmallIcon(notificationSmallIcon)
                .setContentTitle(subject)
                .setStyle( new BigTextStyle().setBigText(message) )
                .setContentText(message);
	        
	        notificationBuilder.setContentIntent(notificationPendingIntent);
	        
	        if(cancelIntent!=null)
	        {
		        D360Log.i("(ShowNotificationAction#setupNotification()) " +
		        	"Attaching CANCEL INTENT handler");
	        	notificationBuilder.setDeleteIntent(cancelIntent);
	        }
	        if(bigIcon!= null) notificationBuilder.setLargeIcon(bigIcon);
	        
	        // Auto cancel the notification when the user clicks on it
	        notificationBuilder.setAutoCancel();

	        // Flags combine by OR. For example, sound enabled with type "default" plus lights
	        // enabled gives DEFAULT_SOUND | DEFAULT_LIGHTS, while an enabled effect with any other
	        // type adds nothing.
	        int defaults = 0;
	        
	        if(soundEnabled && SOUND_TYPE_DEFAULT.equals(soundType))
	        	defaults |= Notification.DEFAULT_SOUND;
	        
	        if(vibrateEnabled && VIBRATE_TYPE_DEFAULT.equals(vibrateType) && D360SdkInternalCore.checkPermission(PERMISSION_VIBRATE))
	        	defaults |= Notification.DEFAULT_VIBRATE;
	        
	        if(lightsEnabled && LIGHTS_TYPE_DEFAULT.equals(lightsType))
	        	defaults |= Notification.DEFAULT_LIGHTS;
	        
	        notificationBuilder.setDefaults(defaults);
	        // Visibility is applied only on Lollipop and later, matching where parse reads it.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        	notificationBuilder.setVisibility(visibility);
	        }
		}		
		
		return notificationBuilder;
	}
	
	private PendingIntent setupNotificationIntent() {
		Context applicationContext = D360SdkInternalCore.getApplicationContext();
		// The application context is used here without a null check, unlike in setupNotification.
		PackageManager packageManager = applicationContext.getPackageManager(); 
        Intent notificationIntent = null;
        PendingIntent notificationPendingIntent = null;
        
        // openUrl with no assetValue leaves the intent null, so there is no pending intent and no
        // notification.
        if(ACTION_OPEN_URL.equalsIgnoreCase(assetAction)) {
  			if(assetValue!=null) { 
  				notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(assetValue));  				
  			}
        } else {
        	if(packageManager!=null) {
                notificationIntent = packageManager.getLaunchIntentForPackage(applicationContext.getPackageName());

                // Without a launch activity there is nothing to open, so no click intent is made.
                if(notificationIntent == null) return null;
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK on
                // Honeycomb and later, or CLEAR_TOP on older versions, keeps the launch activity
                // from stacking on an existing task.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);                
                } else {
                	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
        	}
        }

        if(notificationIntent!=null) {
  			// The deeplink travels as this extra and, after posting, also in shared preferences.
  			if((ACTION_OPEN_DEEPLINK.equalsIgnoreCase(assetAction)) && (assetValue!=null)) {
  				notificationIntent.putExtra(ACTION_OPEN_DEEPLINK, assetValue);
  			}
  			
  			// These extras let the opened activity detect a push-notification launch and the
  			// campaign it came from.
  			notificationIntent.putExtra("LAUNCH_TYPE", LAUNCH_TYPE_PUSH_NOTIFICATION);

  			if(senderId!=null)
  				notificationIntent.putExtra("senderId", senderId);
  			if(assetId!=null)
  				notificationIntent.putExtra("notificationId", assetId);
  			if(campaignId!=null)
  				notificationIntent.putExtra("campaignId", campaignId);
  			if(campaignStepId!=null)
  				notificationIntent.putExtra("campaignStepId", campaignStepId);
  			if(fullCampaignStepId!=null)
  				notificationIntent.putExtra("campaignFullStepId", fullCampaignStepId);

   			// Adds the next-campaign-step callback, if there is one, to the same intent.
   			addRemoteClickCallback(notificationIntent);

  			// Request code 0 is shared by all notifications, so the pending intent matches the
  			// previous one, which is cancelled and replaced.
  			notificationPendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        
		return notificationPendingIntent;
	}	

	private PendingIntent setupCancelIntent() {
		
		// Targets the request service, which receives "notification:cancel" with the same ids when
		// the user dismisses the notification.
		Intent cancelIntent =  new Intent(D360SdkInternalCore.getApplicationContext(),D360RequestService.class);
        cancelIntent.putExtra("action", "notification:cancel");
        cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
		if(this.senderId!=null)	cancelIntent.putExtra("senderId",this.senderId);
		if(this.assetId != null) cancelIntent.putExtra("notificationId",this.assetId);
		if(this.campaignId != null) cancelIntent.putExtra("campaignId",this.campaignId);
		if(this.campaignStepId != null) cancelIntent.putExtra("campaignStepId",this.campaignStepId);
		if(this.fullCampaignStepId!= null) cancelIntent.putExtra("campaignFullStepId",this.fullCampaignStepId);
		
		// Request code 0 with FLAG_CANCEL_CURRENT replaces the delete intent of any earlier
		// notification, just as for the click intent.
		return PendingIntent.getService(D360SdkInternalCore.getApplicationContext(), 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	private Bitmap setupBigIcon() {
		Bitmap bigIcon = null;

		// A large icon is loaded only on Honeycomb or later and only for a URL longer than 10
		// characters; otherwise the notification has no large icon.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
				customBigIcon != null &&
				customBigIcon.length() > 10) {
			FileDownloader fileDownloader = new FileDownloader(customBigIcon,"customIcons");
			FileModel result = fileDownloader.download();
			if(result != null) {
				File file = new File(result.getPath());
				D360Log.i("(ShowNotificationAction#setupBigIcon()) customBigIcon file size: " + file.length());
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
				// without allocating pixels, so oversized images are rejected cheaply. For
				// example, 1200x800 fails because 1200 exceeds 1024, and any file above 524288
				// bytes (512 KiB) fails whatever its dimensions.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(result.getPath(),options);
				D360Log.i("(ShowNotificationAction#setupBigIcon()) customBigIcon dimension: " + options.outWidth + "x" + options.outHeight);
				// Only decode icons within the dimension and file size limits
				if(MAX_BIG_ICON_DIMENSION >= options.outWidth &&
						MAX_BIG_ICON_DIMENSION >= options.outHeight &&
						file.length() <= 524288L)
					bigIcon = BitmapFactory.decodeFile(result.getPath());
				// The downloaded file is marked for removal whether or not it was decoded, and the
				// storage GC is run, so the icon is kept only as the in-memory bitmap.
				result.setToRemove(true);
				FileDataSource.getInstance().update(result);
				D360SdkInternalCore.runFilesStorageGC();
			}
		}		

		return bigIcon;
	}
	
	private void setupIndirectOpenTime() {
		// openUrl turns indirect-open tracking off by forcing zero, which makes
		// storeToSharedPreferences skip it.
		if(ACTION_OPEN_URL.equalsIgnoreCase(assetAction)) {
			indirectOpenTime = 0;
		} else {
			// Payload value first, then campaign context, then the stored default
			if(0 == indirectOpenTime && context.has("indirectOpenTime")) {
				indirectOpenTime = context.optLong("indirectOpenTime");
				D360Log.i("(ShowNotificationAction#setupIndirectOpenTime()) " +
					"Indirect open time set from campaign payload");
			}			
			if(0 == indirectOpenTime) {
				D360Log.i("(ShowNotificationAction#setupIndirectOpenTime()) " +
					"Default indirect open time used");
				indirectOpenTime = D360SdkInternalCore.getD360SharedPreferences().getDefaultIndirectOpenTimeout();
			}
		}
	}


	protected boolean showNotification(NotificationBuilder notificationBuilder) {
		if(notificationBuilder != null) {
			NotificationManager notificationManager = (NotificationManager) D360SdkInternalCore.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			if(notificationManager != null) {
				// one more check
				if(D360SdkInternalCore.getApplicationStateService()==null || !D360SdkInternalCore.getApplicationStateService().isApplicationInForeground()) {
					// Every campaign notification uses the same id, so posting replaces any
					// earlier campaign notification still on screen.
					notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
					return true;
				} else {	
					D360Log.i("(ShowNotificationAction#showNotification()) " +
							"Not displaying notification, because application is currently visible to user");
				}
			}
		}
		return false;
	}

	
	protected void addRemoteClickCallback(Intent intent) {
		if(D360SdkInternalCore.getEventsService()!=null) {
			// Only the first entry keyed "nextCampaignStep" is attached, with its JSON value and
			// the whole campaign context as strings. Other callbacks are ignored, and nothing is
			// added without an events service.
			for(Map.Entry<String, JSONObject> entry : ((Map<String, JSONObject>) remoteCallbacks).entrySet()) {
				if(entry.getKey()!=null) {
					if(entry.getKey().equals("nextCampaignStep")) {
						intent.putExtra(ShowNotificationAction.IntentExtrasField.CAMPAIGN_CALLBACK_NAME, entry.getKey());
						intent.putExtra(ShowNotificationAction.IntentExtrasField.CAMPAIGN_CALLBACK_VALUE, entry.getValue().toString());
						intent.putExtra(ShowNotificationAction.IntentExtrasField.CAMPAIGN_CONTEXT, context.toString());
						break;
					}
				}
			}	
		}
	}

	private void storeToSharedPreferences() {
		// The deeplink is kept in preferences as well as in the intent extra; it is the value the
		// debug report lists as waiting for execution.
		if((ACTION_OPEN_DEEPLINK.equalsIgnoreCase(assetAction)) && (assetValue!=null)) {
			D360SdkInternalCore.getD360SharedPreferences().setDeeplink(assetValue);
		}
		// The timeout, the posting time and all campaign and sender ids are written together, so
		// later indirect-open handling has both the window start and the ids of this notification.
		if(0 != indirectOpenTime) {
			long currentTimestamp = D360Date.getTimestampFromDate(new Date());
			D360SdkInternalCore.getD360SharedPreferences().setNotificationIndirectTimeout(indirectOpenTime);
			D360SdkInternalCore.getD360SharedPreferences().setNotificationTimestamp(currentTimestamp);
			D360SdkInternalCore.getD360SharedPreferences().setIndirectOpenCampaignId(campaignId);
			D360SdkInternalCore.getD360SharedPreferences().setIndirectOpenCampaignStepId(campaignStepId);
			D360SdkInternalCore.getD360SharedPreferences().setIndirectOpenCampaignFullStepId(fullCampaignStepId);
			D360SdkInternalCore.getD360SharedPreferences().setIndirectOpenNotificationId(assetId);
			D360SdkInternalCore.getD360SharedPreferences().setIndirectOpenSenderId(senderId);

			D360SdkInternalCore.getD360SharedPreferences().setIndirectOpenAnnouncerNotificationId(announcerNotificationId);
		}
	}
}
