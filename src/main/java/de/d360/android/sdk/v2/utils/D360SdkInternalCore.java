package de.d360.android.sdk.v2.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.actions.ShowNotificationAction;
import de.d360.android.sdk.v2.activities.AbstractActivityForOverlay;
import de.d360.android.sdk.v2.activities.D360DisplayOverlayActivity;
import de.d360.android.sdk.v2.broadcast.ScreenLockReceiver;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.interfaces.D360DeeplinkCallbackInterface;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.Queue;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.sdk.Container;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.sdk.Version;
import de.d360.android.sdk.v2.sdk.session.Session;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.CustomerDataUtil;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.QueueMessageDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.UrlMappingDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;

import java.util.Date;

/**
 * 360dialog SDK public core methods and properties.
 *
 */
public class D360SdkInternalCore {

    public static boolean executeUnsafeOperations = false;

    public static boolean unsafeOperationsExecuted = false;

    /**
     * Overlay activity instance.
     */
    public static AbstractActivityForOverlay ovlInstance = null;

    /**
     * SDK configuration result object.
     */
    private static D360ConfigContext configContext = null;

    /**
     * SDK services Container.
     */
    private static Container sContainer;

    /**
     * Current Application Context.
     */
    private static Context applicationContext = null;

    /**
     * Initialization intent.
     */
    private static Intent launchIntent = null;

    /**
     * Deeplink url contains raw data set via URL scheme (ex: mysportapp://productcard?id=52)
	 */
	protected static String mDeeplink = null;

    /**
     * De-serialized shared preferences object.
	 */
	private static D360SharedPreferences sharedPreferencesModel = null;

    /**
     * De-serialized external storage object.
	 */
	private static ExternalStorage externalStorageModel = null;

    /**
     * Queueing service.
	 */
	private static Queue queueService = null;

    /**
     * Events service.
	 */
	private static D360Events eventsService = null;

    /**
     * Application State Service.
	 */
	private static ApplicationState applicationStateService = null;

    /**
     * Session Service.
     */
    private static Session sessionService = null;

    /**
     * 360dialog API key.
	 */
	private static String apiKey = null;

    /**
     * Google Cloud Message sender id.
	 */
	private static String gcmSender = null;

    /**
     * Flag set to true if SDK is running within updated app instance.
     */
    private static boolean appIsUpdated = false;

    /**
     * Small Icon that will be used as small icon for notifications.
     */
    private static int notificationSmallIconResource = 0;

    /**
     * When a user uses a notification to open the app, an extra is added on the intent we receive.
     */
    private static boolean appOpenedFromNotification = false;

    /**
     * Flag set to true if indirect open has been detected.
     */
    private static boolean indirectOpenDetected = false;

    /**
     * Default timeout for tracking indirect opens.
     */
    public static final int DEFAULT_INDIRECT_OPEN_TIMEOUT = 1800;

    /**
     * Intent extra key holding the launch type.
     */
    public static final String LAUNCH_TYPE_STRING = "LAUNCH_TYPE";

    /**
     * Salt used for hashing.
	 */
	public static final String D360_SDK_HASHING_SALT = "YOUR_SDK_HASHING_SALT";

    /**
     * Setting default value for indirect open.
     */
    public static void setDefaultSdkValues() {
        // Preferences must be initialized first, otherwise this fails with a NullPointerException.
        sharedPreferencesModel.setDefaultIndirectOpenTimeout(DEFAULT_INDIRECT_OPEN_TIMEOUT);
    }

    /**
     * Static instance of the CRM Registration service.
     */
    private static CrmRegistrationService crmRegistrationService = null;

    public static D360ConfigContext getConfigContext() {
        return configContext;
    }

    /**
     * Stores intent after start-up.
     */
    public static void setLaunchIntent(Intent launchIntent) {
        if (launchIntent != null) {
            // The intent is copied, so later changes by the caller to its own intent do not reach
            // the stored extras or data.
            D360SdkInternalCore.launchIntent = new Intent(launchIntent);
            D360SdkInternalCore.getApplicationStateService().onSetIntent();
        }
    }

