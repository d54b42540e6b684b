/*
 * Builds the Admobile helper first, passing this activity twice along with the developer_id
 * string. It then makes an AdView the whole screen and requests a banner whose results go to a
 * ToastAdListener.
 */
package com.ixtevan.mothersday;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The launcher: starts the offers session and shows the AdMob banner.
 */
public class MainActivity extends Activity {
    public Admobile admobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        admobile = new Admobile(this, this, getString(R.string.developer_id));
        AdView adView = new AdView(this);
        setContentView(adView);
        // The listener is attached before loadAd, so a result reported at once still finds it.
        adView.setAdListener(new ToastAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
