/*
 * Passes each player event to the VideoTextureView's playerEventListener when one is set, with the
 * player and event code unchanged.
 */
package com.media;

import android.media.MediaPlayer;

class TextureViewInfoRelay
    implements PlayerEventListener
{
    final VideoTextureView textureView;

    TextureViewInfoRelay(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public void onPlayerEvent(MediaPlayer mediaplayer, int event)
    {
        if(textureView.playerEventListener != null)
            textureView.playerEventListener.onPlayerEvent(mediaplayer, event);
    }
}
