// Stand-in for the video ad SDK's tracked problems (not served here).
package com.purplebrain.adbuddiz.sdk.i.a;

public enum a {
    PROBLEM_DISPLAYING_MEDIA_FILE
}
