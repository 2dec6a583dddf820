/*
 * create builds the dialog without a title, holding one padded TextView, and sets its text;
 * setText can replace that text later.
 */
package com.dormetro.microcamera;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A small dialog with one message, such as the storage warning of the recording screen.
 */
public class LoadingDialog extends Dialog {
	private final TextView textView;

	private LoadingDialog(Context context) {
		super(context);
		// This must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		textView = new TextView(context);
		// 16 dp in pixels: at density 2.0 this gives 32 px on each side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		setContentView(textView);
	}

	public static LoadingDialog create(Context context, String text) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setText(text);
		return dialog;
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