    /**
     * Initializes SDK for the given application.
     *
     * @param application <code>Application</code> instance.
     * @param configContext Configuration object provided by the user when initializing the 360dialog SDK
     */
    public static void init(Application application, D360ConfigContext configContext)
    {
        // A second init is logged and ignored, so the services, the receiver and the GC request
        // happen once per process.
        if(applicationContext != null) {
            D360Log.e("(D360SdkInternalCore#init()) " + "Double SDK initialization!");
        } else if(application == null) {
            D360Log.e("(D360SdkInternalCore#init()) " + "Application instance is NULL!");
        } else {
            D360Log.i("(D360SdkInternalCore#init()) App initialization. SDK Version: " + Version.getSdkVersion());
            // Only the application context is kept. Holding the Application here does not tie the
            // static field to a single activity.
            applicationContext = application.getApplicationContext();

            if(configContext != null) {
                D360SdkInternalCore.configContext = configContext;
            }

            // XML resources must be parsed before the services start, because initSdkServices()
            // hashes apiKey and the environment must be set first.
            parseXmlResources();
            initSdkServices();

            if (crmRegistrationService != null && !crmRegistrationService.isRegistered()) {
                crmRegistrationService.register(application);
            }

            runFilesStorageGC();
        }
    }

    /**
     * Invokes a Garbage Collector method for the files storage
     * by sending an intent to the request service.
     */
    public static void runFilesStorageGC() {
        Intent intent = new Intent(applicationContext, D360RequestService.class);
        intent.setAction("de.d360.android.sdk.v2.run.files.storage.gc");
        // The GC runs in the request service, off the calling thread. applicationContext must be
        // set.
        applicationContext.startService(intent);
    }

    /**
     * Used to standardize an activity onResume trigger. When applied, the developer should call this method on every
     * onResume() trigger passing a reference to the current instance.
     *
     * @param context Current instance of the onResumed () activity that is using SDK functionality
     */
    public static void onActivityResume (Activity context){
        cancelNotification();
        //update display parameters
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.updateWindowDimension(context);


        if (context != null){
            D360Log.i("(D360Sdk#onResume()) Resuming activity: " + context.getClass().getName());
        }

        if(getApplicationStateService() != null){
            getApplicationStateService().onActivityResume(context);
        }

        // queue install referrer event if it was not queued yet
        if ((getD360SharedPreferences() != null) && (!getD360SharedPreferences().getInstallReferrerEventQueued())) {
            String referrer = getD360SharedPreferences().getPlayStoreReferrer();
            String store = getD360SharedPreferences().getInstallReferrerStore();
            // The referrer event is handed over on every resume until the preference marks it as
            // queued.
            int versionGoogleApi = GcmService.getGooglePlayServicesVersion();
            getEventsService().appInstallReferrerReceived(referrer, store, versionGoogleApi);
        }
    }

    /**
     * Used to standardize the events trigger that are dispatched on opening the application.
     * This method needs to be manually called by the developer.
     */
    public static void onApplicationOpened() {

        if ((crmRegistrationService != null) && (!crmRegistrationService.isRegistered()) ) {
            crmRegistrationService.register(getApplicationContext());
        }

        D360Log.i("(D360Sdk#onApplicationOpened()) " + "Track start events");
        // The order matters. parseActivityIntentExtras() sets appOpenedFromNotification, which
        // checkIndirectOpenTimeout() and the tracking read. setupDeepLink() must fill mDeeplink
        // before trackStartEvents() sends it and may run it.
        parseActivityIntentExtras();
        checkIndirectOpenTimeout();
        setupDeepLink();

        trackStartEvents();

        if (queueService != null) queueService.onApplicationOpened();
        // Shows the overlay queued for this session's start and lets later ones start at once.
        onDispatchUiOperations();
    }

    /**
     * Used to standardize an activity onStop trigger. When applied, the developer should call this method on every
     * onStop() trigger passing a reference to the current instance.
     */
    public static void onActivityStop (Activity context){
        if (context != null){
            D360Log.i("(D360Sdk#onStop()) Stopping activity: " + context.getClass().getName());
        }
        if (getApplicationStateService() != null) {
            getApplicationStateService().onActivityStop(context);
        }
    }

    public static void onWindowFocusChanged(Activity context, boolean hasFocus) {
        if (getApplicationStateService() != null) {
            getApplicationStateService().onActivityFocusChanged(context, hasFocus);
        }
    }

    /**
     * Used to standardize the tracking that an application has been closed.
     */
    public static void onApplicationClosed () {
        // The session ends here. State is reset after the close event is tracked and the queue is
        // told, so those steps still see the current instance.
        ovlAtStartDisplayed = false;

        //reset flag that might be left open when application was in background
        if (getApplicationStateService() != null) {
            getApplicationStateService().setDispatchUiOperationCalled(false);
        }
        D360SdkInternalCore.trackAppClosed();
        if (queueService != null) queueService.onApplicationClosed();
        D360SdkInternalCore.resetCurrentInstance();
    }

