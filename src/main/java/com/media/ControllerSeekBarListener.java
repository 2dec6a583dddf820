/*
 * Seek bar callbacks that pause the controller's timed progress updates while the user drags the
 * thumb. On release, the player seeks to the thumb's position, the controller is shown again and
 * the update loop restarts.
 */
package com.media;

import android.widget.SeekBar;
import com.dormetro.microvideo.util.LogUtils;

class ControllerSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final MediaController controller;

    ControllerSeekBarListener(MediaController mediacontroller)
    {
        controller = mediacontroller;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        if(fromUser)
            controller.dragging = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
        controller.dragging = true;
        // Dropping queued message 2 stops the timed update from moving the thumb while it is held.
        controller.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
        if(controller.dragging)
        {
            // The bar's progress goes straight to seekTo, which takes milliseconds, so the bar's
            // scale must be milliseconds too.
            controller.player.seekTo(seekbar.getProgress());
           LogUtils.logError("MediaController", "bar.getProgress()&&" + seekbar.getProgress());
           LogUtils.logError("MediaController", "position&&" + controller.player.getCurrentPosition());
           controller.dragging = false;
        }
        controller.show();
        // This restarts the update loop that onStartTrackingTouch stopped.
        controller.handler.sendEmptyMessage(2);
    }
}
