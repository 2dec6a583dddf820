package com.dormetro.microvideo.widget.utils.share.platform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Sms$SmsReceiver extends BroadcastReceiver {

    Sms sms;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("SmsReceiver");
        // Only OK and CANCELED reach the listener; other result codes are ignored.
        switch (this.getResultCode()) {
            case Activity.RESULT_OK:
                Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
                // sms and its listener are used without a null check, so both must be set before a
                // broadcast arrives.
                sms.listener.onShareSuccess();
                break;
            case Activity.RESULT_CANCELED:
                Toast.makeText(context, "发送失败", Toast.LENGTH_LONG).show();
                sms.listener.onShareCancel();
                break;
            default:
                break;
        }
    }

}
