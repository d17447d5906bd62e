package de.d360.android.sdk.v2.banner;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.campaign.ExecutionState;
import de.d360.android.sdk.v2.banner.listener.BannerListener;
import de.d360.android.sdk.v2.banner.step.AbstractStep;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;
import java.util.Observable;

/**
 * Represents view banner and holds all data needed for displaying it
 *
 */
public class Banner extends Observable
{

    /**
     * Keeps track of how many steps the banner has
     */
    private int mStepCount;

    /**
     * The id of first step
     */
    private String mFirstStepId;

    /**
     * Holds all steps that has to be executed
     */
    private HashMap mSteps;

    /**
     * A close button, if it exists
     */
    private ImageView mCloseButton;

    /**
     * Listens for banner events
     */
    private BannerListener mBannerListener;

    /**
     * Indicates is the display should use complete screen
     */
    private boolean mIsFullScreen;

    /**
     * Holds information whenever banner has close button
     */
    private boolean mHasCloseButton;

    /**
     * Holds execution state during the banner life cycle
     */
    private ExecutionState mExecutionState;

    /**
     * Events service that gives access to all events supported by SDK
     */
    private D360Events mEventsService;

    /**
     * CRM events reported by banner
     */
    public static class CrmEvent
    {
        /**
         * These strings are the names sent to the events service through sendEvent; changing one
         * changes the event name reported for every banner.
         */
        public static final String DOWNLOADED = "bnr_BannerDownloaded";
        public static final String ERROR = "bnr_BannerError";
        public static final String OPENED = "bnr_BannerOpened";
        public static final String CLOSED = "bnr_BannerClosed";
        public static final String CLICKED = "bnr_BannerClicked";
        public static final String LEFT_APPLICATION = "bnr_BannerClickedOut";
    }

    /**
     * Indicates has this banner been broken by some kind of
     * error.
     */
    private boolean mBrokenByError;

    /**
     * Keeps information if the banner is opened.
     */
    private boolean mIsOpened;

    /**
     * Keeps information whether the banner was opened since it was last closed
     */
    private Boolean mWasOpened;

    /**
     *  Events that can occur in banner life cycle
     */
    public enum Event
    {
        /**
         * Triggered when the banner is downloaded
         */
        DOWNLOADED,

        /**
         * Triggered when an error occurred in banner
         */
        ERROR,

        /**
         * Triggered when the banner is visible for the first time
         */
        OPENED,

        /**
         * Triggered when the banner has been closed
         */
        CLOSED,

        /**
         * Triggered when the user has clicked on the banner
         */
        CLICKED,

        /**
         * Triggered when the banner has opened another application
         */
        LEFT_APPLICATION;
    }

    /**
     * Constructs an empty Banner object which has to be filled with
     * data and steps.
     *
     */
    public Banner()
    {
        mStepCount = 0;
        mSteps = new HashMap();
        mBannerListener = null;
        mCloseButton = null;
        mHasCloseButton = false;
        mExecutionState = new ExecutionState();
        mEventsService = null;
        mIsOpened = false;
        mIsFullScreen = false;
        mBrokenByError = false;
        mWasOpened = false;
    }

    /**
     * Sets the id for first step
     *
     * @param   stepId  Id of step
     */
    public void setFirstStepId(String stepId)
    {
        mFirstStepId = stepId;
    }

    /**
     * Gets the id for first step
     *
     * @return String
     */
    public String getFirstStepId()
    {
        return mFirstStepId;
    }

    /**
     * Adds new step to banner
     *
     * @param   step    Banner Step that should be added to steps array
     */
    public void addStep(AbstractStep step)
    {
        // The step is linked back to this banner before it is stored, so a step is owned by the
        // last banner it was added to.
        step.setBanner(this);

        // Steps are keyed by id, so adding a second step with an id already present replaces the
        // first in the map while mStepCount still goes up, and hasSteps can then report steps that
        // are no longer held.
        mSteps.put(step.getId(), step);
        mStepCount++;
    }

