/*
 * Stores each buffering percentage the MediaPlayer reports on the VideoTextureView, overwriting
 * the previous value so it can be read later.
 */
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
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent)
    {
        textureView.bufferPercentage = percent;
    }
}
