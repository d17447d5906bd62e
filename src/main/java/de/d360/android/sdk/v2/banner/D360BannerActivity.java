package de.d360.android.sdk.v2.banner;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.activities.D360Activity;
import de.d360.android.sdk.v2.banner.campaign.Dispatcher;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;

import java.util.Observable;
import java.util.Observer;

/**
 * Represents base class for displaying banner in activity modus.
 *
 */
public class D360BannerActivity extends D360Activity implements Observer
{
    /**
     * Banner object that will be displayed
     */
    private Banner mBanner = null;

    /**
     * Root view container. This will be banner activity relative layout
     */
    private RelativeLayout mActivityLayout;

    /**
     * Progress bar that will be displayed as banner activity is on background
     */
    private ProgressBar mProgressBar;

    /**
     * Standard on create event that prepares initial application state
     *
     * @param savedInstanceState Instance of saved object returned from previous executions of application
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Remove title bar before any content is set
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set the content of activity
        setContentView(R.layout.banner_activity);

        // Get reference to main relative layout.
        // This should match the layout defined in banner_activity.xml
        mActivityLayout = (RelativeLayout) findViewById(R.id.banner_activity_layout);

        mProgressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
    }

    /**
     * Activity resume state has occurred
     */
    @Override
    protected void onResume()
    {
        Dispatcher banneringDispatcher;

        super.onResume();

        // Take the banner from the dispatcher on first resume; any later resume closes the activity
        if (null == mBanner) {
            mBanner = Dispatcher.popBanner();
            // Observing the banner lets update finish this activity as soon as the banner is
            // marked broken by error.
            mBanner.addObserver(this);
        } else {
            finish();
            return;
        }

        // Create new execution context
        ExecutionContext executionContext = new ExecutionContext(this, mActivityLayout);

        // Start the rendering process
        banneringDispatcher = new Dispatcher();
        banneringDispatcher.setBanner(mBanner);
        banneringDispatcher.setExecutionContext(executionContext);

        // Set the progress bar to complete and display banner
        setProgressInProgressBar(100);
        banneringDispatcher.displayBannerInActivity();
    }

    /**
     * Activity is being closed
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        // Notify banner that then close event was triggered
        mBanner.notifyEvent(Banner.Event.CLOSED);

        // Close the activity
        finish();
    }

    /**
     * Sets a certain progress on banner loading progress bar
     *
     * @param progress Current execution progress
     */
    private void setProgressInProgressBar(int progress)
    {
        // Values above 100 are ignored, and the bar is hidden only when exactly 100 is reached.
        if ((null != mProgressBar) && (100 >= progress)) {
            mProgressBar.setProgress(progress);
            if (100 == progress) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Update will check is banner broken by error. If it is so, it will close the activity immediately
     *
     * @param observable  Observable whose state has been changed
     * @param data        Additional data with observable state change
     */
    @Override
    public void update(Observable observable, Object data)
    {
        if (mBanner.isBrokenByError()) {
            finish();
        }
    }
}
