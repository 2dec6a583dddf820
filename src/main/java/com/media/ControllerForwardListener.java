/*
 * Click handler that moves the controller's player fifteen seconds forward and then redraws the
 * progress display.
 */
package com.media;

import android.view.View;

class ControllerForwardListener
    implements android.view.View.OnClickListener
{
    final MediaController controller;

    ControllerForwardListener(MediaController mediacontroller)
    {
        controller = mediacontroller;
    }

    @Override
    public void onClick(View view)
    {
        // The offset is in milliseconds, so 40000 becomes 55000. The target is not clamped to the
        // duration here, so bounds are left to the player's seekTo.
        controller.player.seekTo(controller.player.getCurrentPosition() + 15000);
        controller.updateProgress();
    }
}
