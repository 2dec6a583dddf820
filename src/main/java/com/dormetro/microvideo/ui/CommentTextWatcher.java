/*
 * Recomputes the counter after every edit from the activity's maxLength and countView, which must
 * be set before typing starts.
 */
package com.dormetro.microvideo.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows under the comment how many characters are left of maxLength, in red once past it.
 */
class CommentTextWatcher implements TextWatcher {

    final WriteCommentActivity activity;

    CommentTextWatcher(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLength 140, 145 characters give -5 in red, and exactly 140 gives 0 in black.
        int remain = activity.maxLength - s.length();
        activity.countView.setTextColor(remain < 0 ? Color.RED : Color.BLACK);
        activity.countView.setText(String.valueOf(remain));
    }
}
