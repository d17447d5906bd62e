package de.d360.android.sdk.v2.banner.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;

/**
 * AbstractBannerAdapter provides a base class for all banner adapters.
 * 
 */
public abstract class AbstractBannerAdapter {

    private Activity mActivity;

    private ViewGroup mLayout;

    /**
     * Both references are kept as given; subclasses reach them only through the getters, and a
     * null layout makes ImageBannerAdapter draw nothing.
     */
    public AbstractBannerAdapter(final Activity context, final ViewGroup layout) {
        this.mActivity = context;
        this.mLayout = layout;
    }

    protected Activity getContextActivity() {
        return mActivity;
    }

    protected ViewGroup getLayout() {
        return mLayout;
    }

    /**
     * Display is responsible for displaying the banner by adding some view to the layout of the activity.
     * 
     * @param banner
     *            The banner itself which holds actions to perform on different events (e.g. button clicks).
     * @throws CampaignNotConfiguredException 
     */
    public abstract void display(Banner banner) throws CampaignNotConfiguredException;

}
