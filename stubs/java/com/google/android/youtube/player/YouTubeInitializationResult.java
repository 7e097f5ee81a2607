// Stand-in for the YouTube Android Player API (served by the YouTube app, which is not here; no served package has it).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS here; the real enum also lists failure reasons.
     */
    SUCCESS
}
