package com.dormetro.microvideo.ui.base;

import com.media.VideoTextureView;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

/**
 * Holds the one active playback: its feed, texture view, details view and list position. release
 * undoes what play set up.
 */
public class PlaybackState {
    final VideoPlayManager manager;

    private VideoTextureView videoView;
    private CustomFeedDetailsView detailsView;
    private FeedList.Feed feed;
    /**
     * List position of the playing feed. release does not reset it, so it keeps the last value.
     */
    private int position;

    public PlaybackState(VideoPlayManager manager) {
        this.manager = manager;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoView(VideoTextureView textureView) {
        videoView = textureView;
    }

    public void setFeed(FeedList.Feed feed) {
        this.feed = feed;
    }

    public void setDetailsView(CustomFeedDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    /**
     * This can be called again safely. The feed is nulled, so a second call skips the flag, but
     * the video and details views stay set, so they are stopped and cleared again.
     */
    public void release() {
        if (feed != null) {
            feed.setPlaying(false);
            feed = null;
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (detailsView != null) {
            detailsView.videoContainer.removeAllViews();
            // This shows the info overlay again, which play hid.
            detailsView.setVideoInfoHidden(false);
        }
    }
}
