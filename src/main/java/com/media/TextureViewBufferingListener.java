package com.media;

import android.media.MediaPlayer;

class TextureViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
    final VideoTextureView textureView;

    TextureViewBufferingListener(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int i)
    {
        // Stores the last reported buffering percentage exactly as given, with no clamping.
        textureView.bufferPercentage = i;
    }
}
