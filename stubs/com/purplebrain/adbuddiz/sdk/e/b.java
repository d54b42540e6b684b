// Stand-in for the video ad SDK's config (not served here).
package com.purplebrain.adbuddiz.sdk.e;

public final class b {
    /** Share of the media played past which a media error is no longer tracked. */
    public float A = 0.75f;
}