    /**
     * Flag to record if first start overlay was displayed
     */
    private static boolean ovlAtStartDisplayed = false;

    /**
     * Displays the first start overlay or a queued overlay, once per application session.
     */
    public synchronized static void onDispatchUiOperations() {

        if (getApplicationStateService() != null) {
            getApplicationStateService().setDispatchUiOperationCalled(true);
        }

        // The overlay runs at most once per application session. onApplicationClosed() resets the
        // flag.
        if(!ovlAtStartDisplayed) {

            ovlAtStartDisplayed = true;

            if (!crmRegistrationService.isRegistered() && RequestUtils.hasInternetConnection()) {
                Intent intent = new Intent(getApplicationContext(), D360DisplayOverlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("performAction", "firstStart");
                getApplicationContext().startActivity(intent);
            } else {
                //there is pending overlay for user session start

                AssetQueueModel overlay = null;

                //check if application was opened from notification
                if (appOpenedFromNotification || indirectOpenDetected) {
                    // The lookup order is: notification-triggered overlay first (only for
                    // notification opens), then next-start, then "now" while a first-start overlay
                    // is awaited. The last record of each alias is used.
                    overlay = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
                    if (overlay == null) {
                        overlay = AssetQueueDataSource.getInstance().getLastRecord("nextStart");
                    }
                }

                //overlays ready to be displayed on next start
                if (overlay == null) {
                    overlay = AssetQueueDataSource.getInstance().getLastRecord("nextStart");
                }

                //check trigger now queue
                if ((overlay == null) && (getApplicationStateService() != null) && (getApplicationStateService().isWaitingFirstStartOverlay()) ) {
                    overlay = AssetQueueDataSource.getInstance().getLastRecord("now");
                    // The waiting flag is cleared even when no "now" overlay is found, so this
                    // lookup happens once.
                    getApplicationStateService().setWaitingFirstStartOverlay(false);
                }

                //check if any overlay is available for display on first start and display it
                if (overlay != null) executeQueuedOverlay(overlay);
            }
        }
    }

    /**
     * Get instance of the specified service.
     *
     * @param serviceName Name of the service or its interface
     * @return object representing service instance. It may be null if no implementation of the requested service can
     * be found
     */
    public static Object getService(String serviceName) {
        if (sContainer != null) {
            return sContainer.get(serviceName);
        }
        return null;
    }

	protected static void initSdkServices() {
        //init environment
        new D360Config();

        sContainer = new Container();

        CustomerDataUtil customerUtility = new CustomerDataUtil(applicationContext);

        // initialize required services for managing overlays
        applicationStateService = ApplicationState.getInstance();

        //Initialize singleton of shared preferences database
        //if there is an instance, database has been initialized otherwise return null
        sharedPreferencesModel = D360SharedPreferences.getInstance();
        // An instance that is not initialized is treated as absent, so the erase check above sees
        // no registration state. getD360SharedPreferences() fetches the singleton again later.
        if(!sharedPreferencesModel.isInitialized()) {
            sharedPreferencesModel = null;
        }

        // Erase stored SDK data if a registered instance is now initialized with a different apiKey
        if (executeUnsafeOperations) {
            D360Log.d("D360SdkInternalCore::initSdkServices: Entering unsafe SDK mode");

            //Detect new customer.
            //Clean previous data if new customer detected.
            String oldApiKeyHash = customerUtility.getCustomerInfo();
            String newApiKeyHash = customerUtility.hashString(apiKey);

            // If log in process is completed on server, clean old user data.
            // The stored registration state is read back as a string and turned into the enum. It
            // stays null when preferences are missing or hold no state, and then the instance
            // counts as not registered.
            CrmRegistrationService.State crmRegistrationState = sharedPreferencesModel == null || sharedPreferencesModel.getCrmRegistrationState() == null ? null : CrmRegistrationService.State.valueOf(sharedPreferencesModel.getCrmRegistrationState());
            boolean isRegistered = crmRegistrationState == CrmRegistrationService.State.REGISTERED ? true : false;

            if (isRegistered) {
                // Data is erased only for an instance that is already registered and whose stored
                // key hash is missing or differs from the hash of the current key. An unregistered
                // instance keeps its data even when the key changes.
                if (oldApiKeyHash == null || !oldApiKeyHash.equals(newApiKeyHash)) {
                    D360Log.d("D360SdkInternalCore::initSdkServices: Starting ERASE!");
                    performUnsafeOperations(true);
                }
            }
        }
        // The key hash is persisted only after the comparison above, so the next start compares
        // against this key. Moving it earlier would make the hashes always match and the erase
        // would never run.
        customerUtility.persistCustomerInfo(apiKey);

        //Deserialize storage
        externalStorageModel = ExternalStorage.getInstance();


        //Touch to init values
        externalStorageModel.isDeveloperDebug();
        externalStorageModel.hasDeviceId();
        externalStorageModel.hasPersonId();

        //Init required singletons
        queueService = Queue.getInstance();
        eventsService = D360Events.getInstance();
        sessionService = Session.getInstance();

        //Create instance of the credentials service.
        crmRegistrationService = new CrmRegistrationService();

        //Init the registration service now
        crmRegistrationService.init();

        //apply privacy settings
        try {
            // A failure in the privacy settings is logged and does not stop initialization.
            D360SdkInternalCore$PrivacySettings.applyCustomerValues();
        } catch (IllegalAccessException e) {
            D360Log.e("(D360SdkInternalCore#initSdkServices()) Exception caught: " + e.getMessage());
        }

        //Listen for screen on/off state changes.
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

        ScreenLockReceiver screenLockReceiver = new ScreenLockReceiver();
        // The receiver is registered on the application context. init runs once, so this receiver
        // is registered once per process.
        applicationContext.registerReceiver(screenLockReceiver, screenStateFilter);

        //Cancel notifications
        cancelNotification();
    }

    public static CrmRegistrationService getCrmRegistrationService () {
        return crmRegistrationService;
    }

    private static void cancelNotification() {
        //PUSH NOTIFICATION:
        if (applicationContext != null) {
            //check if user has upgraded the app to a new version
            AppInstanceInfo.checkIfAppInstanceWasUpdated(configContext);

            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling a notification id that is not showing has no effect.
            notificationManager.cancel(ShowNotificationAction.NOTIFICATION_ID);
        }
    }

    /**
     * Parse application level xml values used to configure the SDK
     */
    protected static void parseXmlResources() {
        if(applicationContext == null) {
            D360Log.e("(D360SdkInternalCore#init()) ApplicationContext instance is NULL!");
        } else {
            // Parse API Key from resources
            apiKey = applicationContext.getString(R.string.d360_api_key);
            // Empty strings are normalised to null, so callers only need a null check.
            if(apiKey == null || apiKey.isEmpty()) {
                apiKey = null;
                D360Log.e("(D360SdkInternalCore#parseXmlResources()) " + "Critical Error: XML field d360_api_key must be defined");
            }

            // Parse GCM Sender from resources
            gcmSender = applicationContext.getString(R.string.d360_gcm_sender);
            if(gcmSender == null || gcmSender.isEmpty()) {
                gcmSender = null;
                D360Log.e("(D360SdkInternalCore#parseXmlResources()) " + "Critical Error: XML field d360_gcm_sender must be defined");
            }

            // Parse environment from resources
            String appEnvironment = applicationContext.getString(R.string.d360_app_env);
            if(appEnvironment == null || appEnvironment.isEmpty()) {
                appEnvironment = null;
                D360Log.e("(D360SdkInternalCore#parseXmlResources()) " + "Critical Error: XML field d360_app_env must be defined");
            }

            if(appEnvironment != null) {
                D360Config.setEnv(appEnvironment);
            }

            try {
                // The metadata of this package is read. NameNotFoundException leaves the icon at
                // 0.
                ApplicationInfo ai = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);

                //check if application has defined small icon resource in android manifest
                Object notificationResource = null;
                if ((ai != null) && (ai.metaData != null)) {
                    notificationResource = ai.metaData.get("d360_small_notification_icon");
                }

                if (notificationResource != null) {
                    // The manifest value must be an integer resource id. Any other type ends in
                    // the ClassCastException branch, and the icon stays 0.
                    notificationSmallIconResource = (Integer)notificationResource;
                    D360Log.i("(D360SdkInternalCore#parseXmlResources()) Custom small notification icon set to resourceId: " + notificationResource);
                }
            } catch (PackageManager.NameNotFoundException e) {
                D360Log.e("(D360SdkInternalCore#parseXmlResources()) " + "Can't get metadata from AndroidManifest.xml");
            } catch (ClassCastException e) {
                D360Log.e("(D360SdkInternalCore#parseXmlResources()) " + "Error! Value of d360_small_notification_icon probably is not a drawable resource!");
            }
        }
    }

