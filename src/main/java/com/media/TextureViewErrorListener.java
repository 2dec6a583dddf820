/*
 * Handles MediaPlayer errors for a VideoTextureView. It logs the codes, sets both states to -1,
 * shows the controller's error state and forwards the error to the view's own error listener.
 */
package com.media;

import android.media.MediaPlayer;
import com.dormetro.microvideo.util.LogUtils;

class TextureViewErrorListener implements MediaPlayer.OnErrorListener
{
    final VideoTextureView textureView;

    TextureViewErrorListener(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        LogUtils.logDebug(textureView.TAG, "Error: " + what + "," + extra);
        textureView.currentState = -1;
        textureView.targetState = -1;
        if(textureView.mediaController != null)
            textureView.mediaController.showError();
        if(textureView.onErrorListener != null)
            textureView.onErrorListener.onError(textureView.mediaPlayer, what, extra);
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion. The forwarded listener's return value is ignored.
        return true;
    }
}
