/*
 * Welcome screen for a roaming user, with a greeting on the first page and a web page on the
 * second. onResume leaves for the status screen when the network is not roaming. It then picks a
 * page from the stored welcome state, the pass store and a launch extra, and fills the greeting
 * lines depending on whether an expired pass of the current zone is still usable. The web fragment
 * is looked up in onCreate and builds every dialog except the rating prompt.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import de.meldalio.as.roamingmanager.R;
import unnamed.AppSettings;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.DialogFactory;
import unnamed.DualViewActivity;
import unnamed.Pass;
import unnamed.PassManagerProvider;
import unnamed.PassStore;
import unnamed.RoamingUtils;

public class AbroadOfferActivity extends DualViewActivity {
    /**
     * Fetched once in onCreate, then read by onResume and findValidPass for the active pass count
     * and the last zone-expired pass.
     */
    private PassStore passStore;
    private AppSettings prefs;
    /**
     * Fragment of the second page. Its URL is set in onCreate, and it creates each dialog id other
     * than 3.
     */
    private WebViewFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        passStore = PassManagerProvider.getInstance(this);
        prefs = new AppSettings(this);

        initSlidingMenu(R.layout.activity_welcome);
        setupTitleBar(true, false);

        initViews(R.layout.fragment_welcome, R.layout.fragment_web);

        webFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_welcome2);
        webFragment.setUri(Uri.parse(RoamingUtils.getPortalFreeString(this, R.string.welcome2_url)));

        if (prefs.shouldShowRatingPrompt(this)) {
            showDialog(3);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Id 3 is the rating prompt with a single OK button and no listeners. Any other id is
        // passed to the web fragment, so those ids are defined there.
        switch (id) {
        case 3:
            dialog = DialogFactory.createCustomDialogFromResources(this, id,
                    R.string.rate_dialog_title, R.string.rate_dialog_text,
                    getString(R.string.btn_ok),
                    null,
                    null);
            break;
        default:
            dialog = webFragment.createDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        CarrierInfo carrierInfo = CarrierInfoProvider.getInstance(this);
        final boolean abroad = carrierInfo.isNetworkRoaming();
        // Status sends the user here when abroad, so this screen leaves for Status once home.
        if (!abroad) {
            openActivityAndFinish(StatusActivity.class);
            return;
        }

        // This country label serves both as the stored welcome country and as the highlighted text
        // below.
        final String countryId = PassManagerProvider.getInstance(this).getCountryWithPreposition();
        AppSettings appPrefs = new AppSettings(this);

        new StringBuilder("inCountry: ").append(countryId)
                .append(", lastWelcomeCountry: ").append(appPrefs.getLastWelcomeCountry())
                .append(", lastWelcomeTimestampTooOld: ").append(appPrefs.isWelcomeDue())
                .append(", activePassCount: ").append(passStore.getActivePassCount());

        // Page 1 is chosen in three cases: the greeting was already shown for this country, is not
        // due again and no expired pass is usable; any pass is active; or the launch asked to skip
        // it. Only the last branch, which shows page 0, records the country and marks the welcome
        // shown. The greeting therefore returns on a country change or once it is due again.
        if (appPrefs.getLastWelcomeCountry().equals(countryId) &&
                !appPrefs.isWelcomeDue() &&
                findValidPass() == null) {
            setCurrentPage(1);
        } else if (passStore.getActivePassCount() > 0) {
            setCurrentPage(1);
        } else if (getIntent().getBooleanExtra("skip-welcome-page", false)) {
            setCurrentPage(1);
        } else {
            appPrefs.markWelcomeShown();
            appPrefs.setLastWelcomeCountry(countryId);
            setCurrentPage(0);
        }

        final String id = PassManagerProvider.getInstance(this).getCountryWithPreposition();
        // A usable expired pass replaces the country line with a connect line naming the pass.
        // Otherwise the connect line is hidden, and the WAN line gets an empty highlight, so no
        // span is set on it.
        Pass pass = findValidPass();
        if(pass != null){
        	hideView(R.id.txt_welcome_country);
        	showHighlightedText(R.id.txt_welcome_connect, R.string.welcome_msg_connect, pass.name);
        	showHighlightedText(R.id.txt_welcome_wan, R.string.welcome_msg_wan, id);
        }
        else{
        	showHighlightedText(R.id.txt_welcome_country, R.string.welcome_msg_country, id);
        	hideView(R.id.txt_welcome_connect);
        	showHighlightedText(R.id.txt_welcome_wan, R.string.welcome_msg_wan, "");
        }
    }

    /**
     * Reorder-to-front brings an existing instance forward instead of stacking a new one. The skip
     * flag is read as a boolean extra in onResume.
     */
    public static final void launch(Context context, boolean skipWelcomePage) {
        Intent intent = new Intent(context, AbroadOfferActivity.class);
        intent.putExtra("skip-welcome-page", skipWelcomePage);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private void hideView(int textViewId) {
        // Both helpers look up views in the first page, where the greeting lines are.
        TextView textView = firstView.findViewById(textViewId);
        textView.setVisibility(View.GONE);
    }

    /**
     * Formats the string with the highlighted value; an empty value can leave two spaces, which
     * the replace collapses. Only the first occurrence is coloured. If it is not found, for
     * example because the value itself held two spaces, no span is set. With a template "Welcome
     * %s!" and "in Spain", the text is "Welcome in Spain!" and the span covers 8 to 16.
     */
    private void showHighlightedText(int textViewId, int stringId, String highlighted) {
        // remove double spaces
        String text = getString(stringId, highlighted).replace("  ", " ");
        Spannable sp = new SpannableString(text);
        if(highlighted != null && highlighted.length() > 0) {
            int startPos = text.indexOf(highlighted);
            int endPos = startPos + highlighted.length();
            if(startPos != -1) {
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.telekom_magenta)), startPos, endPos, 0);
            }
        }
        TextView textView = firstView.findViewById(textViewId);
        textView.setText(sp);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the last zone-expired pass only when no pass is active, its zone equals the store's
     * current zone, and StatusActivity.isPassValid accepts its expiry time against now. Every
     * other case gives null.
     */
    private Pass findValidPass() {
        Pass activePass = passStore.getLastActiveZoneExpiredPass();
        if (activePass != null && passStore.getActivePassCount() <= 0) {
            new StringBuilder("expiry check: ").append(activePass.zoneId).append(",").append(passStore.getZoneId())
                    .append(",").append(new Date(activePass.expiredAt));
            if (activePass.zoneId.equals(passStore.getZoneId()) &&
                    StatusActivity.isPassValid(this,System.currentTimeMillis(), activePass.expiredAt)) {
                return activePass;
            }
        }
        
        return null;
    }
}
