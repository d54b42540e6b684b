/*
 * Everything comes from the starting intent: AQuery loads the "media" extra's URL into R.id.image,
 * and the "link" extra is read only on a tap, where it becomes the Uri of an ACTION_VIEW intent.
 */
package com.ixtevan.mothersday;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;

/**
 * Shows one offer's image; a tap opens the offer's link and closes the screen.
 */
public class Interstitial extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial);
        new AQuery(this).id(R.id.image).image(getIntent().getStringExtra("media")).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("link"))));
                // Finishing drops this screen from the back stack, so Back from the viewer never
                // shows this offer again.
                finish();
            }
        });
    }
}
