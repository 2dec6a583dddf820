/*
 * Keeps the word-count label in step with the summary field by showing how many characters remain
 * under activity.maxLength.
 */
package com.dormetro.microvideo.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class EditUserDescTextWatcher implements TextWatcher {

    final EditUserDescActivity activity;

    EditUserDescTextWatcher(EditUserDescActivity activity) {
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
        // The remainder can go negative and is then shown in red. For example, maxLength 70 with
        // 72 characters gives -2, while zero or more is shown in black.
        int remain = activity.maxLength - s.length();
        if (remain < 0) {
            activity.wordCountView.setTextColor(Color.RED);
        } else {
            activity.wordCountView.setTextColor(Color.BLACK);
        }
        activity.wordCountView.setText(remain + "");
    }
}