    /**
     * Remove a step from banner
     *
     * @param   stepId  Id of Banner Step that should be removed
     */
    public void removeStep(String stepId)
    {
        // Removing an unknown id is a no-op, which keeps mStepCount from going below the number of
        // stored steps.
        if (mSteps.containsKey(stepId)) {
            mSteps.remove(stepId);
            mStepCount--;
        }
    }

    /**
     * Gets the first step from banners collection of steps
     *
     * @return AbstractStep object that represents first step in banner sequence
     */
    public AbstractStep getFirstStep()
    {
        // Returns null when no first step id was set or no step with that id has been added.
        return getStep(getFirstStepId());
    }

    /**
     * Gets the step by its id.
     *
     * @return AbstractStep object with the given id, or null if there is none
     */
    public AbstractStep getStep(String id)
    {
        // A null id is accepted because HashMap permits null keys; it only returns a step if one
        // was stored under a null id.
        if (mSteps.containsKey(id)) {
            return (AbstractStep) mSteps.get(id);
        }
        return null;
    }

    /**
     * Sets a Banner listener that will be notified when events that
     * are of interest to third party developer occurs.
     *
     * @param   bannerListener  A listener that will be notified of banner events
     */
    public void setBannerListener(BannerListener bannerListener)
    {
        mBannerListener = bannerListener;
    }

    /**
     * Gets the Banner Listener Object
     *
     * @return Listener Object to be notified for Banner Events
     */
    public BannerListener getBannerListener()
    {
        return mBannerListener;
    }

    /**
     * Provides D360 Events Object
     *
     * @param   eventsService   D360 Events Object
     */
    public void setEventsService(D360Events eventsService)
    {
        mEventsService = eventsService;
    }

    /**
     * Gets the events object
     *
     * @return D360Events Events Object that provides banner related events
     */
    public D360Events getEventsService()
    {
        return mEventsService;
    }

    /**
     * Dispatches a banner life cycle event to its handler.
     *
     * @param   event   Event that needs to be handled by banner
     */
    public void notifyEvent(Event event)
    {
        // Each event goes to exactly one handler; the handlers decide whether repeated events are
        // ignored.
        switch (event) {
            case DOWNLOADED:
                handleBannerDownloadedEvent();
                break;

            case ERROR:
                handleBannerErrorEvent();
                break;

            case OPENED:
                handleBannerOpenedEvent();
                break;

            case CLOSED:
                handleBannerClosedEvent();
                break;

            case CLICKED:
                handleBannerClickedEvent();
                break;

            case LEFT_APPLICATION:
                handleBannerLeftApplicationEvent();
                break;
        }
    }

    /**
     * Query's banner steps count in order to check
     * if banner can be executed.
     *
     * @return boolean Boolean value indicating if this banner can be executed
     */
    public boolean hasSteps()
    {
        // Relies on mStepCount rather than the map size, so it stays correct only while every add
        // uses a distinct id.
        return mStepCount > 0;
    }

    /**
     * Sets if banner should occupy complete screen or not
     *
     * @param   isFullScreen    Should banner use full screen display mode
     */
    public void setIsFullScreen(boolean isFullScreen)
    {
        mIsFullScreen = isFullScreen;
    }

    /**
     * Queries if banner is configured to occupy complete screen
     *
     * @return boolean Should banner use full screen display mode
     */
    public boolean isFullScreen()
    {
        return mIsFullScreen;
    }

    /**
     * Sets custom close button
     *
     * @param   closeButton  Close button to display
     */
    public void setCloseButton(ImageView closeButton)
    {
        mCloseButton = closeButton;
    }

    /**
     * Gets the close button, if it exists
     *
     * @return ImageView Close button
     */
    public ImageView getCloseButton()
    {
        return mCloseButton;
    }

