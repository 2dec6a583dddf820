/*
 * Click handler whose only job is to flip the controller between playing and paused through
 * togglePlayPause.
 */
package com.media;

import android.view.View;

class ControllerPlayPauseListener
    implements android.view.View.OnClickListener
{
    final MediaController controller;

    ControllerPlayPauseListener(MediaController mediacontroller)
    {
        controller = mediacontroller;
    }

    @Override
    public void onClick(View view)
    {
        controller.togglePlayPause();
    }
}