    public static int getNotificationSmallIcon() {
        return notificationSmallIconResource;
    }

    public static String getApiKey() {
        if(apiKey == null) {
            D360Log.e("(D360SdkInternalCore#getApiKey()) ApiKey is NULL!");
        }
        return apiKey;
    }

    public static String getGcmSender() {
        if(gcmSender == null) {
            D360Log.e("(D360SdkInternalCore#getGcmSender()) GcmSender is NULL!");
        }
        return gcmSender;
    }

    public static Context getApplicationContext() {
        if(applicationContext == null) {
            D360Log.e("(D360SdkInternalCore#getApplicationContext()) Application Context is null ");
        }
        return applicationContext;
    }

    public static Bundle getApplicationExtras() {
        Bundle bundle = null;
        if (launchIntent != null) {
            bundle = launchIntent.getExtras();
        }

        if(bundle == null) {
            D360Log.e("(D360SdkInternalCore#getApplicationExtras()) Application Extras is NULL!");
        }
        return bundle;
    }

    /**
     * Check if particular system permission is granted or not to the app
     */

    public static Boolean checkPermission(final String permission) {
        // Returns false, never null, when the context is missing, the permission is empty or the
        // check throws.
        Boolean requestStatus = false;
        boolean generalCondition = true;

        if(getApplicationContext() == null) {
            D360Log.e("(D360SdkInternalCore#checkPermission()) " + "Application Context is null");
            generalCondition = false;
        }

        if(permission == null || permission.isEmpty()) {
            D360Log.e("(D360SdkInternalCore#checkPermission()) " + "Null permission string");
            generalCondition = false;
        }

        if (generalCondition) {
            try {
                requestStatus = applicationContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } catch (NullPointerException e) {
                D360Log.d("(D360SdkInternalCore#checkPermission()) NullPointerException: " + e.getMessage());
            }
        }
        return requestStatus;
    }

