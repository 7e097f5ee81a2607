/*
 * Plays one YouTube video by id through the YouTube player view, which must be initialised with
 * the key from BaseURL before any video can load. On success the id from the "id" extra is loaded
 * and starts playing; on failure the result's text is shown as a toast.
 */
package com.renmetro.networks.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;

/**
 * Plays the YouTube video whose id comes in the "id" extra.
 */
public class VideosActivity extends YouTubeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        // Final so the anonymous listener below can capture it.
        final String id = getIntent().getStringExtra("id");
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        youTubePlayerView.initialize(BaseURL.YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(id);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // The result's toString names the failure reason, e.g. SERVICE_MISSING.
                Toast.makeText(VideosActivity.this, youTubeInitializationResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
