/*
 * Stores each buffering percentage the MediaPlayer reports on the VideoView, replacing the
 * previous value.
 */
package com.media;

import android.media.MediaPlayer;

class VideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
    final VideoView videoView;

    VideoViewBufferingListener(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent)
    {
        videoView.bufferPercentage = percent;
    }
}
