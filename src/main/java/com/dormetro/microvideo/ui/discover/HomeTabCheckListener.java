package com.dormetro.microvideo.ui.discover;

import android.widget.RadioGroup;

/**
 * Stores the checked id on the fragment before swapping content, so onClick sees the current tab.
 * Any id not handled below leaves the content unchanged.
 */
class HomeTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
  final HomeFragment fragment;

  HomeTabCheckListener(HomeFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void onCheckedChanged(RadioGroup radiogroup, int id) {
    fragment.checkedId = id;
    switch (id) {
      default:
        break;

      case 2131296453: 
        com.dormetro.microvideo.util.LogUtils.logDebug("BaseTitleFragment", "featureRadio");
        fragment.replaceContent(fragment.featuredFragment);
        break;

      case 2131296454: 
        com.dormetro.microvideo.util.LogUtils.logDebug("BaseTitleFragment", "randomRadio");
        fragment.replaceContent(fragment.randomFragment);
        break;
    }
  }
}