    public static D360SharedPreferences getD360SharedPreferences() {
        if(sharedPreferencesModel == null) {
            D360Log.e("(D360SdkInternalCore#getD360SharedPreferences()) Preferences instance is NULL!");
            // A missing instance is fetched again on demand, unlike the other getters, which only
            // log and return null.
            sharedPreferencesModel = D360SharedPreferences.getInstance();
        }
        return sharedPreferencesModel;
    }

    public static ExternalStorage getExternalStorage() {
        if(externalStorageModel == null) {
            D360Log.e("(D360SdkInternalCore#getExternalStorage()) ExternalStorage instance is NULL!");
        }
        return externalStorageModel;
    }

	public static Queue getQueue() {
		if(queueService == null) {
			D360Log.e("(D360SdkInternalCore#getQueue()) Queue instance is NULL!");
		}
		return queueService;
	}

	public static D360Events getEventsService() {
		if(eventsService == null) {
			D360Log.e("(D360SdkInternalCore#getEventsService()) Events Service instance is NULL!");
		}
		return eventsService;
	}

	public static Session getSession() {
		if(sessionService == null) {
			D360Log.e("(D360SdkInternalCore#getOverlayState()) Overlay State Service instance is NULL!");
		}
		return sessionService;
	}

	public static ApplicationState getApplicationStateService() {
		if(applicationStateService == null) {
			D360Log.e("(D360SdkInternalCore#getApplicationStateService()) Application State Service instance is NULL!");
		}
		return applicationStateService;
	}

	public static void resetCurrentInstance () {
		D360Log.i("D360SdkInternalCore#resetCurrentInstance() " + " --- Reset current instance --- ");
		appOpenedFromNotification = false;
		indirectOpenDetected = false;
		D360DisplayOverlayActivity.assetFilename = null;
		launchIntent = null;

        if (getD360SharedPreferences() != null)
        {
            // The popped deeplink is discarded, so a pending deeplink does not carry into the next
            // session.
            getD360SharedPreferences().popDeeplink();
            getApplicationStateService().setDeeplinkExecuted(false);
        }
	}

    /**
     * Check if SDK is running within updated application instance.
     *
     * @return true if app is updated, otherwise false
     */
	public static boolean isAppUpdated() {
        return appIsUpdated;
	}

