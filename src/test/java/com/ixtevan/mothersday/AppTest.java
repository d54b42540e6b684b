/*
 * Each test launches MainActivity through Start.launch against its own OffersServer, then reads
 * three outputs: the server's log of answered requests, the intents the activity started, and
 * Robolectric's latest toast. Background work is waited for with Start.await, which idles the main
 * looper, so admobile's flags are checked only after it returns. The tests share no server, but
 * they share the process-wide system properties that launch rewrites each time.
 */
package com.ixtevan.mothersday;

import static com.ixtevan.mothersday.Start.await;
import static com.ixtevan.mothersday.Start.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import offers.OffersServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit builds a new instance for every test, so each test gets a server on a fresh port and
     * an empty requests list.
     */
    final OffersServer server = new OffersServer();
    final String api = server.address();

    /**
     * This is declared only because the server field's initializer can throw IOException, which an
     * implicit constructor cannot declare.
     */
    public AppTest() throws IOException {
    }

    @Test
    public void startsWithBannerAndPermission() throws Exception {
        MainActivity main = launch(api, "us");
        // setContentView(adView) leaves the AdView as the content frame's only child.
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof AdView);
        assertNull(ShadowToast.getLatestToast()); // the banner's no fill does nothing
        // Manifest here is the app's own generated class: its C2D_MESSAGE permission must be
        // declared at signature level, so only apps signed with the same key may hold it.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                main.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).protectionLevel);
    }

    @Test
    public void sessionOpensAnInterstitialPerOffer() throws Exception {
        MainActivity main = launch(api, "us");
        assertTrue(await(() -> main.admobile.regreso));
        String session = main.admobile.getidsession();
        // There are two requests, in order. The first is init, carrying the package name, the
        // ANDROID_ID and the network operator that launch set. The second is offers, for the
        // session id the server handed back and the country "us".
        assertEquals(List.of("/api/index.php/init/com.ixtevan.mothersday/a1b2c3/15/1/3G/310260 200",
                "/api/index.php/offers/" + session + "/us 200"), server.requests);
        // The names are assigned second, then first: the test expects the later offer's intent to
        // come back before the earlier one.
        Intent second = shadowOf(main).getNextStartedActivity(), first = shadowOf(main).getNextStartedActivity();
        assertEquals(Interstitial.class.getName(), first.getComponent().getClassName());
        // The server returns each link exactly as its file holds it and the session id is random,
        // so the app itself must add aff_sub2.
        assertEquals("https://shop.example/flowers?aff_id=1&aff_sub2=" + session, first.getStringExtra("link"));
        assertEquals(api + "/assets/images/product/perfume.png", second.getStringExtra("media"));
        // Exactly two screens are opened, one per offer.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedSessionStaysNotReadyAndRetryStartsAgain() throws Exception {
        // Every path now starts with /none, so the server matches none of its prefixes and answers
        // 404 to both requests.
        MainActivity main = launch(api + "/none", "us");
        assertFalse(main.admobile.retry());
        assertEquals("Variable: false", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> server.requests.size() == 2));
        // The sleep and the extra idle let any late callback from the failed requests run before
        // readytoshow is checked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(main.admobile.readytoshow);
    }

    @Test
    public void retryWhenReadyAsksForOffersAndNoneOpensNoScreen() throws Exception {
        // Country "zz" is expected to match no offer row, so the offers answer is the
        // StringJoiner's empty value, {"response":"false"}.
        MainActivity main = launch(api, "zz");
        assertTrue(await(() -> main.admobile.readytoshow));
        main.admobile.regreso = true; // as left by earlier offers
        assertTrue(main.admobile.retry());
        assertEquals("Variable regreso: true", ShadowToast.getTextOfLatestToast());
        // The third request is the second offers call, and regreso drops back to false after its
        // empty answer.
        assertTrue(await(() -> server.requests.size() == 3 && !main.admobile.regreso));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chosenOfferOpensAnInterstitialWhoseTapOpensTheLink() throws Exception {
        MainActivity main = launch(api, "zz");
        // The link and media are set by hand, so showAd opens a screen without any offers answer.
        main.admobile.setlink("https://shop.example/x");
        main.admobile.setmedia(api + "/assets/images/product/flowers.png");
        main.admobile.showAd();
        Interstitial screen = Robolectric.buildActivity(Interstitial.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView image = screen.findViewById(R.id.image);
        // AQuery fetches the image from the local server off the main thread, so the drawable
        // appears only after some looper idling.
        assertTrue(await(() -> image.getDrawable() != null));
        image.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/x", view.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void connectionIsWiFiOrFalse() {
        MainActivity main = launch(api, "us");
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        // The arguments are: no detailed state, TYPE_WIFI, subtype 0, available, CONNECTED. With
        // this network chkStatus gives "WiFi", and with no active network it gives the string
        // "false".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WiFi", main.admobile.chkStatus());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("false", main.admobile.chkStatus());
    }
}
