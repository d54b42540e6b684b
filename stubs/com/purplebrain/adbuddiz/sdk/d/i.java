// Stand-in for the video ad SDK's settings holder (not served here): one config for the SDK.
package com.purplebrain.adbuddiz.sdk.d;

import com.purplebrain.adbuddiz.sdk.e.b;

public final class i {
    private static final i INSTANCE = new i();
    private final b config = new b();

    public static i a() {
        return INSTANCE;
    }

    public b b() {
        return config;
    }
}