    /**
     * Track application closed event.
     */
    public static void trackAppClosed(){
        if(getEventsService() != null){
            getEventsService().appClosed(ApplicationState.State.HIDDEN);
        }
    }

    /**
     * Track application start events.
     * Applies to tracking
     * - App Opened
     * - Deeplink (if exists)
     *
     */
    private static void trackStartEvents(){
        sendAppOpenedByNotification();
        //track application_opened event
        ApplicationState.State state = D360SdkInternalCore.getApplicationStateService().getPreviousState();
        D360SdkInternalCore.getEventsService().appOpened(state, D360SdkInternalCore.mDeeplink, configContext);
    }

    private static void setupDeepLink() {
        mDeeplink = null;

        if (getD360SharedPreferences() != null) {
            D360Log.i("(D360SdkInternalCore#setupDeepLink()) " + "Method invoked");

            // The stored deeplink is consumed even when a URL deeplink then replaces it.
            mDeeplink = getD360SharedPreferences().popDeeplink();

            if (launchIntent != null) {
                if (launchIntent.getDataString() != null) {
                    D360Log.i("(D360SdkInternalCore#setupDeepLink()) " + " Got URL deeplink!");

                    //URL deeplink overrides the stored deeplink
                    mDeeplink = launchIntent.getDataString();
                }
            }
        } else {
            D360Log.e("(D360SdkInternalCore#setupDeepLink()) " + "Shared Preferences instance is NULL!");
        }
        D360Log.i("(D360SdkInternalCore#setupDeepLink()) " + "Deeplink: " + mDeeplink);
    }

    /**
     * Detects from the launch intent extras whether the app was opened from a push notification.
     */
    private static void parseActivityIntentExtras() {
        final Bundle activityExtras = launchIntent != null ? launchIntent.getExtras() : null;
        if(activityExtras != null) {
            for(String key : activityExtras.keySet()) {
                String value = null;

                try {
                    value = activityExtras.getString(key);

                    D360Log.i("(D360SdkInternalCore#parseActivityIntentExtras()) " + "Extra: " + key + " => " + value);
                } catch(ClassCastException e) {
                    //Extracting string value failed, the object probably cannot be casted!
                    D360Log.d("(D360SdkInternalCore#parseActivityIntentExtras()) Extra " + key + " containing object that can't be casted to String");
                }

                if (value != null && key.equals(LAUNCH_TYPE_STRING)) {
                    if (value.equalsIgnoreCase("pushNotification")) {

                        // This is only ever set to true. resetCurrentInstance() is the only place
                        // that clears it.
                        if(!appOpenedFromNotification) {
                            appOpenedFromNotification = true;
                        }

                    }
                }
            }
        }
	}

    public static boolean executeDeeplink(String deepLink){

        D360DeeplinkCallbackInterface deepLinkInterface = null;
        D360ConfigContext tempConfigContext = getConfigContext();
        if (tempConfigContext != null){
            deepLinkInterface = tempConfigContext.getDeeplinkCallback();
        }

        boolean executedDeepLink = D360SdkInternalCore.getApplicationStateService().getDeeplinkExecuted();
        boolean overlayActivityRunning = Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY);
        boolean deeplinkUrl = D360String.isNotNullOrEmpty(deepLink);

        // A deeplink runs only when a callback is configured, no overlay activity is running and
        // none has run yet. The flag stays set until resetCurrentInstance() clears it.
        if ((deepLinkInterface != null) && !overlayActivityRunning && !executedDeepLink && deeplinkUrl) {
            // The flag is set before the callback runs, so a nested call from inside the callback
            // returns false.
            D360SdkInternalCore.getApplicationStateService().setDeeplinkExecuted(true);
            deepLinkInterface.execute(deepLink);
            return true;
        }