    /**
     * Gets the default close button for banner activities
     * @param context  Execution context needed for image
     * @return ImageView  Display close button to user
     */
    public ImageView getDefaultCloseButton(ExecutionContext context)
    {
        ImageView closeButton = null;
        Drawable closeButtonDrawable;
        DisplayMetrics displayMetrics;
        int closeButtonSizeInPx;

        // The drawable is looked up by name at run time, so the host package must contain a
        // drawable named btn_close or getIdentifier returns 0 and loading fails.
        Resources contextResources = context.getContextActivity().getResources();
        if (contextResources != null) {
            closeButtonDrawable = contextResources.getDrawable(contextResources.getIdentifier("btn_close", "drawable", context.getContextActivity().getPackageName()));

        } else {
            closeButtonDrawable = null;
        }

        displayMetrics = new DisplayMetrics();
        context.getContextActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The button is limited to 50 density-independent pixels; for example, a density of 2.0
        // gives 100 px and 1.5 gives 75 px.
        closeButtonSizeInPx = (int) (50 * displayMetrics.density);

        // Close button drawable was successfully loaded.
        // Build the image view and bring it to front
        if (closeButtonDrawable != null) {

            closeButton = new ImageView(context.getContextActivity());
            closeButton.setAdjustViewBounds(true);
            closeButton.setMaxWidth(closeButtonSizeInPx);
            closeButton.setMaxHeight(closeButtonSizeInPx);
            closeButton.setImageDrawable(closeButtonDrawable);

            closeButton.bringToFront();
            closeButton.setClickable(true);

            D360Log.i("(AbstractActivityForOverlay#createCloseButton()) Close button created");
        }

        // Returns null when the resources or drawable could not be obtained, so callers must
        // handle a missing button.
        return closeButton;
    }


    /**
     * Places the close button in upper right corner
     * @param closeButton   Close button modified by the layout rules set in this method
     */
    public void setCloseButtonUpperRightPositionParams(ImageView closeButton)
    {
        // Position the close button in the upper right corner
        // of its relative layout
        if (closeButton != null) {
            // The cast assumes the button was already added to a RelativeLayout; before it has
            // layout params nothing is changed.
            RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            if (closeButtonParams != null) {
                closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                closeButton.setLayoutParams(closeButtonParams);
            }
        }
    }

    /**
     * Sets boolean value that indicates does this banner has a close button
     *
     * @param hasCloseButton   Whether this banner has a close button
     */
    public void setHasCloseButton(boolean hasCloseButton)
    {
        mHasCloseButton = hasCloseButton;
    }

    /**
     * Queries if this banners uses close button.
     *
     * @return boolean indicating does this banner uses a close button for displaying
     */
    public boolean hasCloseButton()
    {
        return mHasCloseButton;
    }

