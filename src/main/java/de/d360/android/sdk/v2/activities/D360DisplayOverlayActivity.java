/*
 * Presents a downloaded overlay asset in a single activity instance, chosen from the launch
 * intent's "performAction" extra, the application extras and the asset queue groups "now",
 * "nextStart" and "triggerFromNotification". The chosen queue record is unpacked into inherited
 * display fields, and showOverlay then runs on the UI thread through DisplayOverlayNow. A
 * broadcast receiver, registered only between onResume and onPause, lets a download report an
 * image path or an error. The Manager ACTIVITY_OVERLAY flag blocks a second instance.
 * terminateActivity finishes, clears that flag and fires the configured overlay callback. onCreate
 * must call checkOverlayActivityDispatchMethod before reading the three state flags it sets.
 */
package de.d360.android.sdk.v2.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.interfaces.D360OverlayCallbackInterface;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.ApplicationState;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONObject;

import java.util.Set;

/**
 * Activity that handles presentation of overlays on the screen
 * 
 * This activity handles overlay presentation herein and has advanced
 * cases such as following hands-on campaign starts and multiple available
 * assets
 * 
 */
public class D360DisplayOverlayActivity extends AbstractActivityForOverlay {

    // broadcast action and vars
    public static final String BROADCAST_ACTION = "de.d360.android.sdk.v2.broadcast.D360InstallReceiver";
    /**
     * Extra keys and values that onReceive compares case-insensitively; BR_PATH carries the image
     * path, BR_ACTION carries one of the two action values below.
     */
    public static final String BR_ACTION = "action";
    public static final String BR_PATH = "imagePath";
    public static final String BR_ACTION_SHOW = "overlay:show";
    public static final String BR_ACTION_ERROR = "overlay:error";
    // overlay state values
    public static final String START_TYPE_FIRST_START = "firstStart";
    /**
     * Accepted values of the launch intent's "performAction" extra; any other value, or a missing
     * one, leads checkOverlayActivityDispatchMethod to terminate.
     */
    public static final String START_TYPE_DOWNLOADED_OVERLAY = "displayDownloadedOverlay";
    // flags for overlay states
    protected boolean isFirstStart = false;
    protected boolean hasOverlayDownloaded = false;
    /**
     * No code shown here sets this flag, so onCreate's survival check in practice depends on
     * isFirstStart and hasOverlayDownloaded.
     */
    protected boolean hasOverlayQueuedToDownload = false;

    // async download progress bar
    ProgressBar progressBar = null;

    /**
     * Handles every extra of one broadcast in a single pass, then decides once, after the loop,
     * whether to start presenting.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        private String receiveMethodName = "(D360DisplayOverlayActivity.BroadcastReceiver#onReceive()) ";

        @Override
        public void onReceive(Context context, Intent intent) {
            D360Log.i(receiveMethodName
                    + "Broadcast Receiver for D360DisplayActivity dispatched");
            Bundle extras = null;
            String requestedAction = null;
            String imagePath = null;
            // save extras (if any)
            if (intent != null) {
                D360Log.i(receiveMethodName + "Got intent!");
                extras = intent.getExtras();
            }
            // evaluate request
            if (extras != null) {
                Set<String> keySet = extras.keySet();
                String value = null;
                for (String key : keySet) {
                    // String.valueOf turns a null extra into the text "null", so value is never
                    // null; a path extra holding null therefore counts as non-empty.
                    value = String.valueOf(extras.get(key));
                    D360Log.i(receiveMethodName + "Intent extra: " + key
                            + " => " + value);
                    if (key.equalsIgnoreCase(BR_ACTION)) {
                        if (value.equalsIgnoreCase(BR_ACTION_SHOW)) {
                            requestedAction = "show";
                        }
                        if (value.equalsIgnoreCase(BR_ACTION_ERROR)) {
                            requestedAction = "error";
                            // some error, cancel sending; a visible overlay stays open
                            D360Log.e(receiveMethodName
                                    + "Error returned to receiver. Closing activity");
                            // On error, a visible overlay stays open and only the callback fires;
                            // otherwise terminateActivity finishes and fires the callback itself.
                            if (isOverlayVisible) {
                                executeCallback(null, null,
                                        AbstractActivityForOverlay.isStartOverlay);
                            } else {
                                terminateActivity();
                            }
                        }
                    }
                    if (key.equalsIgnoreCase(BR_PATH)) {
                        imagePath = value;
                    }
                    // An empty path fills the progress bar and fires the callback, but does not
                    // block the dispatch after the loop.
                    if (key.equalsIgnoreCase(BR_PATH)
                            && !D360String.isNotNullOrEmpty(value)) {
                        updateProgressBar(100);
                        executeCallback(null, null,
                                AbstractActivityForOverlay.isStartOverlay);
                    }
                }
            } else {
                D360Log.i(receiveMethodName + "No extras in this request");
            }
            // start presenting, unless an error closed the activity
            if (!isOverlayVisible && !"error".equals(requestedAction)) {
                // The receiver's path replaces assetFilename only for a "show" action; for
                // example, action "overlay:show" with path "/x.png" sets it, while the same path
                // without an action leaves it unchanged.
                if (requestedAction != null && imagePath != null
                        && requestedAction.equalsIgnoreCase("show")) {
                    assetFilename = imagePath;
                }
                updateScreenMode();
                dispatchOverlay();
                updateProgressBar(100);
            }
        }

        // progressBar is only assigned in onCreate for the first instance, hence the null check.
        private void updateProgressBar(final int currentValue) {
            if (progressBar != null) {
                progressBar.setProgress(currentValue);
            }
        }
    };

    /**
     * Runnable that shows the overlay on the UI thread
     */
    public class DisplayOverlayNow implements Runnable {

