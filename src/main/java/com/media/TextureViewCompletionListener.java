/*
 * When playback ends, sets the VideoTextureView's current and target states to 5. It then calls
 * the view's own completion listener and switches the controller to its ended display.
 */
package com.media;

import android.media.MediaPlayer;

class TextureViewCompletionListener implements MediaPlayer.OnCompletionListener
{
    final VideoTextureView textureView;

    TextureViewCompletionListener(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer)
    {
        textureView.currentState = 5;
        textureView.targetState = 5;
        if(textureView.onCompletionListener != null)
            textureView.onCompletionListener.onCompletion(textureView.mediaPlayer);
        if(textureView.mediaController != null)
            textureView.mediaController.showEnded();
    }
}
