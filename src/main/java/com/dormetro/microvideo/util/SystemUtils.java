/*
 * Device and string helpers. They read the status bar height through reflection on framework
 * resources, convert dp to px, and produce MD5 hex digests. md5 and encodeHex work together: the
 * raw digest bytes are turned into lowercase hex through HEX_DIGITS.
 */
package com.dormetro.microvideo.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;

public class SystemUtils {

    public static ArrayList<String> urlList = new ArrayList<>();

    private static final HashSet<String> urlSchemes = new HashSet<String>();

    static {
        urlSchemes.add("http");
        urlSchemes.add("https");
    }

    private static RectF tempRect = new RectF();
    private static Path tempPath = new Path();

    /**
     * 获取状态栏高度
     * @param context
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object dimens = null;
        Field field = null;
        int resourceId;
        int statusBarHeight = 0;
        try {
            // Finds the internal resource id by reflecting on the framework's R$dimen class, then
            // resolves it to pixels. Any failure on the way, such as a missing class or field, is
            // caught and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            dimens = c.newInstance();
            field = c.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, which becomes 15 px.
        int pxValue = (int)(dip * scale + 0.5f);
        return pxValue;
    }

    /**
     * MD5编码字符串
     * @param str
     */
    public static String md5(String str) {
        String md5 = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes its bytes in
            // that charset. A null str throws here and is caught.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            md5 = new String(encodeHex(md));
        } catch (Exception e) {
        }
        // Null when the digest could not be made. Otherwise it holds 32 lowercase hex characters
        // for the 16-byte MD5.
        return md5;
    }

    static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    protected static char[] encodeHex(byte[] data) {
        int l = data.length;
        // The output is twice the input length: each byte gives its high nibble, then its low
        // nibble. For example, 0x3C gives '3','c'. Masking before the unsigned shift keeps
        // negative bytes in 0..15, so -1 gives 'f','f'.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }
        return out;
    }

}
