/*
 * Runs once the MediaPlayer has prepared. It sets the view's state to 2, allows pause and seeking,
 * notifies the user listener and enables the controller. It then reads the video size and applies
 * any pending seek. Playback starts when the target state is 3 and the surface fits the video, and
 * again when a resume is pending. The controller is refreshed last.
 */
package com.media;

import android.media.MediaPlayer;

class TextureViewPreparedListener implements MediaPlayer.OnPreparedListener
{
    final VideoTextureView textureView;

    TextureViewPreparedListener(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer)
    {
        textureView.currentState = 2;
        textureView.canPause = true;
        textureView.canSeekBack = true;
        textureView.canSeekForward = true;
        if(textureView.onPreparedListener != null)
            textureView.onPreparedListener.onPrepared(textureView.mediaPlayer);
        if(textureView.mediaController != null)
            textureView.mediaController.setEnabled(true);
        textureView.videoWidth = mediaplayer.getVideoWidth();
        textureView.videoHeight = mediaplayer.getVideoHeight();
        // Zero counts as no pending seek, so a saved position of 0 is never applied here.
        int pendingSeek = textureView.seekWhenPrepared;
        if(pendingSeek != 0)
            textureView.seekTo(pendingSeek);
        // With a known size, start waits for a matching surface. A 1280x720 video on a 1280x720
        // surface starts now. Otherwise TextureViewSurfaceListener's size callback starts it once
        // the sizes match. An unknown 0 size starts at once.
        if(textureView.videoWidth != 0 && textureView.videoHeight != 0)
        {
            if(textureView.surfaceWidth == textureView.videoWidth && textureView.surfaceHeight == textureView.videoHeight)
            {
                if(textureView.targetState == 3)
                {
                    textureView.start();
                }
            }
        } else
        if(textureView.targetState == 3)
            textureView.start();
        // The pending flag is cleared before starting, so one resume is handled per prepare.
        if(textureView.resumePending)
        {
            textureView.setResumeState(false);
            textureView.resumePending = false;
            if(textureView.targetState == 3)
                textureView.start();
        }
        if(textureView.mediaController != null)
            textureView.mediaController.refresh();
    }
}
