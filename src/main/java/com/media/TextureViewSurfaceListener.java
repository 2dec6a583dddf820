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
    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j)
    {
        try{
            // The surface is wrapped before openVideo so the player can draw to it. Any exception
            // is printed and swallowed.
            textureView.surface = new Surface(surfacetexture);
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
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j)
    {
        // The size is stored first so the prepared listener can compare it with the video size
        // later.
        textureView.surfaceWidth = i;
        textureView.surfaceHeight = j;
        boolean flag;
        boolean flag1;
        if(textureView.targetState == 3)
            flag = true;
        else
            flag = false;
        if(textureView.videoWidth == i && textureView.videoHeight == j)
            flag1 = true;
        else
            flag1 = false;
        // Starts only when there is a player, the target is 3 and the texture exactly matches the
        // video, e.g. both 1280x720.
        if(textureView.mediaPlayer != null && flag && flag1)
        {
            if(textureView.seekWhenPrepared != 0)
                textureView.seekTo(textureView.seekWhenPrepared);
            textureView.start();
        }
    }

    /**
     * Frame updates need no handling.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture)
    {
    }
}
