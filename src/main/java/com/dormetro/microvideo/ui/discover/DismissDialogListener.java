/*
 * Dialog button handler that only dismisses its dialog; MineFragment's rate dialog uses it for the
 * later button.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final MineFragment fragment;

  DismissDialogListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
