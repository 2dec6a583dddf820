/*
 * Keeps the VideoTextureView's stored video width and height current, reading them again from the
 * player rather than taking the callback's arguments.
 */
package com.media;

import android.media.MediaPlayer;

class TextureViewVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener
{
    final VideoTextureView textureView;

    TextureViewVideoSizeListener(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height)
    {
        textureView.videoWidth = mediaplayer.getVideoWidth();
        textureView.videoHeight = mediaplayer.getVideoHeight();
    }
}
