/*
 * Drives a p displayer over Robolectric's ShadowMediaPlayer to a chosen position, fires a media
 * error and checks what its error listener did. The outputs are a line in m.tracked, a log line
 * under s.TAG, and an error handed to l_2 when playback had started. Tracking stops at the share
 * b.A, 0.75 of the length.
 */
package com.purplebrain.adbuddiz.sdk.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.h.s;
import com.purplebrain.adbuddiz.sdk.i.m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaErrorListenerTest {
    /**
     * The parts follow m.a's format: package name, media, problem.
     */
    static final String TRACKED = "com.ixtevan.mothersday ad.mp4 PROBLEM_DISPLAYING_MEDIA_FILE";

    /** Plays 10 s of media, prepared after a delay, for a time; then it fails. */
    static p failAt(Context context, int preparation, int played) throws Exception {
        // MediaInfo takes the length, 10000 ms, and the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), new ShadowMediaPlayer.MediaInfo(10000, preparation));
        p displayer = new p(context, "ad.mp4");
        displayer.a();
        // Advances the main looper by the played time. With a delay of 0 the tick records the
        // position every 250 ms, so 7250 and 7500 are recorded exactly. With a delay of 1000 and 0
        // ms played, preparation never completes and t stays null.
        ShadowLooper.idleMainLooper(played, TimeUnit.MILLISECONDS);
        // m.tracked is a static list shared by every call, so it is cleared to count only this
        // error.
        m.tracked.clear();
        boolean[] completed = {false}; // as onError returned false
        // An error listener that returns false makes MediaPlayer call the completion listener, and
        // the flag captures that.
        displayer.player.setOnCompletionListener(mp -> completed[0] = true);
        shadowOf(displayer.player).invokeErrorListener(1, -1004);
        // r is expected true after the error, which also stops the tick from rescheduling.
        assertTrue(completed[0] && displayer.r);
        return displayer;
    }

    @Test
    public void errorBeforePlayingIsTrackedAndLogged() throws Exception {
        // The media never started, so the error is tracked and logged but l_2 gets nothing.
        p displayer = failAt(RuntimeEnvironment.getApplication(), 1000, 0);
        assertEquals(List.of(TRACKED), m.tracked);
        assertNull(displayer.l_2.error);
        assertEquals("Error while playing the media. What: 1. Extra: -1004.", ShadowLog.getLogsForTag(s.TAG).get(0).msg);
    }

    @Test
    public void errorWhilePlayingEndsTheAdAndIsTrackedBelowTheShareOnly() throws Exception {
        // 7250 / 10000 = 0.725 is below 0.75, so the error is tracked.
        p displayer = failAt(RuntimeEnvironment.getApplication(), 0, 7250);
        assertEquals(List.of(TRACKED), m.tracked);
        assertEquals("Error while playing the media. What: 1. Extra: -1004. Position: 7250 / 10000", displayer.l_2.error.getMessage());
        // 7500 / 10000 = 0.75 is not below the share, so nothing is tracked, yet l_2 still gets
        // the error.
        displayer = failAt(RuntimeEnvironment.getApplication(), 0, 7500);
        assertEquals(List.of(), m.tracked);
        assertTrue(displayer.l_2.error.getMessage().endsWith(" Position: 7500 / 10000"));
    }

    @Test
    public void throwInsideIsLoggedAndFalseReturned() throws Exception {
        // A null context makes m.a throw when it reads the package name. failAt still sees
        // completion, so the listener logs the throw and returns false.
        failAt(null, 0, 0);
        assertEquals("ABVASTAdDisplayer#OnErrorListener.onError()", ShadowLog.getLogsForTag(s.TAG).get(1).msg);
    }
}
