/*
 * Dialog button handler that opens this app's store page via MineFragment.openMarket; the rate
 * dialog attaches it to ok.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.DialogInterface;

class MarketRateListener implements DialogInterface.OnClickListener {
  final MineFragment fragment;

  MarketRateListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which) {
    fragment.openMarket();
  }
}
