package de.d360.android.sdk.v2.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.Observable;
import java.util.Observer;

/**
 * Represents base class for displaying banner in inline modus
 * within fragment views.
 *
 */
public class D360BannerFragment extends Fragment implements Observer
{
    /**
     * Class related log messages will be prefixed with this string
     */
    private String mClassTag = "D360BannerFragment: ";

    /**
     * Banner object that will be displayed in this view
     */
    private Banner mBanner = null;

    /**
     * Default constructor for banner view
     */
    public D360BannerFragment()
    {
        D360Log.i(mClassTag + "Fragment constructed. Instance #" + this);
    }

    /**
     * Set the banner object to be displayed inside this view
     *
     * @param banner  The constructed banner object that will be displayed
     */
    public void setBanner(Banner banner)
    {
        D360Log.i(mClassTag + "Banner object injected. Instance #" + this);
        mBanner = banner;
    }

    /**
     * Get the banner object
     *
     * @return Banner object that will be displayed or null if there is none
     */
    public Banner getBanner()
    {
        return mBanner;
    }

    /**
     * Inflates the fragment banner layout
     *
     * @return	View that will be used in constructing inline banner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        D360Log.i(mClassTag + "View created. Inflating layout");
        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    /**
     * Marks the banner as closed when the fragment is paused
     */
    @Override
    public void onPause()
    {
        super.onPause();

        D360Log.i(mClassTag + "onPause invoked");

        // Banner object is initialized, let's tell it we're moving out...
        // Only the CLOSED event is issued from here
        if (null != mBanner) {
            D360Log.i(mClassTag + "Notifying banner that view is closing");
            mBanner.setIsOpened(false);
            mBanner.notifyEvent(Banner.Event.CLOSED);
        }
    }

    /**
     * Banner has been broken by error. Clears the banner container
     * and drops the banner.
     */
    private void handleBannerError()
    {
        ViewGroup bannerFragmentLayout = null;

        try {
            // The container is looked up in the hosting activity, not in this fragment's view; a
            // view with that id of another type is only logged.
            bannerFragmentLayout = (ViewGroup) getActivity().findViewById(R.id.banner_fragment_layout);
        } catch (ClassCastException e) {
            D360Log.e("(D360BannerFragment#handleBannerError()) " +
                    "Layout expected to be Banner Fragment container is not what we are expecting...");
        }

        if (null != bannerFragmentLayout) {
            bannerFragmentLayout.removeAllViews();
        }

        // Dropping the banner makes later update and onPause calls no-ops for it.
        setBanner(null);
    }

    /**
     * Update will check is banner broken by error. If it is so, it will remove the view immediately
     *
     * @param observable   Observable whose state has been changed
     * @param data         Additional data with observable state change
     */
    @Override
    public void update(Observable observable, Object data)
    {
        // The null check matters because handleBannerError clears mBanner while the banner may
        // still notify this observer.
        if ((null != mBanner) && mBanner.isBrokenByError()) {
            handleBannerError();
        }
    }

}
