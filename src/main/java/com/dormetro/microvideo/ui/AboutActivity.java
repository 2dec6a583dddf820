/*
 * onCreateView supplies the layout, and initView looks up R.id.about_version in it, so that layout
 * must already be set. The version comes from the app's own package info and is formatted into
 * R.string.about_version.
 */
package com.dormetro.microvideo.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;

/**
 * Shows the app's name and version; opened from the Mine tab's about row.
 */
public class AboutActivity extends BaseLoadingActivity {
    @Override
    public void initView() {
        setTitle(R.string.mine_about);
        // Stays empty if the package lookup fails, so the text shows the format with an empty
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        return View.inflate(this, R.layout.activity_about, null);
    }
}