    /**
     * Marks the banner as broken by error. Banner won't be used
     * anymore and any events that are subsequently fired should be
     * discarded.
     *
     * @param brokenByError   Banner has been broken by error
     */
    public void setBrokenByError(boolean brokenByError)
    {
        mBrokenByError = brokenByError;

        // Observers are told only when the banner becomes broken, so the activity and fragment can
        // close or clear it; clearing the flag notifies nobody.
        if (brokenByError) {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Queries if this banner has been broken by error at any execution step
     * @return Result of query (boolean)
     */
    public boolean isBrokenByError()
    {
        return mBrokenByError;
    }

    /**
     * Sets banner as opened/closed.
     *
     * @param isOpened  Has this banner been opened
     */
    public void setIsOpened(boolean isOpened)
    {
        boolean openedStatusChanged = false;

        // Raise notification event only if status has changed
        // from opened to closed or vice-versa
        if (isOpened != mIsOpened) {
            openedStatusChanged = true;
        }

        // Save status to private property member
        // from now on, this will be the current one
        mIsOpened = isOpened;

        // Indicate that this banner was opened at some point.
        // This information will be available on banner life cycle end
        if (mIsOpened) {
            mWasOpened = true;
        }

        // Notify banner observers about state change
        if (openedStatusChanged) {
            D360Log.i("D360Banner: Notifying observers about change in Banner objects");
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Queries is this banner opened
     *
     * @return         Has this banner been opened or not
     */
    public boolean isOpened()
    {
        return mIsOpened;
    }
    
    /**
     * Provides access to banner execution state by returning 
     * the banner execution state object
     * 
     * @return Execution state object holding execution state for
     * this banner
     */
    public ExecutionState getExecutionState() 
    {
        return mExecutionState;
    }

    /**
     * Handles case when banner has been displayed on the screen
     */
    private void handleBannerOpenedEvent()
    {
        // Process banner only if it's left to be processed.
        // Multiple invocations will be discarded
        if (!isOpened()) {

            setIsOpened(true);

            if (getBannerListener() != null) {
                getBannerListener().onBannerOpened();
            }

            mExecutionState.setBannerOpened(true);
            sendEvent(CrmEvent.OPENED, false);
        }
    }

    /**
     * Handles case when banner has been closed on the screen
     */
    private void handleBannerClosedEvent()
    {
        // Closing may arrive more than once, from both onPause and onStop paths, so the state
        // change is guarded.
        if (isOpened()) {
            setIsOpened(false);
        }

        // Invoke callbacks and send events only in case that banner has been opened
        // at some moment in time but it hasn't crushed with an error. They run once for each
        // opening, as the flag is cleared here and set again when the banner opens.
        if (!isBrokenByError() && mWasOpened) {
            mWasOpened = false;

            if (getBannerListener() != null) {
                getBannerListener().onBannerClosed();
            }

            mExecutionState.setBannerClosed(true);
            sendEvent(CrmEvent.CLOSED, false);
        }
    }

    /**
     * Handle download of the banner
     */
    private void handleBannerDownloadedEvent()
    {
        if (getBannerListener() != null) {
            getBannerListener().onBannerDownloaded();
        }

        mExecutionState.setBannerLoaded(true);
        // Downloaded and error events pass true for withNetwork, while user-interaction events
        // pass false.
        sendEvent(CrmEvent.DOWNLOADED, true);
    }

    /**
     * Handles banner error
     */
    private void handleBannerErrorEvent()
    {
        if (getBannerListener() != null) {
            // The listener always receives error code 0 here.
            getBannerListener().onBannerError(0);
        }

        // Marking the banner broken notifies observers before the CRM error event is sent, so an
        // activity may already be finishing when it goes out.
        setBrokenByError(true);
        mExecutionState.setBannerFailedToLoad(true);
        sendEvent(CrmEvent.ERROR, true);
    }

    /**
     * Handles situation when user has clicked banner action
     * that opened external application
     */
    private void handleBannerLeftApplicationEvent()
    {
        if (getBannerListener() != null) {
            getBannerListener().onBannerLeftApplication();
        }

        mExecutionState.setBannerLeftApplication(true);
        sendEvent(CrmEvent.LEFT_APPLICATION, false);
    }

    /**
     * Handles situation when user has clicked on banner
     */
    private void handleBannerClickedEvent()
    {
        if (getBannerListener() != null) {
            getBannerListener().onBannerClicked();
        }

        mExecutionState.setBannerClicked(true);
        sendEvent(CrmEvent.CLICKED, false);
    }

    /**
     * Sends event to CRM system using events service
     * @param eventName   Name of CRM event that needs to be sent
     * @param withNetwork Flag passed on to the events service
     */
    private void sendEvent(String eventName, boolean withNetwork)
    {
        // Without an events service the CRM event is silently dropped, while listener callbacks
        // and execution state still update.
        if (getEventsService() != null) {
            getEventsService().bnrEvent(eventName, mExecutionState, withNetwork);
        }
    }
}
