/*
 * Background thread that tears down a VideoView's MediaPlayer. It releases the controller, stops
 * playback if running, releases the player, clears the field and resets both states to 0.
 */
package com.media;

class VideoViewReleaseThread extends Thread
{
    final VideoView videoView;

    VideoViewReleaseThread(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public void run()
    {
        if(videoView.mediaPlayer != null)
            try
            {
                if(videoView.mediaController != null)
                    videoView.mediaController.release();
                // stop runs only while playing, and release follows in either case.
                if(videoView.isPlaying())
                    videoView.mediaPlayer.stop();
                videoView.mediaPlayer.release();
                // Later null checks rely on this field being cleared. If an earlier step throws,
                // the rest, including the state reset, is skipped.
                videoView.mediaPlayer = null;
                videoView.currentState = 0;
                videoView.targetState = 0;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
    }
}
