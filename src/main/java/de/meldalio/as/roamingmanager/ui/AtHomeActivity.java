/*
 * Home-network screen with two pages: a notice with one coloured phrase on the first, and tiles on
 * the second. The tiles' images and visibility come from the partner cache, the partner item
 * count, the platform check and the voucher setting. onResume sends the user to the status screen
 * when the SIM is not ready and refreshes the tiles every time. The plate handlers open the
 * tutorial, web pages or the partner list.
 */
package de.meldalio.as.roamingmanager.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.as.roamingmanager.R;
import unnamed.AppSettings;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.DualViewActivity;
import unnamed.PartnerDataManager;
import unnamed.RoamingUtils;
import unnamed.TPresentsCache;

public class AtHomeActivity extends DualViewActivity {
    /**
     * Created in onCreate and read by every updateTiles call to choose the partner indicator
     * image.
     */
    TPresentsCache tpresentsCache;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSlidingMenu(R.layout.activity_welcome);
        setupTitleBar(true, false);

        initViews(R.layout.fragment_at_home, R.layout.fragment_at_home2);

        // Colours the first occurrence of the highlighted phrase inside the notice text.
        String text = getString(R.string.at_home_notice);
        String highlighted = getString(R.string.at_home_notice_highlighted);
        int startPos = text.indexOf(highlighted);
        int endPos = startPos + highlighted.length();

        new StringBuilder("setupHighlightedText: text=").append(text).append(", highlighted=").append(highlighted)
                .append(",startPos=").append(startPos).append(", endPos=").append(endPos);
        Spannable sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.telekom_magenta)), startPos, endPos, 0);

        TextView textView = firstView.findViewById(R.id.textView);
        textView.setText(sp);

        // The cache must be created before updateTiles, which reads it.
        tpresentsCache = new TPresentsCache(this);
        updateTiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        CarrierInfo carrierInfo = CarrierInfoProvider.getInstance(this);
        final boolean homeNetwork = carrierInfo.isSimReady();
        // Status sends the user here when at home, so this screen leaves for Status once away.
        if (!homeNetwork) {
            openActivityAndFinish(StatusActivity.class);
        }

        // Refreshed on each resume, so changes to the partner count, cache freshness and voucher
        // support show up after returning to this screen.
        updateTiles();
    }

    private void updateTiles() {
        // The home and WiFi rows always show their status images, with the progress views hidden.
        toggleImages(false, R.id.imgHomeStatus, R.id.progress_home);
        toggleImages(false, R.id.imgWiFiStatus, R.id.progres_wifi);
        // Partner content updated lately shows the refresh image instead of the partner indicator.
        final boolean contentNew = tpresentsCache.isContentNew();
        toggleImages(contentNew, R.id.imgPartnerIndicator, R.id.imgPartnerRefresh);
        int partnerCount = PartnerDataManager.getInstance(this).getItemCount();

        View partnerTile = secondView.findViewById(R.id.partnerLinkContainer);
        // Hidden when there are no partner items or when RoamingUtils.isBlackBerry returns true,
        // so onClickPlate5 is reachable only when items exist.
        if (partnerCount == 0 || RoamingUtils.isBlackBerry()) {
            partnerTile.setVisibility(View.GONE);
        } else {
            partnerTile.setVisibility(View.VISIBLE);
        }

        View vouchersTile = secondView.findViewById(R.id.vouchersLinkContainer);
        // The voucher tile's visibility follows the stored support flag.
        AppSettings prefs = new AppSettings(this);
        if (prefs.isSupportVouchers()) {
            vouchersTile.setVisibility(View.VISIBLE);
        } else {
            vouchersTile.setVisibility(View.GONE);
        }
    }

    /**
     * Shows exactly one of two images from the second page. INVISIBLE rather than GONE keeps the
     * hidden image's space, so the tile layout does not shift when the images swap.
     */
    private void toggleImages(boolean showSecond, int imgOne, int imgTwo) {
        ImageView firstImg = secondView.findViewById(imgOne);
        ImageView secondImg = secondView.findViewById(imgTwo);
        if (showSecond) {
            firstImg.setVisibility(View.INVISIBLE);
            secondImg.setVisibility(View.VISIBLE);
        } else {
            firstImg.setVisibility(View.VISIBLE);
            secondImg.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The plate handlers ignore their View argument; each opens one fixed destination.
     */
    public void onClickPlate1(View v) {
        TutorialActivity.launch(this);
    }

    public void onClickPlate2(View v) {
        WebViewActivity.startNewsPage(this);
    }

    public void onClickPlate3(View v) {
        WebViewActivity.startWifiPage(this);
    }

    public void onClickPlate4(View v) {
        WebViewActivity.startUsefulInformationPage(this);
    }

    public void onClickPlate5(View v) {
        openActivity(PartnerActivity.class);
    }


}
