/*
 * Shows one web page inside the app's sliding-menu screen. The static starters put the page URI in
 * the Intent data, plus extras for the title, the highlighted menu item, the layout and whether
 * pure Wi-Fi use is allowed. onCreate reads those extras back, builds the menu layout, then hands
 * the URI and the offline flag to the WebViewFragment found in that layout. Legacy dialog requests
 * are passed on to the same fragment, and the menu item id is reported back through
 * getNavigationIndex.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import de.meldalio.as.roamingmanager.R;

import unnamed.BaseMenuActivity;
import unnamed.IntentLogger;
import unnamed.RoamingUtils;

public class WebViewActivity extends BaseMenuActivity {

    /**
     * Page to load, taken from the Intent data; it is passed to the fragment, which loads it on
     * each resume.
     */
    private Uri uri;
    /**
     * Menu entry reported by getNavigationIndex: -1 when started through start().
     */
    private int menuItemId;
    private int layoutResId;
    private boolean pureWifiAllowed;
    /**
     * Found after the layout is built and used for dialogs, so it must exist in every layout this
     * activity inflates.
     */
    private WebViewFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentLogger.logIntent(getIntent());

        // -1 means no title resource, and the default title is left alone; every starter here
        // passes a real string id.
        int titleId = getIntent().getIntExtra("title_id", -1);
        if (titleId >= 0) {
            new StringBuilder("title: ").append(getString(titleId));
            setTitle(titleId);
        }
        menuItemId = getIntent().getIntExtra("menu_item_id", -1);
        // Only startWithoutMenu supplies a layout. Every other starter falls back to
        // activity_webview.
        layoutResId = getIntent().getIntExtra("layout_res_id", R.layout.activity_webview);
        // False unless a starter asks for it: startWithoutMenu always does, startWithMenu passes
        // its allowOffline argument.
        pureWifiAllowed = getIntent().getBooleanExtra("pure_wifi_allowed", false);

        uri = getIntent().getData();

        if (uri == null) {
            Log.i("WebViewActivity", "Started without a uri to load. finishing.");
            finish();
        }

        // The fragment lookup below depends on this layout holding R.id.webview_holder_fragment.
        // If it is missing, findFragmentById returns null and setUri throws.
        initSlidingMenu(layoutResId);
        showTitleBar(true);

        fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webview_holder_fragment);

        // Set here, before the fragment's onResume runs, because that is where the fragment loads
        // its URI.
        fragment.setUri(uri);
        fragment.setOfflineMode(pureWifiAllowed);
    }

    /**
     * Id 1 yields the loading dialog and id 2 the retry dialog; any other id gives null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        return fragment.createDialog(id);
    }

    @Override
    public final int getNavigationIndex() {
        return menuItemId;
    }

    /**
     * Opens the given URI under the hotel directory title with no menu item (-1) and offline use
     * off.
     */
    public static void start(Context context, Uri uri) {
        startWithMenu(context, uri, R.string.menu_root_hotel_directory, -1, false);
    }

    /**
     * Marks the page with the no-title menu item and the no-title layout, and always allows pure
     * Wi-Fi use.
     */
    private static void startWithoutMenu(Context context, Uri uri, int titleOverrideResId) {
        Intent webViewIntent = new Intent(context, WebViewActivity.class);
        webViewIntent.setData(uri);
        webViewIntent.putExtra("title_id", titleOverrideResId);
        webViewIntent.putExtra("menu_item_id", R.id.navigation_item_notitle);
        webViewIntent.putExtra("layout_res_id", R.layout.activity_webview_notitle);
        webViewIntent.putExtra("pure_wifi_allowed", true);
        context.startActivity(webViewIntent);

    }

    /**
     * Puts no layout extra, so onCreate falls back to activity_webview.
     */
    private static void startWithMenu(Context context, Uri uri, int titleId, int menuItemId, boolean allowOffline) {
        Intent webViewIntent = new Intent(context, WebViewActivity.class);
        webViewIntent.setData(uri);
        webViewIntent.putExtra("title_id", titleId);
        webViewIntent.putExtra("menu_item_id", menuItemId);
        webViewIntent.putExtra("pure_wifi_allowed", allowOffline);
        context.startActivity(webViewIntent);
    }

    /**
     * Builds a server URL from a path resource and a page resource, for example the customer
     * services page.
     */
    public static void startCustomerServicesPage(Context context) {
        startWithMenu(context,
                Uri.parse(RoamingUtils.buildUrl(context, R.string.server_path_customer_services, R.string.server_customer_services)),
                R.string.menu_root_customer_information, R.id.navigation_item_customer_serivces, false
        );
    }

    /**
     * Asset pages use buildAssetUrl with a single path resource, unlike the server pages.
     */
    public static void startTravelInformationPage(Context context) {

        startWithMenu(context,
                Uri.parse(RoamingUtils.buildAssetUrl(context, R.string.asset_path_travel_information)),
                R.string.menu_root_temp_travel_information, R.id.navigation_item_login, false
        );
    }

    public static void startUsefulInformationPage(Context context) {

        startWithMenu(context,
                Uri.parse(RoamingUtils.buildAssetUrl(context, R.string.asset_path_useful_information)),
                R.string.menu_root_useful_information, R.id.navigation_item_customs_regulations, false
        );
    }

    /**
     * Among the menu starters, only this one passes allowOffline as true.
     */
    public static void startImprintPage(Context context) {

        startWithMenu(context,
                Uri.parse(RoamingUtils.buildAssetUrl(context, R.string.asset_path_imprint)),
                R.string.menu_root_imprint, R.id.navigation_item_dial, true
        );
    }

    /**
     * News and Wi-Fi use buildServerUrl with a path resource and open without the menu.
     */
    public static void startNewsPage(Context context) {

        startWithoutMenu(context,
                Uri.parse(RoamingUtils.buildServerUrl(context, R.string.server_path_news)),
                R.string.news
        );
    }

    public static void startWifiPage(Context context) {
        startWithoutMenu(context,
                Uri.parse(RoamingUtils.buildServerUrl(context, R.string.server_path_wifi)),
                R.string.menu_ecommerce_wifi_store
        );
    }

}
