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
        // Replay is counted only when a feed id is set. A null or empty id makes it a no-op.
        if(!TextUtils.isEmpty(activity.feedId))
            activity.requestFeed(activity.feedId);
    }
}
