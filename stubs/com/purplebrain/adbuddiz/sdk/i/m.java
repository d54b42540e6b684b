// Stand-in for the video ad SDK's problem tracker (not served here): keeps each tracked problem.
package com.purplebrain.adbuddiz.sdk.i;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.i.a.a;

import java.util.ArrayList;
import java.util.List;

public final class m {
    /** Package, media and problem, one line each. */
    public static final List<String> tracked = new ArrayList<>();

    public static void a(Context context, String media, a problem) {
        tracked.add(context.getPackageName() + " " + media + " " + problem);
    }
}
