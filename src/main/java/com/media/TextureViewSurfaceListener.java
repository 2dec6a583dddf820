/*
 * Ties a VideoTextureView to its SurfaceTexture. A new texture is wrapped in a Surface and the
 * video is opened. Destroying the texture releases that Surface and hides the controller. A size
 * change records the surface size and starts playback once it equals the video size and play is
 * wanted.
 */
package com.media;

import android.graphics.SurfaceTexture;
import android.view.Surface;

class TextureViewSurfaceListener
    implements android.view.TextureView.SurfaceTextureListener
{
    final VideoTextureView textureView;

    TextureViewSurfaceListener(VideoTextureView videotextureview)
    {
        textureView = videotextureview;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int width, int height)
    {
        try{
            textureView.surface = new Surface(surfacetexture);
            // surface is assigned before openVideo runs. Failures from either step are printed and
            // do not reach TextureView.
            textureView.openVideo();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture)
    {
        textureView.surface.release();
        textureView.surface = null;
        if(textureView.mediaController != null)
            textureView.mediaController.hide();
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int width, int height)
    {
        textureView.surfaceWidth = width;
        textureView.surfaceHeight = height;
        boolean playWanted = textureView.targetState == 3;
        // Example: a 640x360 video, a 640x360 surface, target state 3 and a live player apply any
        // pending seek, then start.
        boolean sizeMatches = textureView.videoWidth == width && textureView.videoHeight == height;
        if(textureView.mediaPlayer != null && playWanted && sizeMatches)
        {
            if(textureView.seekWhenPrepared != 0)
                textureView.seekTo(textureView.seekWhenPrepared);
            textureView.start();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture)
    {
    }
}