        return false;
    }

    private static boolean executeQueuedOverlay(AssetQueueModel assetQueue) {
        // Only stored records (id above 0) are shown, and never while an overlay activity is
        // running. The app context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if ((assetQueue != null) && (assetQueue.getId() > 0) && !Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY) && getApplicationContext() != null) {
            D360Log.i("(D360SdkInternalCore#executeDeeplink()) " + "There is waiting overlay with ID: " + assetQueue.getId());

            //display overlay activity for that overlay
            Intent intent = new Intent(getApplicationContext(), D360DisplayOverlayActivity.class);
            intent.putExtra("overlayId", assetQueue.getId());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("performAction", "displayDownloadedOverlay");
            getApplicationContext().startActivity(intent);

            return true;
        }

        return false;
    }

    private static boolean checkIndirectOpenTimeout(){
        // This runs only for opens that did not come straight from a notification, and only when
        // both stored preferences and the config allow indirect opens. Without a config, the
        // default (enabled) applies.
        if (!appOpenedFromNotification && isIndirectOpenEnabled()){
            long notificationIndirectTimeout = getD360SharedPreferences().getNotificationIndirectTimeout();
            long notificationTimestamp = getD360SharedPreferences().getNotificationTimestamp();
            long currentTimestamp = D360Date.getTimestampFromDate(new Date());

            //check if indirect open has expired. If yes clear all indirect open related data
            if (!isIndirectOpen(currentTimestamp, notificationTimestamp, notificationIndirectTimeout)) {
                clearIndirectOpenSavedValues();
                return true;
            }
        }

        return false;
    }

    private static boolean isIndirectOpen(long currentTimestamp, long notificationTimestamp, long notificationIndirectTimeout){

        //check if timeout is valid and if currentTimestamp is still within timeout since the notification
        if (notificationIndirectTimeout != 0 && (currentTimestamp - notificationTimestamp <= notificationIndirectTimeout)){

            return true;

        }

        return false;
    }

    private static boolean isIndirectOpenEnabled(){
        return !getD360SharedPreferences().isIndirectOpenDisabled() && (configContext == null || configContext.isIndirectOpenEnabled());
    }

	private static void sendAppOpenedByNotification() {
        boolean executeIndirectOpen = false;
        boolean indirectOpenEnabled = isIndirectOpenEnabled();
        final long notificationIndirectTimeouts = getD360SharedPreferences().getNotificationIndirectTimeout();
        long notificationTimestamp = getD360SharedPreferences().getNotificationTimestamp();
        long currentTimestamp = D360Date.getTimestampFromDate(new Date());

        if (appOpenedFromNotification){
            //this is a call resulted from notification open action
           executeIndirectOpen = true;
        }

        //Check if there is a next start override
        String lastRecordAlias = AssetQueueDataSource.getInstance().getLastRecord("nextStart") != null  ? "nextStart" : null;
        if (lastRecordAlias != null){
            //there is override
            executeIndirectOpen = true;
        }

        // An open inside the window is flagged as indirect. The flag also makes
        // onDispatchUiOperations() prefer overlays queued for notification triggers.
        if (!appOpenedFromNotification && indirectOpenEnabled && isIndirectOpen(currentTimestamp, notificationTimestamp, notificationIndirectTimeouts)){
            executeIndirectOpen = true;
            indirectOpenDetected = true;
        }

        if (executeIndirectOpen){
            //get current tracking values and clear all variables
            String openNotificationCampaignId = D360SdkInternalCore.getD360SharedPreferences().getIndirectOpenCampaignId();
            String openNotificationCampaignStepId = D360SdkInternalCore.getD360SharedPreferences().getIndirectOpenCampaignStepId();
            String openNotificationCampaignFullStepId = D360SdkInternalCore.getD360SharedPreferences().getIndirectOpenCampaignFullStepId();
            String openNotificationId = D360SdkInternalCore.getD360SharedPreferences().getIndirectOpenNotificationId();
            String openSenderId = D360SdkInternalCore.getD360SharedPreferences().getIndirectOpenSenderId();
            String openAnnouncerNotificationId = D360SdkInternalCore.getD360SharedPreferences().getIndirectOpenAnnouncerNotificationId();

            // This gap is in the same unit as the timestamps. After a direct open with no stored
            // timestamp, the stored value can be 0, so the gap equals the current timestamp.
            long timeSinceOpen = currentTimestamp - notificationTimestamp;

            D360Log.i("(D360SdkInternalCore#sendAppOpenedByNotification()) Current Timestamp:       " + currentTimestamp);
            D360Log.i("(D360SdkInternalCore#sendAppOpenedByNotification()) Notification Timestamp:  " + notificationTimestamp);

            //send notification tracking events only if application is opened from a notification
            //directly or indirectly
            if (appOpenedFromNotification || indirectOpenDetected) {
                D360SdkInternalCore.getEventsService().ntfAppOpenedByNotification(openNotificationId, openNotificationCampaignId,
                        openNotificationCampaignStepId, openNotificationCampaignFullStepId, openSenderId,
                        openAnnouncerNotificationId, indirectOpenDetected, timeSinceOpen, notificationIndirectTimeouts);
                D360SdkInternalCore.getEventsService().ntfNotificationClicked(openNotificationId, openNotificationCampaignId,
                        openNotificationCampaignStepId, openNotificationCampaignFullStepId, openSenderId,
                        openAnnouncerNotificationId, indirectOpenDetected, timeSinceOpen, notificationIndirectTimeouts);
            }


            if (D360SdkInternalCore.mDeeplink != null) {
                executeDeeplink(D360SdkInternalCore.mDeeplink);
            }

            // The values are cleared after they are sent, so the same notification is not
            // attributed again on the next open.
            clearIndirectOpenSavedValues();

        } else {
            // On a plain open the deeplink is dropped here. The deeplink popped from preferences
            // is then neither tracked nor executed in this path.
            D360SdkInternalCore.mDeeplink = null;
        }
    }

    private static void clearIndirectOpenSavedValues(){
        D360Log.i("(D360SdkInternalCore#clearIndirectOpenSavedValues()) Reset!");
        if (getD360SharedPreferences() != null) {
            //clear current notification tracking parameters
            getD360SharedPreferences().removeNotificationIndirectTimeout();
            getD360SharedPreferences().setNotificationTimestamp(0L);
            getD360SharedPreferences().removeIndirectOpenCampaignId();
            getD360SharedPreferences().removeIndirectOpenCampaignStepId();
            getD360SharedPreferences().removeIndirectOpenCampaignFullStepId();
            getD360SharedPreferences().removeIndirectOpenNotificationId();
            getD360SharedPreferences().removeIndirectOpenAnnouncerNotificationId();
            getD360SharedPreferences().removeIndirectOpenSenderId();
            getD360SharedPreferences().popDeeplink();
        }
    }

    /**
     * Sets the tracking state via SDK API.
     *
     * @param enable value stored as the can-track-events flag.
     */
    public static void setTrackingEnabled(boolean enable) {

        if (getD360SharedPreferences() != null){
            getD360SharedPreferences().setCanTrackEvents(enable);
            // When enable is false, the flags passed are false and true.
            D360Events.getInstance().sdkDoNotTrack(enable, !enable);
        }
    }

    /**
     * Erases all stored SDK data from the device so that the SDK runs its first start logic.
     */
    @SuppressLint("CommitPrefEdits")
    public static void performUnsafeOperations(boolean isUnsafe) {
        // Nothing is erased without the flag or before init has set the context.
        if (isUnsafe && applicationContext != null){

            // The flag is set before erasing and is never cleared here.
            unsafeOperationsExecuted = true;

            D360Log.e("********************************************************************************");
            D360Log.e("*                                                                              *");
            D360Log.e("*            UNSAFE SDK METHOD INVOKED IN 360 DIALOG SDK!                      *");
            D360Log.e("*                                                                              *");
            D360Log.e("* -> Permanent SDK Storage will be erased now...                               *");
            ExternalStorage.getInstance().setDeviceId(null);
            ExternalStorage.getInstance().setPersonId(null);
            D360Log.e("* -> [ERASED]                                                                  *");

            D360Log.e("* -> In-app SDK storage will be erased now...                                  *");

        	// commit() writes synchronously, so the preferences are empty before the tables are
        	// cleaned.
        	applicationContext.getSharedPreferences("D360Preferences", Context.MODE_PRIVATE).edit().clear().commit();
            D360Log.e("* -> [ERASED]                                                                  *");
            D360Log.e("* -> Overlays that are awaiting to be displayed will be removed now            *");

            // The three overlay aliases read in onDispatchUiOperations() are all cleared, so no
            // old overlay shows after the erase.
            AssetQueueDataSource.getInstance().deleteAll("now");
            AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
            AssetQueueDataSource.getInstance().deleteAll("nextStart");

            UrlMappingDataSource.getInstance().cleanTable();

            D360Log.e("* -> [ERASED]                                                                  *");
            D360Log.e("* -> Un-sent events queue will be erased now...                                *");
            QueueMessageDataSource.getInstance().cleanTable();
            D360Log.e("* -> [ERASED]                                                                  *");

            D360Log.e("* -> Banners configurations will be erased now...                              *");
            BannerDataSource.getInstance().cleanTable();
            D360Log.e("* -> [ERASED]                                                                  *");
            D360Log.e("*                                                                              *");
            D360Log.e("********************************************************************************");
        }
    }

}
