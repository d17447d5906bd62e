package de.d360.android.sdk.v2.banner;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.banner.campaign.Dispatcher;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.listener.BannerListener;
import de.d360.android.sdk.v2.banner.provider.AbstractBannerProvider;
import de.d360.android.sdk.v2.banner.provider.MiyukiProvider;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

public class Helper
{

    /**
     * Displays the banner in inline modus
     *
     * @param   inlineViewPlaceholderId		Placeholder identifier marking spot in application view where
     * 										inline banner should be displayed.
     * @param 	bannerViewFragment			Banner fragment view
     * @param   bannerListener				Listener object that will signalize events occurring with banner
     *										that is being displayed
     */
    public static void displayBanner(String inlineViewPlaceholderId, D360BannerFragment bannerViewFragment, BannerListener bannerListener)
    {
        BannerDataSource bannerDataSource;
        BannerModel itemToDisplay;
        AbstractBannerProvider bannerProvider = null;
        Activity contextActivity = null;
        ViewGroup bannerViewParent = null;

        // Retrieve banner model from datasource
        bannerDataSource = BannerDataSource.getInstance();
        itemToDisplay = bannerDataSource.getByPlacement(inlineViewPlaceholderId);

        // Verify that we have placeholder and banner to be displayed in it
        if ((null != itemToDisplay) && (null != bannerViewFragment)) {

            // A provider is built only when both a stored banner for the placement and a fragment
            // exist; otherwise it stays null and nothing runs.
            bannerProvider = new MiyukiProvider(
                    itemToDisplay,
                    D360SdkInternalCore.getConfigContext(),
                    new DeviceInfo(),
                    D360SdkInternalCore.getEventsService(),
                    D360SdkInternalCore.getD360SharedPreferences(),
                    bannerListener);

            // Get activity context and root view container that requested this display
            contextActivity = bannerViewFragment.getActivity();

            // Query user visible hint for fragment; the result is not used
            bannerViewFragment.getUserVisibleHint();

            // By default we will first try to find the banner_fragment_layout so we
            // know that user probably uses D360BannerFragment object instead of Fragment plus
            // BannerStep combination view.
            // A fragment not yet attached has no activity; the configuration is then invalid.
            if (null != contextActivity) {
                bannerViewParent = (ViewGroup) contextActivity.findViewById(R.id.banner_fragment_layout);
            }
            // getView returns null before the fragment's view is created, which makes the
            // configuration invalid and only logs an error.
            if (null == bannerViewParent) {
                // If we can't find the banner_fragment layout, we will use the fragment's root view
                bannerViewParent = (ViewGroup) bannerViewFragment.getView();
            }
        }

        // Run the banner display only if we have valid display configuration
        if ((null != contextActivity) && (null != bannerViewParent) && (null != bannerViewFragment)) {
            // Loading the banner runs in the background because the provider may need network or
            // storage access.
            new DisplayBannerInActivity(contextActivity, bannerViewParent, bannerViewFragment).execute(bannerProvider);
        } else {
            D360Log.e("(Helper#displayBanner()) Can't display banner. There is invalid configuration provided");
        }
    }

    /**
     * Displays banner in inline modus.
     */
    static class DisplayBannerInActivity extends AsyncTask<AbstractBannerProvider, Void, Void>
    {
        private Activity mContextActivity;

        private ViewGroup mRootViewContainer;

        private D360BannerFragment mViewFragment;

        public DisplayBannerInActivity(Activity contextActivity, ViewGroup rootViewContainer, D360BannerFragment viewFragment)
        {
            mContextActivity = contextActivity;
            mRootViewContainer = rootViewContainer;
            mViewFragment = viewFragment;
        }

        @Override
        protected Void doInBackground(AbstractBannerProvider... bannerProviders)
        {
            // Each provider is handled in turn; with several providers the fragment ends up
            // holding the last banner.
            for (AbstractBannerProvider bannerProvider : bannerProviders) {

                Banner banner = bannerProvider.getBanner();

                if (null != banner) {

                    Dispatcher bannerDispatcher;
                    ExecutionContext executionContext = new ExecutionContext(mContextActivity, mRootViewContainer);
                    // Set view for fragments
                    executionContext.setViewFragment(mViewFragment);

                    // Check if user provided any placeholder sizing options
                    String bannerPlaceholderWidth = D360Sdk.Ads.getOption(D360Sdk.Ads.Placeholder.BANNER_PLACEHOLDER_WIDTH_PX);
                    String bannerPlaceholderHeight = D360Sdk.Ads.getOption(D360Sdk.Ads.Placeholder.BANNER_PLACEHOLDER_HEIGHT_PX);
                    if (null != bannerPlaceholderWidth) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric option,
                        // ending this background task.
                        executionContext.setBannerWidthPx(Integer.valueOf(bannerPlaceholderWidth));
                    }
                    if (null != bannerPlaceholderHeight) {
                        executionContext.setBannerHeightPx(Integer.valueOf(bannerPlaceholderHeight));
                    }

                    // Observe banner state changes
                    banner.addObserver(mViewFragment);
                    mViewFragment.setBanner(banner);

                    bannerDispatcher = new Dispatcher();
                    bannerDispatcher.setBanner(banner);
                    bannerDispatcher.setExecutionContext(executionContext);
                    bannerDispatcher.execute();

                } else {
                    // No banner: clear it from the fragment and empty the container
                    mViewFragment.setBanner(null);
                    RemoveAllViews noBannerRunnable = new RemoveAllViews(mRootViewContainer);
                    // Views can only be changed on the UI thread, so clearing the container is
                    // posted there from the background task.
                    mContextActivity.runOnUiThread(noBannerRunnable);
                }
            }

            return null;
        }
    }

    /**
     * Removes all the views inside of given layout
     */
    static class RemoveAllViews implements Runnable
    {
        private ViewGroup mRootViewContainer;

        public RemoveAllViews(ViewGroup rootViewContainer)
        {
            mRootViewContainer = rootViewContainer;
        }

        @Override
        public void run()
        {
            mRootViewContainer.removeAllViews();
        }
    }
}
