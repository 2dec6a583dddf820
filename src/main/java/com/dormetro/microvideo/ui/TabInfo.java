/*
 * Holds a pager tab's tag, fragment class and arguments. fragment is the only mutable field and
 * stays null until assigned.
 */
package com.dormetro.microvideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
    final String tag;
    final Class<?> fragmentClass;
    final Bundle args;
    Fragment fragment;

    TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
