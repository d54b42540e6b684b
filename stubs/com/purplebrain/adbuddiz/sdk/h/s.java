// Stand-in for the video ad SDK's logger (not served here), through android.util.Log.
package com.purplebrain.adbuddiz.sdk.h;

import android.util.Log;

public final class s {
    public static final String TAG = "AdBuddiz";

    public static void b(String message) {
        Log.w(TAG, message);
    }

    public static void a(String where, Throwable t) {
        Log.e(TAG, where, t);
    }
}
