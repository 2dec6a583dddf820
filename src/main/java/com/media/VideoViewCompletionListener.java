/*
 * When playback ends, sets the VideoView's current and target states to 5. It then calls the
 * view's completion listener and shows the controller's ended display.
 */
package com.media;

import android.media.MediaPlayer;

class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoView videoView;

    VideoViewCompletionListener(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        videoView.currentState = 5;
        videoView.targetState = 5;
        if(videoView.onCompletionListener != null)
            videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
        if(videoView.mediaController != null)
            videoView.mediaController.showEnded();
    }
}
