package com.media;

import android.text.TextUtils;

class PlayActivityControlListener
    implements ControllerActionListener
{
    final PlayActivity activity;

    PlayActivityControlListener(PlayActivity playactivity)
    {
        activity = playactivity;
    }

    /**
     * Stop needs no action here.
     */
    @Override
    public void onStop()
    {
    }

    @Override
    public void replay()
    {
        // Replay fetches again only when a video URL is set. A null or empty URL makes it a no-op.
        if(!TextUtils.isEmpty(activity.videoUrl))
            activity.requestFeed(activity.videoUrl);
    }
}
