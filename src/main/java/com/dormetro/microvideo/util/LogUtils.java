/*
 * Sends each android.util.Log call through only when a static level reaches that call's threshold.
 * The thresholds run from 1 for errors up to 5 for verbose.
 */
package com.dormetro.microvideo.util;

import android.util.Log;

public class LogUtils
{

    /**
     * At 0 every method here is silent; at 3, info, warn and error would print. The field is
     * private and nothing here assigns it, so the level stays at this value.
     */
    private static int logLevel = 0;

    /** 详细。最详细的log 也最耗 */
    public static void logVerbose(String tag, String msg)
    {
        if (logLevel >= 5)
        {
            Log.v(tag, msg);
        }
    }

    /** 调试。调试log软件所有运行过程*/
    public static void logDebug(String tag, String msg)
    {
        if (logLevel >= 4)
        {
            Log.d(tag, msg);
        }
    }

    /** 信息。软件的运行只输出重要的信息*/
    public static void logInfo(String tag, String msg)
    {
        if (logLevel >= 3)
        {
            Log.i(tag, msg);
        }
    }

    /** 警告。出现不该出现的运行结果 */
    public static void logWarn(String tag, String msg)
    {
        if (logLevel >= 2)
        {
            Log.w(tag, msg);
        }
    }

    /** 错误。错误用语表述软件中的某些意想不到的结果，但不一定是错误。对某些可能的错误进行及时的排除 */
    public static void logError(String tag, String msg)
    {
        if (logLevel >= 1)
        {
            Log.e(tag, msg);
        }
    }

}
