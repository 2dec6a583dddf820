/*
 * Shows help text built from three string resources with two drawable icons placed between them.
 * Each icon's img src holds the drawable's numeric resource id, and HelpImageGetter receives those
 * src values to produce the images.
 */
package com.dormetro.microvideo.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends BaseLoadingActivity {
    @Override
    public void initView() {
        setTitle(R.string.help);
        TextView helpText = (TextView) findViewById(R.id.help_textview);
        Html.ImageGetter helpImgs = new HelpImageGetter(this);
        // Html.fromHtml calls helpImgs once for each img tag, and append keeps any text already in
        // the view.
        helpText.append(Html.fromHtml(getString(R.string.update_explain_1) +
                "<img src=\"" + R.drawable.feed_detail_comment_normal + "\">"
                + getString(R.string.update_explain_2)
                + "<img src=\"" + R.drawable.comment_cancel_normal + "\">"
                + getString(R.string.update_explain_3), helpImgs, null));
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        return View.inflate(this, R.layout.activity_help, null);
    }

    @Override
    protected void onLeftCLick() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
