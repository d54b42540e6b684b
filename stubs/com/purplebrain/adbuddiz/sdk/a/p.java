// Stand-in for the video ad SDK's displayer (not served here): plays an ad's media with a
// MediaPlayer, keeps the position played (t) and has MediaErrorListener hear its errors.
package com.purplebrain.adbuddiz.sdk.a;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class p {
    public static final class t {
        public int a_4; // position played, ms
        public int b; // length, ms
    }

    /** Told of a display error: keeps it and ends the ad. */
    public final class l {
        public Exception error;

        public void a(Exception e) {
            error = e;
            player.release();
        }
    }

    public final Context x;
    public final String p;
    public final MediaPlayer player = new MediaPlayer();
    public final l l_2 = new l();
    public t t;
    public boolean r;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (r) return;
            t.a_4 = player.getCurrentPosition();
            handler.postDelayed(this, 250);
        }
    };

    public p(Context x, String media) {
        this.x = x;
        this.p = media;
    }

    public void a() throws IOException {
        player.setOnErrorListener(new MediaErrorListener(this));
        player.setOnPreparedListener(mp -> {
            t = new t();
            t.b = mp.getDuration();
            mp.start();
            started = true;
            tick.run();
        });
        player.setDataSource(p);
        player.prepareAsync();
    }

    static boolean access$2500(p displayer) {
        return displayer.started;
    }
}
