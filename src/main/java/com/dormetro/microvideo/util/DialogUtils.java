/*
 * Builds two-button alert dialogs whose positive button calls the callback's onConfirm and whose
 * negative button calls its onCancel. It also keeps one shared progress dialog in a static field.
 * showProgress replaces that reference on each call, so dismissProgress closes only the most
 * recently shown dialog.
 */
package com.dormetro.microvideo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * The last dialog created by showProgress, which dismissProgress reads.
     */
    private static ProgressDialog progressDialog;

    /**
     * message is a string resource id, not text. The dialog is returned unshown, so the caller
     * must show it.
     */
    public static Dialog createMessageDialog(Context context, int message, final ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("去绑定", new ConfirmClickListener(callback));
        builder.setNegativeButton("取消", new CancelClickListener(callback));
        return builder.create();
    }

    public static Dialog createConfirmDialog(Context context, final ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认取消该视频，重新拍摄吗?");
        builder.setPositiveButton("确定", new ConfirmClickListener(callback));
        builder.setNegativeButton("取消", new CancelClickListener(callback));
        return builder.create();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showProgress(Activity activity, CharSequence message) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

}
