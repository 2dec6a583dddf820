/*
 * Reports failed HTTP requests through the MobclickAgent analytics SDK. Until setAppContext is
 * called, reportServerException does nothing. Each report counts an event. Only when the online
 * config parameter reads "true" is a text report with the URL, code and message also logged and
 * sent as an error.
 */
package com.dormetro.microvideo.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class ServerExceptionUtils {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void reportServerException(String urlStatus, String errorCode, String errorMessage) {
        if (appContext != null) {
            //记录透传报告
            MobclickAgent.onEvent(appContext, "serverExcepton", "HTTP Request Error");

            // Any value other than exactly "true", including null, skips the detailed report.
            String value = MobclickAgent.getConfigParams(appContext, "上报服务端异常信息");
            if ("true".equals(value)) {
                StringBuffer sb = new StringBuffer();
                sb.append("ServerException---->HTTP Request Error, Exception message is as blow:\n");
                sb.append("Url = " + urlStatus + "\n");
                sb.append("Detail reason: \n" + errorCode + "\n" + errorMessage + "\n");
                sb.append("Device info:\n");
                sb.append("VersionName = 3.5.1, VersionCode = 81, Market = anzhuo");
                LogUtils.logWarn("ServerExceptionUtils", "reportException, HTTP Request Error; " + sb.toString());

                MobclickAgent.reportError(appContext, sb.toString());
            }
        }


    }
}