        protected DisplayOverlayNow() {
        }

        @Override
        public void run() {
            // Reached through runOnUiThread in dispatchOverlay, so showOverlay always runs on the
            // UI thread.
            showOverlay();
        }
    }

    /**
     * Only send top level callback to interface
     * 
     * @param eventData
     * @param eventIdentifier
     * @param isFirstStart
     */
    protected void executeCallback(JSONObject eventData,
            String eventIdentifier, boolean isFirstStart) {
        // send overlay deepLink to interface
        if (D360SdkInternalCore.getConfigContext() != null) {
            // With no config context or no callback configured, nothing is notified; callers here
            // pass null event data and identifier.
            D360OverlayCallbackInterface overlayCallback = D360SdkInternalCore
                    .getConfigContext().getOverlayCallback();
            if (overlayCallback != null) {
                D360Log.i("(D360DisplayOverlayActivity#executeCallback()) "
                        + "Executing deeplink callback now");
                // callback execute
                overlayCallback.execute(eventData, eventIdentifier,
                        isFirstStart);
            }
        }
    }

    /**
     * Only ever adds fullscreen flags; it never clears them, so a later asset with fullscreen
     * false keeps an earlier fullscreen window.
     */
    protected void updateScreenMode() {
        // enable fullscreen mode
        if (useFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // additionally hide navbar on API >= 14
            if (Build.VERSION.SDK_INT >= 14) {
                getWindow().getDecorView().setSystemUiVisibility(
                // 19 = API.KITKAT
                        Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // API <= 18
                                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }
        }
    }

    /**
     * Either becomes the single running instance or finishes immediately, then keeps the activity
     * only if the dispatch check set a usable state flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if activity is not running, can start here
        boolean skipCurrentStart = true;
        // A second launch while an overlay instance runs is finished rather than replacing the
        // running one.
        if (!Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)) {
            skipCurrentStart = false;
            // indicate that we are running
            Manager.getInstance().setRunning(
                    Manager.Service.ACTIVITY_OVERLAY);
            D360Log.i("(D360DisplayOverlayActivity#onCreate()) " + "Start Activity");
            // lock the current orientation
            lockWindowOrientation();
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout must be set before findViewById, otherwise progressBar stays null.
            setContentView(R.layout.overlay_activity);
            // init the progress bar
            progressBar = (ProgressBar) findViewById(R.id.d360ProgressBar);
            // check for dispatch method
            checkOverlayActivityDispatchMethod(getIntent());
            if (D360SdkInternalCore.getApplicationExtras() != null) {
                D360Log.i("(D360DisplayOverlayActivity#onCreate()) Extras: "
                        + D360SdkInternalCore.getApplicationExtras().toString());
            }
        } else {
            // upon start, a new overlay could be dispatched; the running instance keeps the
            // shared running flag and its callback
            D360Log.d("(D360DisplayOverlayActivity#onCreate()) "
                    + "Activity already running, terminating current instance!");
            // Only ACTIVITY_OVERLAY_PROGRESS is cleared; ACTIVITY_OVERLAY stays set for the
            // instance that is still running.
            finish();
            Manager.getInstance().setNotRunning(
                    Manager.Service.ACTIVITY_OVERLAY_PROGRESS);
        }
        // check if any dispatch stuff is wrong
        if (!skipCurrentStart) {
            // Example: performAction "firstStart" sets isFirstStart, so the instance survives even
            // though nothing is dispatched yet; it waits for the receiver to call dispatchOverlay.
            skipCurrentStart = !isFirstStart && !hasOverlayDownloaded
                    && !hasOverlayQueuedToDownload;
        }
        // an instance already finished above is not terminated twice
        if (skipCurrentStart && !isFinishing()) {
            // terminateActivity calls finish, so isFinishing guards against a second termination
            // and a second callback.
            terminateActivity();
        }
    }

    @Override
    protected void onResume() {
        // register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        D360Log.i("(D360DisplayOverlayActivity#onResume()) Registering receiver with intent-filter");
        // Paired with unregisterReceiver in onPause; broadcasts sent while the activity is paused
        // are not received.
        registerReceiver(receiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        D360Log.i("(D360DisplayOverlayActivity#onPause()) Un-registering receiver");
        // unregister receiver temporarily
        if (receiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not currently registered, and that
                // exception is discarded here.
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
        if (isOverlayVisible) {
            onFocusLost();
        }
        closeActions(null);
        
        super.onPause();       
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Airplane mode is read only when the activity stops; a stop outside airplane mode keeps
        // the instance alive.
        if (ApplicationState.getInstance().isAirplaneModeOn()) {
            /* 
             * while in airplane mode terminate if activity had been
             * moved to the background (eg onStop)
             */
            terminateActivity();
        }
    }

    /**
     * Example traces: "displayDownloadedOverlay" first sets terminate, which the second check
     * resets after dispatching; "firstStart" only sets the flag and dispatches nothing here.
     */
    protected void checkOverlayActivityDispatchMethod(Intent incomingIntent) {
        boolean terminate = false;
        if (incomingIntent != null) {
            Bundle extras = incomingIntent.getExtras();

            if (extras != null) {
                if (extras.containsKey("performAction")) {
                    String dispatchMethod = extras.getString("performAction");

                    if (D360String.isNotNullOrEmpty(dispatchMethod)
                            && dispatchMethod.equalsIgnoreCase(START_TYPE_FIRST_START)) {
                        // set flag
                        D360Log.i("(D360DisplayOverlayActivity#checkOverlayActivityDispatchMethod()) "
                                + "Dispatch method was FIRST_START");
                        isFirstStart = true;
                    } else {
                        // Any value other than firstStart marks termination, which the
                        // downloaded-overlay check just below can undo.
                        terminate = true;
                    }
                    if (D360String.isNotNullOrEmpty(dispatchMethod)
                            && dispatchMethod.equalsIgnoreCase(START_TYPE_DOWNLOADED_OVERLAY)) {
                        // set flag
                        D360Log.i("(D360DisplayOverlayActivity#checkOverlayActivityDispatchMethod()) "
                                + "Dispatch method was DOWNLOADED_OVERLAY");
                        hasOverlayDownloaded = true;
                        dispatchOverlayDownloadedOperations();
                        terminate = false;
                    }
                } else {
                    terminate = true;
                }
            } else {
                terminate = true;
            }
        } else {
            // intent was null, probably triggered from home screen icon or normal app start
            terminate = true;
            // Without an intent, the asset source is the queue: a push-notification launch first,
            // then any waiting notification or nextStart record.
            if (D360SdkInternalCore.getApplicationExtras() != null) {
                Bundle extras = D360SdkInternalCore.getApplicationExtras();

                if (extras.containsKey("LAUNCH_TYPE")) {
                    // this app start was triggered by a push notification
                    String launchType = extras.getString("LAUNCH_TYPE");

                    // preset asset
                    if (launchType.equalsIgnoreCase("pushNotification")) {
                        // Only the "pushNotification" launch type reads the notification queue
                        // here; other launch types fall through to the fallback search below.
                        assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
                    }

                    if (assetLocalCopy != null) {
                        // This call deletes the notification queue itself and either dispatches or
                        // terminates.
                        dispatchOverlayFromNotificationOperations();
                        // we found something, so preset terminate to false
                        terminate = false;
                        // clean queue
                        AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
                    }
                }
            }
            // in some cases, on resume might have started this activity, check other conditions
            if (terminate && assetLocalCopy == null) {
                // check for direct dispatch from notification handler
                assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
                // Fallback priority: a triggerFromNotification record wins over a nextStart
                // record, and the queue that supplied the asset is emptied.
                if (assetLocalCopy != null) {
                    unpackAssetData(assetLocalCopy);
                    hasOverlayDownloaded = true;
                    AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
                }
                // check the remaining queue to search for a nextStart asset
                if (assetLocalCopy == null) {
                    assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("nextStart");
                    if (assetLocalCopy != null) {
                        hasOverlayDownloaded = true;
                        AssetQueueDataSource.getInstance().deleteAll("nextStart");
                    }
                }
                if (assetLocalCopy != null) {
                    unpackAssetData(assetLocalCopy);
                    terminate = false;
                    // isFirstStart is false on this path, so dispatchOverlay uses the record found
                    // here and also empties the "now" queue.
                    dispatchOverlay();
                }
            }
        }
        // A path that has already dispatched leaves terminate false, so the activity is not
        // finished here.
        if (terminate) {
            terminateActivity();
        }
    }

    /**
     * Fires the callback on every call, so a caller that terminates twice notifies twice.
     */
    protected void terminateActivity() {
        D360Log.i("(D360DisplayOverlayActivity#terminateActivity()) " + "Terminating activity now");
        finish();
        // indicate that activity is not running anymore
        Manager.getInstance().setNotRunning(
                Manager.Service.ACTIVITY_OVERLAY_PROGRESS);
        Manager.getInstance().setNotRunning(
                Manager.Service.ACTIVITY_OVERLAY);
        executeCallback(null, null, isFirstStart);
    }

    /**
     * Picks the record in the order nextStart, now, triggerFromNotification; nextStart and now are
     * always emptied. Example: with both a nextStart and a now record queued, the nextStart asset
     * is shown and the now record is discarded.
     */
    protected void dispatchOverlayDownloadedOperations() {
        // save instance for listener
        activityInstance = this;
        boolean skipCurrentStart = true;
        // Only called after hasOverlayDownloaded is set, so the queue search always runs on the
        // shown path.
        if (hasOverlayDownloaded) {
            // maybe overlay download finished a durable queue asset
            assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("nextStart");
            AssetQueueDataSource.getInstance().deleteAll("nextStart");
            if (assetLocalCopy == null) {
                assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("now");
            }
            if (assetLocalCopy == null) {
                assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
                if (assetLocalCopy != null) {
                    AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
                }
            }
            AssetQueueDataSource.getInstance().deleteAll("now");
            // confirm
            if (assetLocalCopy != null) {
                unpackAssetData(assetLocalCopy);
                skipCurrentStart = false;
                D360Log.i("(D360DisplayOverlayActivity#dispatchOverlayDownloadedOperations()) "
                        + "Dispatch waiting overlay");
            }
        }
        // When no queue group holds a record, the activity terminates instead of showing an empty
        // overlay.
        if (skipCurrentStart) {
            D360Log.i("(D360DisplayOverlayActivity#dispatchOverlayDownloadedOperations()) "
                    + "Can't find asset to display. Terminating activity");
            terminateActivity();
        } else {
            // start overlay and presentation
            dispatchOverlay();
        }
    }

    protected void dispatchOverlayFromNotificationOperations() {
        // save instance for listener
        activityInstance = this;
        // Relies on assetLocalCopy having been set by the caller from the notification queue; a
        // null value terminates the activity.
        boolean skipCurrentStart = assetLocalCopy == null;
        // confirm
        if (assetLocalCopy != null) {
            unpackAssetData(assetLocalCopy);
            skipCurrentStart = false;
            D360Log.i("(D360DisplayOverlayActivity#dispatchOverlayFromNotificationOperations()) "
                    + "Dispatch waiting overlay");
            AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
        }
        if (skipCurrentStart) {
            D360Log.i("(D360DisplayOverlayActivity#dispatchOverlayFromNotificationOperations()) "
                    + "Can't find asset to display. Terminating activity");
            terminateActivity();
        } else {
            // start overlay and presentation
            dispatchOverlay();
        }
    }

    /**
     * On a first start the last "now" record replaces assetLocalCopy, possibly with null. Example:
     * isFirstStart true, no "now" record and hasOverlayDownloaded false terminates the activity.
     */
    protected void dispatchOverlay() {
        boolean skipCurrentStart = true;
        // save instance for listeners
        activityInstance = this;
        if (isFirstStart) {
            assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("now");
        }

        // decide what to do
        if (assetLocalCopy != null) {
            unpackAssetData(assetLocalCopy);
            AssetQueueDataSource.getInstance().deleteAll("now");
            // there is some asset we can work on
            skipCurrentStart = false;
        }

        // A downloaded overlay is presented even without an unpacked record, for example when the
        // receiver has set assetFilename.
        if (hasOverlayDownloaded) {
            // there is some asset we can work on
            skipCurrentStart = false;
        }
        if (!skipCurrentStart) {
            D360Log.d("(D360DisplayOverlayActivity#dispatchOverlay()) " + "Dispatching overlay");
            // The close callback is taken from the same config context that executeCallback reads.
            closeCallback = D360SdkInternalCore.getConfigContext()
                    .getOverlayCallback();
            this.runOnUiThread(new DisplayOverlayNow());
        } else {
            terminateActivity();
        }
    }

    /**
     * Copies display settings from the queue record; an unknown file id leaves overlayImagePath at
     * its previous value.
     */
    protected void unpackAssetData(AssetQueueModel asset) {
        // process required data on local copy
        long fileId = asset.getFileId();
        // select image asset to show
        FileModel fileModel = (FileModel) FileDataSource.getInstance().getById(fileId);
        if (fileModel != null) {
            overlayImagePath = fileModel.getPath();
        }
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text gives false.
        useFullscreen = Boolean.parseBoolean(asset.getFullscreen());
        backgroundColor = asset.getBackgroundColor();
        scaleMode = asset.getScaleMode();
        updateScreenMode();
    }

}
