/*
 * Runs once the MediaPlayer has prepared. It sets the VideoView's state to 2, allows pause and
 * seeking, notifies the user listener and enables the controller. It then sizes the surface holder
 * to the video and applies any pending seek. Playback starts when the target state is 3 and the
 * surface fits the video, and again when a resume is pending. The controller is refreshed last.
 */
package com.media;

import android.media.MediaPlayer;

class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoView videoView;

    VideoViewPreparedListener(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        videoView.currentState = 2;
        videoView.canPause = true;
        videoView.canSeekBack = true;
        videoView.canSeekForward = true;
        if(videoView.onPreparedListener != null)
            videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
        if(videoView.mediaController != null)
            videoView.mediaController.setEnabled(true);
        videoView.videoWidth = mediaplayer.getVideoWidth();
        videoView.videoHeight = mediaplayer.getVideoHeight();
        // Zero counts as no pending seek, so a saved position of 0 is never applied here.
        int pendingSeek = videoView.seekWhenPrepared;
        if(pendingSeek != 0)
            videoView.seekTo(pendingSeek);
        if(videoView.videoWidth != 0 && videoView.videoHeight != 0)
        {
            // Fixing the holder to the video size can trigger surfaceChanged.
            // VideoViewSurfaceCallback starts playback there once the sizes match, for example
            // 1280x720 on both sides.
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            if(videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight)
            {
                if(videoView.targetState == 3)
                {
                    videoView.start();
                }
            }
        } else
        if(videoView.targetState == 3)
            videoView.start();
        // The pending flag is cleared before starting, so one resume is handled per prepare.
        if(videoView.resumePending)
        {
            videoView.setResumeState(false);
            videoView.resumePending = false;
            if(videoView.targetState == 3)
                videoView.start();
        }
        if(videoView.mediaController != null)
            videoView.mediaController.refresh();
    }
}
