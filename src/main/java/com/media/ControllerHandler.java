/*
 * Message loop behind a MediaController's timed refresh. Message 0 flags a position that has not
 * moved while playing, and message 1 hides the controller. Message 2 updates progress and posts
 * itself again every 200 ms. It shares lastPosition, dragging and showing with the controller and
 * with the seek bar listener, which stops and restarts the message 2 loop.
 */
package com.media;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler
{
    final MediaController controller;

    ControllerHandler(MediaController mediacontroller)
    {
        controller = mediacontroller;
    }

    // 0: refresh the play state, 1: hide, 2: update the progress
    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0:
            try
            {
                if(controller.player.isPlaying())
                {
                    // A position unchanged since the last tick while isPlaying is true is shown as
                    // paused. For example, 3000 followed by 3000 shows paused, and 3000 followed
                    // by 3200 shows playing.
                    if(controller.player.getCurrentPosition() == controller.lastPosition)
                        controller.showPaused();
                    else
                        controller.showPlaying();
                    controller.lastPosition = controller.player.getCurrentPosition();
                }
                controller.refreshControls();
            }
            catch(Exception exception) { }
            break;
        case 1:
            controller.hide();
            break;
        case 2:
            try
            {
                controller.updateProgress();
                // The loop stops itself once the user drags, the controller hides or playback
                // stops. Another message 2 must be sent to restart it.
                if(!controller.dragging && controller.showing && controller.player.isPlaying())
                {
                    Message next = obtainMessage(2);
                    sendMessageDelayed(next, 200L);
                }

            }catch(Exception e){
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
}
