/*
 * Adds the stored featured, news and timeline markers from UserPrefs to the given params as prevf,
 * prevn and prevt. It then sends a GET to the notify endpoint, whose result is parsed as
 * NotifyResult and handled by NotifyCallback.
 */
package com.dormetro.microvideo.util;

import android.content.Context;

import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.NotifyResult;

import net.tsz.afinal.http.AjaxParams;

public class NotifyLoader {
    public static void loadNotify(Context context, UserPrefs userPrefs, AjaxParams params){
        String notifyPrevF = "0";
        String notifyPrevN = "0";
        String notifyPrevT = "0";

        // The reads run in order, so if one throws, the markers already read are kept and the rest
        // stay "0".
        try {
            notifyPrevF = userPrefs.notifyPrevF.get();
            notifyPrevN = userPrefs.notifyPrevN.get();
            notifyPrevT = userPrefs.notifyPrevT.get();
        } catch (Exception e) { }

        params.put("prevf", notifyPrevF);
        params.put("prevn", notifyPrevN);
        params.put("prevt", notifyPrevT);

        RequestManager.getInstance(context).request("get", "http://api.example/feed/notify/", params, new NotifyCallback(context), NotifyResult.class);
    }
}
