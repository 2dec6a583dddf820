/*
 * Updates the VideoView's stored video size from the player whenever the video size changes,
 * reading it from the player rather than from the callback arguments. It also resizes the surface
 * holder to match.
 */
package com.media;

import android.media.MediaPlayer;

class VideoViewVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener
{
    final VideoView videoView;

    VideoViewVideoSizeListener(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height)
    {
        videoView.videoWidth = mediaplayer.getVideoWidth();
        videoView.videoHeight = mediaplayer.getVideoHeight();
        // A zero in either dimension skips resizing, so 0x0 leaves the holder unchanged while
        // 640x360 fixes it to 640x360.
        if(videoView.videoWidth != 0 && videoView.videoHeight != 0)
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
    }
}
