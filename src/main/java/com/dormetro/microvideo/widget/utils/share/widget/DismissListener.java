/*
 * Routes every close of the popup, including outside touches and back, through SharePopup.dismiss
 * so the window dimming is undone.
 */
package com.dormetro.microvideo.widget.utils.share.widget;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final SharePopup owner;

    DismissListener(SharePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        System.out.println("dismiss");
        this.owner.dismiss();
    }
}
