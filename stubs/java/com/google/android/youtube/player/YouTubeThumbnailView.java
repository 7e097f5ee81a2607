// Stand-in for the YouTube Android Player API (served by the YouTube app, which is not here; no served package has it).
// It reports a successful initialisation with a loader; it fetches no thumbnail.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    String videoId;

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        // Calls back before returning; the real view reports later.
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader(this));
    }

    public String getVideoId() {
        return videoId;
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
