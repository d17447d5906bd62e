/*
 * Tests banners against a local push service, one test per behaviour. Each test configures that
 * service's answers through control calls. Campaign configs are stored as rows keyed by placement,
 * and Helper.displayBanner then asks the provider for that placement. The answer decides the
 * banner type: image plus click URL gives an inline banner inside the host's fragment, while an
 * HTML URL gives a full-screen activity with a close button. A listener records callbacks in
 * order, and events sent by the SDK are read back after settling.
 */
package de.d360.android.sdk.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.D360BannerActivity;
import de.d360.android.sdk.v2.banner.D360BannerFragment;
import de.d360.android.sdk.v2.banner.Helper;
import de.d360.android.sdk.v2.banner.listener.BannerListener;
import de.d360.android.sdk.v2.banner.provider.MiyukiProvider;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.parsers.ActionsParser;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.PushServiceStandIn;

/**
 * What the banners do, each from its start: a client config stored by placement, then Helper.displayBanner
 * for a placement against the stand-in's campaigns and images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {

    /**
     * Set in start from the local port property, and used by the static campaign helper, so start
     * must run before any campaign call.
     */
    private static String BASE, IMAGE;

    /**
     * Callbacks are recorded in arrival order, and tests compare the exact sequence, duplicates
     * included.
     */
    private final List<String> heard = new ArrayList<>();
    private final BannerListener listener = new BannerListener() {
        public void onBannerDownloaded() { heard.add("downloaded"); }
        public void onBannerError(int code) { heard.add("error"); }
        public void onBannerOpened() { heard.add("opened"); }
        public void onBannerClosed() { heard.add("closed"); }
        public void onBannerClicked() { heard.add("clicked"); }
        public void onBannerLeftApplication() { heard.add("left"); }
    };

    @Before
    public void start() throws Exception {
        // Each task runs where it is started, so its result is posted before the looper next idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Settled before the image is registered, so start-up traffic has finished first.
        SdkRun.init();
        BASE = "http://localhost:" + System.getProperty("d360.local.port");
        IMAGE = BASE + "/images/banner";
        SdkRun.settle();
        // Encodes an all-black 40 by 20 PNG in memory and registers it as the image with id
        // banner; IMAGE points at the path it is served from.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        PushServiceStandIn.control("POST", "image?id=banner&type=image/png",
                Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    @Test
    public void clientConfigIsStoredByPlacement() throws Exception {
        // Runs an updateClientConfig action for the banner section exactly as an incoming push
        // would, with the second argument as its meta.
        new ActionsParser("[{\"action\":\"updateClientConfig\",\"configSection\":\"banner\",\"params\":{"
                + "\"banner.source\":\"miyuki\",\"banner.placement\":\"top\",\"banner.external.campaign.url\":\"http://c/\","
                + "\"banner.service.auth.user\":\"u\",\"banner.service.auth.pass\":\"p\"}}]", "{\"source\":\"push\"}")
                .parseAndExecute();
        BannerModel model = BannerDataSource.getInstance().getByPlacement("top");
        assertEquals("http://c/", model.getExternalCampaignUrl());
        assertEquals("p", model.getAuthPass());
        // The params give no on-empty rotation, so the stored row holds the default close.
        assertEquals("close", model.getRotationOnEmpty());
        // The parameters-updated event is counted only after settling, once it has been sent.
        SdkRun.settle();
        assertEquals(1, SdkRun.events("bnr_BannerParametersUpdated").size());
    }

    @Test
    public void inlineImageBannerOpensItsUrlOutsideAndSendsEvents() throws Exception {
        // The answer has a campaign id, image and click URL but no HTML URL, which makes an inline
        // banner.
        campaign("inline", "close", "{\"status\":\"ok\",\"campaign_id\":\"c1\",\"image_url\":\"" + IMAGE
                + "\",\"click_url\":\"http://example.org/x\"}");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Helper.displayBanner("inline", fragment(host.get()), listener);
        // Idling runs the posted banner result, which places the image in the fragment's
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) host.get().findViewById(R.id.banner_fragment_layout);
        // The request URL's placeholders are filled with the instance, device and person ids.
        assertEquals(1, SdkRun.arrived("/banners/inline/instance-1/device-1/person-1").size());

        // Clicking the banner image opens its click URL outside the app with ACTION_VIEW.
        container.getChildAt(0).performClick();
        Intent out = shadowOf(SdkRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://example.org/x", out.getDataString());
        // Two pauses with a resume between still give a single closed callback, as the expected
        // list shows.
        host.pause().resume().pause();
        assertEquals(Arrays.asList("downloaded", "opened", "clicked", "left", "closed"), heard);
        SdkRun.settle();
        // Each banner event carries the campaign id from the answer as bannerId.
        for (String event : new String[] { "Downloaded", "Opened", "Clicked", "ClickedOut", "Closed" }) {
            List<org.json.JSONObject> sent = SdkRun.events("bnr_Banner" + event);
            assertEquals(event, "c1", sent.get(0).getJSONObject("data").getString("bannerId"));
        }
    }

    @Test
    public void interstitialShowsImageThenWebPage() throws Exception {
        // An HTML URL makes this banner full screen, so displayBanner starts the banner activity
        // instead of filling the fragment.
        campaign("full", "close", "{\"status\":\"ok\",\"image_url\":\"" + IMAGE + "\",\"html_url\":\"" + BASE + "/page\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Helper.displayBanner("full", fragment(host), listener);
        Intent started = shadowOf(SdkRun.app()).getNextStartedActivity();
        assertEquals(D360BannerActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the started intent, so it receives whatever the helper put
        // into it.
        ActivityController<D360BannerActivity> full = Robolectric.buildActivity(D360BannerActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = (ViewGroup) full.get().findViewById(R.id.banner_activity_layout);
        // The first step shows the image; clicking it replaces that view with a WebView loading
        // the HTML URL.
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        layout.getChildAt(0).performClick();
        WebView page = (WebView) layout.getChildAt(0);
        assertEquals(BASE + "/page", shadowOf(page).getLastLoadedUrl());
        // Returning true means the WebView does not load the link itself; it is sent out through
        // an activity instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.org/y"));
        assertEquals("a link in the page opens outside", "http://example.org/y",
                shadowOf(SdkRun.app()).getNextStartedActivity().getDataString());

        // Child 1 is the close button, and it sits beside the current step view.
        layout.getChildAt(1).performClick();
        assertTrue("the close button finishes", full.get().isFinishing());
        full.pause().stop();
        // clicked comes twice, once for the image and once for the page link, and no bannerId is
        // checked because the answer has no campaign id.
        assertEquals(Arrays.asList("downloaded", "opened", "clicked", "clicked", "left", "closed"), heard);
    }

    @Test
    public void emptyCampaignClearsTheBanner() throws Exception {
        // The first answer fills the container; the same fragment is then asked again with the
        // answer changed to empty.
        campaign("slot", "close", "{\"status\":\"ok\",\"image_url\":\"" + IMAGE + "\",\"click_url\":\"http://x/\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        D360BannerFragment fragment = fragment(host);
        ViewGroup container = (ViewGroup) host.findViewById(R.id.banner_fragment_layout);
        Helper.displayBanner("slot", fragment, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());

        PushServiceStandIn.control("POST", "banner?id=slot&user=u&pass=p", "{\"status\":\"empty\"}");
        Helper.displayBanner("slot", fragment, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // With the on-empty rotation set to close, an empty answer removes the shown banner.
        assertEquals(0, container.getChildCount());

        // A fragment not yet attached shows nothing.
        Helper.displayBanner("slot", new D360BannerFragment(), listener);
    }

    @Test
    public void providerAnswers() throws Exception {
        // Built in memory rather than stored, with placement p in its URL and empty credentials,
        // to match the key that answer registers.
        BannerModel model = new BannerModel();
        model.setExternalCampaignUrl(BASE + "/banners/p/#appInstanceId#");
        model.setAuthUser("");
        model.setAuthPass("");
        // Both an empty status and a missing status give no banner, and neither calls the
        // listener.
        assertNull("empty", answer(model, "{\"status\":\"empty\"}"));
        assertNull("no status", answer(model, "{\"image_url\":\"i\",\"click_url\":\"c\"}"));

        // With an HTML URL the banner is full screen with a close button and has a distinct second
        // step.
        Banner interstitial = answer(model, "{\"status\":\"ok\",\"image_url\":\"i\",\"html_url\":\"h\"}");
        assertTrue(interstitial.isFullScreen() && interstitial.hasCloseButton());
        assertTrue(interstitial.getStep("2") != null && interstitial.getFirstStep() != interstitial.getStep("2"));
        // A click URL next to the HTML URL does not make the banner inline.
        Banner withClick = answer(model, "{\"status\":\"ok\",\"image_url\":\"i\",\"html_url\":\"h\",\"click_url\":\"c\"}");
        assertTrue(withClick.isFullScreen() && withClick.hasCloseButton());
        Banner inline = answer(model, "{\"status\":\"ok\",\"campaign_id\":\"c9\",\"image_url\":\"i\",\"click_url\":\"c\"}");
        // Only image and click URL give an inline one-step banner without a close button.
        assertTrue(!inline.isFullScreen() && !inline.hasCloseButton() && inline.getStep("2") == null);
        assertEquals("c9", inline.getExecutionState().getBannerId());
        // No listener callback is made for any of these answers, successful or empty.
        assertTrue(heard.isEmpty());

        // The same provider asked again after an empty answer.
        MiyukiProvider again = new MiyukiProvider(model, new D360ConfigContext(), new DeviceInfo(), null,
                D360SharedPreferences.getInstance(), listener);
        PushServiceStandIn.control("POST", "banner?id=p&user=&pass=", "{\"status\":\"empty\"}");
        // An empty answer followed by an ok one shows the provider is not stuck on empty.
        assertNull(again.getBanner());
        PushServiceStandIn.control("POST", "banner?id=p&user=&pass=", "{\"status\":\"ok\",\"image_url\":\"i\",\"click_url\":\"c\"}");
        assertTrue(again.getBanner().hasSteps());

        // Each of the three failures gives a banner marked broken and one error callback, matching
        // the three errors listed below.
        assertTrue("no URLs", answer(model, "{\"status\":\"ok\"}").isBrokenByError());
        assertTrue("not JSON", answer(model, "not json").isBrokenByError());
        // The changed pass no longer matches the credentials the answer was registered under, and
        // the service is expected to refuse the request.
        model.setAuthPass("wrong");
        assertTrue("refused", answer(model, "{\"status\":\"empty\"}").isBrokenByError());
        assertEquals(Arrays.asList("error", "error", "error"), heard);
    }

    /**
     * Registers body for placement p with empty credentials, then asks a fresh provider, so
     * answers do not leak between calls.
     */
    private Banner answer(BannerModel model, String body) throws Exception {
        PushServiceStandIn.control("POST", "banner?id=p&user=&pass=", body);
        return new MiyukiProvider(model, new D360ConfigContext(), new DeviceInfo(), null,
                D360SharedPreferences.getInstance(), listener).getBanner();
    }

    /**
     * Stores a config row for the placement whose URL template carries the three id placeholders,
     * with user u and pass p. It then registers the answer under that same id, user and pass.
     */
    private static void campaign(String placement, String onEmpty, String answer) throws Exception {
        BannerDataSource.getInstance().create("miyuki", placement, BASE + "/banners/" + placement
                + "/#appInstanceId#/#deviceId#/#personId#", "true", onEmpty, "u", "p");
        PushServiceStandIn.control("POST", "banner?id=" + placement + "&user=u&pass=p", answer);
    }

    private static D360BannerFragment fragment(FragmentActivity host) {
        D360BannerFragment fragment = new D360BannerFragment();
        // Added under the window's content view and committed synchronously, so the fragment is
        // attached before displayBanner runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }
}
