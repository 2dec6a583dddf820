/*
 * Background thread that tears down a VideoTextureView's MediaPlayer. It releases the controller,
 * stops playback if running, releases the player, clears the field and resets both states to 0.
 */
package com.media;

class TextureViewReleaseThread extends Thread
{
    final VideoTextureView textureView;

    TextureViewReleaseThread(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public void run()
    {
        if(textureView.mediaPlayer != null)
            try
            {
                if(textureView.mediaController != null)
                    textureView.mediaController.release();
                // stop runs only while playing, and release follows in either case.
                if(textureView.isPlaying())
                    textureView.mediaPlayer.stop();
                textureView.mediaPlayer.release();
                // Later null checks on mediaPlayer rely on this field being cleared. If an earlier
                // step throws, this step and the state reset are skipped.
                textureView.mediaPlayer = null;
                textureView.currentState = 0;
                textureView.targetState = 0;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
    }
}
