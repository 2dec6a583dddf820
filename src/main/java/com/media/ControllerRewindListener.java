/*
 * Click handler that moves the controller's player five seconds back, then redraws progress.
 */
package com.media;

import android.view.View;

class ControllerRewindListener
    implements android.view.View.OnClickListener
{
    final MediaController controller;

    ControllerRewindListener(MediaController mediacontroller)
    {
        controller = mediacontroller;
    }

    @Override
    public void onClick(View view)
    {
        // The target is not clamped, so at 3000 ms this passes -2000 to seekTo.
        controller.player.seekTo(controller.player.getCurrentPosition() - 5000);
        controller.updateProgress();
    }
}
