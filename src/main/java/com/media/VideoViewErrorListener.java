/*
 * Logs a MediaPlayer error for the VideoView and sets both states to -1. It then shows the
 * controller's error display and forwards the error to the view's own listener.
 */
package com.media;

import android.media.MediaPlayer;
import com.dormetro.microvideo.util.LogUtils;

class VideoViewErrorListener implements MediaPlayer.OnErrorListener
{
    final VideoView videoView;

    VideoViewErrorListener(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        LogUtils.logDebug(videoView.TAG, "Error: " + what + "," + extra);
        videoView.currentState = -1;
        videoView.targetState = -1;
        if(videoView.mediaController != null)
            videoView.mediaController.showError();
        if(videoView.onErrorListener != null)
            videoView.onErrorListener.onError(videoView.mediaPlayer, what, extra);
        // Returning true marks the error handled, so MediaPlayer does not call onCompletion
        // afterwards.
        return true;
    }
}
