/*
 * Click handler that closes the screen holding a MediaController by finishing the controller's
 * context when that context is an Activity.
 */
package com.media;

import android.app.Activity;
import android.view.View;

class ControllerCloseListener
    implements android.view.View.OnClickListener
{
    final MediaController controller;

    ControllerCloseListener(MediaController mediacontroller)
    {
        controller = mediacontroller;
    }

    @Override
    public void onClick(View view)
    {
        // Any other kind of context makes the click do nothing.
        if(controller.context instanceof Activity)
            ((Activity)controller.context).finish();
    }
}
