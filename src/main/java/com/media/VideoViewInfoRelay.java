/*
 * Passes each player event and its code straight to the VideoView's playerEventListener, and does
 * nothing when none is set.
 */
package com.media;

import android.media.MediaPlayer;

class VideoViewInfoRelay implements PlayerEventListener
{
    final VideoView videoView;

    VideoViewInfoRelay(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public void onPlayerEvent(MediaPlayer mediaplayer, int event)
    {
        if(videoView.playerEventListener != null)
            videoView.playerEventListener.onPlayerEvent(mediaplayer, event);
    }
}
