/*
 * Ties a VideoView to its SurfaceHolder's lifecycle. Creation stores the holder and opens the
 * video, and destruction drops the holder and hides the controller. A size change records the
 * surface size and starts playback when it equals the video size, the target state is 3 and a
 * player exists.
 */
package com.media;

import android.view.SurfaceHolder;

class VideoViewSurfaceCallback
    implements android.view.SurfaceHolder.Callback
{
    final VideoView videoView;

    VideoViewSurfaceCallback(VideoView videoview)
    {
        videoView = videoview;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
        videoView.surfaceWidth = width;
        videoView.surfaceHeight = height;
        boolean playWanted = videoView.targetState == 3;
        boolean sizeMatches = videoView.videoWidth == width && videoView.videoHeight == height;
        if(videoView.mediaPlayer != null && playWanted && sizeMatches)
        {
            // Example: a 640x360 video on a 640x360 surface applies any nonzero pending seek, then
            // starts.
            if(videoView.seekWhenPrepared != 0)
                videoView.seekTo(videoView.seekWhenPrepared);
            videoView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        try{
            // The holder is stored before openVideo runs. Exceptions from either step are printed
            // and go no further.
            videoView.surfaceHolder = surfaceholder;
            videoView.openVideo();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        // Clearing the holder marks that no surface is available to draw on.
        videoView.surfaceHolder = null;
        if(videoView.mediaController != null)
            videoView.mediaController.hide();
    }
}
