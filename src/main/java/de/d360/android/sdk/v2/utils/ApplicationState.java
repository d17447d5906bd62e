package de.d360.android.sdk.v2.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/*****************************************************************************
 * The current visibility state of the application.
 * States are VISIBLE, HIDDEN and DESTROYED.
 *****************************************************************************/
public class ApplicationState {

    /**
     * The visibility state of the app.
     */
    public static enum State {
        VISIBLE, HIDDEN, DESTROYED
    }

    /**
     * lazy initializing singleton without synchronized block overhead.
     */
    private static class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, so the JVM class-init lock gives
         * thread-safe lazy creation.
         */
        private static final ApplicationState instance = new ApplicationState();
    }

    private Handler handler;
    public static final int DEFAULT_DELAY = 1000;

    /**
     * The state the application was in when the last currentState update happened.
     */
    private State previousState;

    /**
     * The current state the application is in.
     */
    private State currentState;

    /**
     * Indicate if the screen is locked.
     */
    /* package */ boolean screenLocked;

    /**
     * The delayed state.
     */
    /* package */ State delayedState;

    /**
     * Flag indicating if the dispatching of UI operations was called.
     */
    private boolean dispatchUiOperationCalled;

    /**
     * Indicate if the first start overlay is still awaited.
     */
    private boolean waitingFirstStartOverlay;

    protected boolean isDeeplinkExecuted;

    /**
     * Set of the hash codes of the application activities that are running.
     */
    private Set activeActivities;

    /**
     * Set of the hash codes of the application activities that are focused.
     */
    private Set focusedActivities;

    /**
     * Lock guarding the state updates.
     */
    final ReentrantLock lock;

    /**
     * Default constructor initializing the state to DESTROYED.
     */
    ApplicationState() {
        // Handler() binds to the looper of the constructing thread. The singleton must first be
        // touched on a thread that has a looper.
        handler = new Handler();
        previousState = State.DESTROYED;
        currentState = State.DESTROYED;
        activeActivities = new HashSet();
        focusedActivities = new HashSet();
        lock = new ReentrantLock();
        dispatchUiOperationCalled = false;
        waitingFirstStartOverlay = false;
        isDeeplinkExecuted = false;
        screenLocked = false;
        delayedState = null;
    }

    /**
     * @return The ApplicationState singleton.
     */
    public static ApplicationState getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set the flag, indicating if the screen is locked or not.
     * @param locked The lock status of the Screen.
     */
    public void setScreenLocked(boolean locked) {
        lock.lock();
        try {
            screenLocked = locked;
            D360Log.i("(ApplicationState#setScreenLocked()) Screen lock state: " + String.valueOf(screenLocked));
            if (screenLocked) {
                // Clearing the pending message here stops a queued VISIBLE or HIDDEN update from
                // firing while the screen is off. All delayed posts share the message id 0, so
                // this removes every pending delayed state.
                handler.removeMessages(0);
                delayedState = null;
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    /**
     * Called when an Activity resumes.
     * @param current The current Activity.
     */
    public void onActivityResume(Activity current) {
        if (null != current) {
            activeActivities.add(current.hashCode());
            // VISIBLE is only requested when the first activity enters the set. Further resumes of
            // other activities add no new update.
            if (1 == activeActivities.size()) {
                delayedUpdateState(State.VISIBLE);
            }
        }
    }

    /**
     * Called when an Activity stops.
     * @param caller The current Activity.
     */
    public void onActivityStop(Activity caller) {
        if (null != caller) {
            activeActivities.remove(caller.hashCode());
            // HIDDEN needs both sets empty. A focused activity keeps the app counted as shown even
            // after its stop.
            if (activeActivities.isEmpty() && focusedActivities.isEmpty()) {
                delayedUpdateState(State.HIDDEN);
            }
        }
    }

    /**
     * Called when the window focus of an Activity changes.
     * @param current The current Activity.
     * @param hasFocus The focus status.
     */
    public void onActivityFocusChanged(Activity current, boolean hasFocus) {
        if (null != current) {
            if (hasFocus) {
                // Only one activity is tracked as focused at a time. Gaining focus drops any
                // earlier entry.
                focusedActivities.clear();
                focusedActivities.add(current.hashCode());
            } else {
                focusedActivities.remove(current.hashCode());
                if (activeActivities.isEmpty() && focusedActivities.isEmpty()) {
                    delayedUpdateState(State.HIDDEN);
                }
            }
        }
    }

    public void onSetIntent() {
        // This bypasses the delay and the lock, so the state switches to VISIBLE at once.
        updateState(State.VISIBLE);
    }

    /**
     * Each call replaces any pending update, so only the last requested state within DEFAULT_DELAY
     * (1000 ms) takes effect. A quick stop and resume between activities therefore never reports
     * HIDDEN.
     */
    private synchronized void delayedUpdateState(State state) {
        lock.lock();
        try {
            handler.removeMessages(0);
            delayedState = state;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        // This reads delayedState when the runnable fires, not when it was posted.
                        // A later call or setScreenLocked(true) can change or null it first; null
                        // is ignored by updateState.
                        updateState(delayedState);
                    } finally {
                        lock.unlock();
                    }
                }
            }, DEFAULT_DELAY);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Method to update the current state of the application;
     * all dependent event methods will also be called
     * from here.
     * @param state The new state of the current Activity.
     */
    final void updateState(State state) {
        // Repeated requests for the same state are ignored, so onApplicationOpened and
        // onApplicationClosed fire only on a real transition. A null state, a pending update that
        // a screen lock cleared, changes nothing.
        if (state != null && state != currentState) {
            previousState = currentState;
            currentState = state;
            switch (currentState) {
                case VISIBLE:
                    D360SdkInternalCore.onApplicationOpened();
                    break;
                case HIDDEN:
                    D360SdkInternalCore.onApplicationClosed();
                    break;
                default:
            }
        }
    }

    /**
     * @return The flag indicating if the current State is VISIBLE.
     */
    public boolean isApplicationInForeground() {
        return State.VISIBLE == currentState;
    }

    /**
     * @return The previous State of the application.
     */
    public State getPreviousState() {
        return previousState;
    }

    /**
     * <p>
     * Tells whether or not the airplane mode is currently enabled.
     * </p>
     *
     * @return true if airplane mode is enabled
     */
    public boolean isAirplaneModeOn() {
        boolean value = false;

        // Catch the possibility to call this method before that the conditions
        // are ready
        if (null != D360SdkInternalCore.getApplicationContext()) {
            // Before API 17 the airplane flag lives in Settings.System; from 17 on it lives in
            // Settings.Global. A missing setting reads as 0, which means off.
            value =
                    Build.VERSION.SDK_INT < 17 ?
                    Settings.System.getInt(D360SdkInternalCore.getApplicationContext().getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) > 0 :
                    Settings.Global.getInt(D360SdkInternalCore.getApplicationContext().getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0) > 0;
        }

        D360Log.i("(ApplicationState#isAirplaneModeOn()) Value: " + String.valueOf(value));
        return value;
    }

    public boolean getDeeplinkExecuted() {
        return isDeeplinkExecuted;
    }

    public void setDeeplinkExecuted(boolean isDeeplinkExecuted) {
        this.isDeeplinkExecuted = isDeeplinkExecuted;
    }

    public boolean isDispatchUiOperationCalled() {
        return dispatchUiOperationCalled;
    }

    public void setDispatchUiOperationCalled(boolean dispatchUiOperationCalled) {
        this.dispatchUiOperationCalled = dispatchUiOperationCalled;
    }

    public boolean canStartOverlayActivity() {
        // Overlays need both the app in the foreground and UI dispatch having been called.
        return isApplicationInForeground() && isDispatchUiOperationCalled();
    }

    public boolean isWaitingFirstStartOverlay() {
        return waitingFirstStartOverlay;
    }

    public void setWaitingFirstStartOverlay(boolean waitingFirstStartOverlay) {
        this.waitingFirstStartOverlay = waitingFirstStartOverlay;
    }
}
