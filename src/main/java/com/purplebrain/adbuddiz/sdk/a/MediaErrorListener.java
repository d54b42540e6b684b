/*
 * Handles MediaPlayer errors for the displayer p it is built with. onError sets displayer.r,
 * formats the what and extra codes into a message for s.b, and reports
 * PROBLEM_DISPLAYING_MEDIA_FILE through m.a unless the position check on t rules that out. When
 * p.access$2500 holds, it also hands displayer.l_2 an Exception carrying the message and position.
 * Every path returns false, including when a step throws.
 */
package com.purplebrain.adbuddiz.sdk.a;

import android.media.MediaPlayer;

import com.purplebrain.adbuddiz.sdk.d.i;
import com.purplebrain.adbuddiz.sdk.h.s;
import com.purplebrain.adbuddiz.sdk.i.m;

import java.util.Locale;

/**
 * Listens to errors that occur while the media is played.
 *
 */
// package private
final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final p displayer;

    MediaErrorListener(final p displayer) {
        this.displayer = displayer;
    }

    @Override
    public final boolean onError(final MediaPlayer mp, final int what, final int extra) {

        try {
            displayer.r = true;
            String message = "Error while playing the media. What: %d. Extra: %d.";
            message = String.format(Locale.US, message, what, extra);
            s.b(message);

            com.purplebrain.adbuddiz.sdk.e.b config = i.a().b();
            boolean trackErrors = true;
            // Tracking is skipped only when t exists and a_4 is at least b times config.A. For
            // example, with b 1000 and A 0.5, an a_4 of 600 skips it and 400 keeps it.
            if (displayer.t != null && !(displayer.t.a_4 < displayer.t.b * config.A))
                trackErrors = false;

            if (trackErrors)
                m.a(displayer.x, displayer.p,
                        com.purplebrain.adbuddiz.sdk.i.a.a.PROBLEM_DISPLAYING_MEDIA_FILE);

            if (p.access$2500(displayer)) {
                final String adStateInfo = displayer.t == null ? "" : String
                        .format(" Position: %d / %d", displayer.t.a_4,
                                displayer.t.b);
                message += adStateInfo;
                displayer.l_2.a(new Exception(message));
            }

            // Returning false tells MediaPlayer the error was not handled, so an attached
            // OnCompletionListener is called next.
            return false;

        } catch (Throwable t) {
            s.a("ABVASTAdDisplayer#OnErrorListener.onError()", t);
            return false;
        }
    }
}
