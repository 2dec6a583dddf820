/*
 * Relays tab changes in HomeFragment's radio group: it stores the new id in checkedId, then shows
 * the featured or new-feed list through replaceContent.
 */
package com.dormetro.microvideo.ui.discover;

import android.widget.RadioGroup;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.LogUtils;

class HomeTabCheckListener implements RadioGroup.OnCheckedChangeListener {
  final HomeFragment fragment;

  HomeTabCheckListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  public void onCheckedChanged(RadioGroup group, int id) {
    // Set before the switch and for every id, so HomeFragment's title refresh button always
    // targets whatever is checked.
    fragment.checkedId = id;
    switch (id) {
      default:
        break;

      case R.id.featureRadio:
        LogUtils.logDebug("BaseTitleFragment", "featureRadio");
        fragment.replaceContent(fragment.featuredFragment);
        break;

      case R.id.newRadio:
        LogUtils.logDebug("BaseTitleFragment", "randomRadio");
        fragment.replaceContent(fragment.newFeedFragment);
        break;
    }
  }
}
