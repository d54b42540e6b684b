/*
 * Prepares Robolectric's device and the offers system properties before building MainActivity, and
 * offers a polling helper that lets background callbacks land on the main looper. The start test
 * asserts nothing: it prints the session id, each offer screen it opens and whether its image
 * showed, and the server's log.
 */
package com.ixtevan.mothersday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import offers.OffersServer;

/** The start: the host's part around the app, against the offers stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Points the app at the server, sets the device as a phone in that country, launches the app. */
    static MainActivity launch(String server, String iso) {
        // System properties are process-wide, so each launch overwrites the address left by the
        // previous one.
        System.setProperty("offers.api", server + "/api/index.php");
        System.setProperty("offers.images", server + "/assets/images/product/");
        Application app = RuntimeEnvironment.getApplication();
        // The values "a1b2c3" and "310260" reappear in the init path that AppTest expects, and the
        // iso becomes the country in the offers path.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TelephonyManager manager = app.getSystemService(TelephonyManager.class);
        shadowOf(manager).setNetworkOperator("310260");
        shadowOf(manager).setNetworkCountryIso(iso);
        // setup() runs create, start and resume, so MainActivity.onCreate, and with it the
        // Admobile session start, has already happened on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // Each round checks done, idles the main looper so posted callbacks run, then sleeps. 500
        // rounds of 20 ms give the ten seconds, plus the idling time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // done is checked once more so a success in the last round still counts. A timeout returns
        // false instead of throwing.
        return done.getAsBoolean();
    }

    @Test
    public void start() throws Exception {
        OffersServer server = new OffersServer();
        MainActivity main = launch(server.address(), "us");
        // The result is ignored: after a timeout the walkthrough still prints whatever it has.
        await(() -> main.admobile.regreso);
        System.out.println("session: " + main.admobile.getidsession());
        // The loop drains every started intent until none is left, building each Interstitial so
        // that its image load starts.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            ImageView image = Robolectric.buildActivity(Interstitial.class, intent).setup().get().findViewById(R.id.image);
            System.out.println("Interstitial link: " + intent.getStringExtra("link") + "\n  media: "
                    + intent.getStringExtra("media") + "\n  image shown: " + await(() -> image.getDrawable() != null));
        }
        System.out.println("requests answered:\n  " + String.join("\n  ", server.requests));
    }
}
