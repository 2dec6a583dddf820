// Stand-in for the xUtils library's OtherUtils (xUtils is not served by any registry): the length
// in bytes of a string in a charset.
package com.lidroid.xutils.util;

import java.io.UnsupportedEncodingException;

public class OtherUtils {

    public static long sizeOfString(String str, String charset) throws UnsupportedEncodingException {
        return str.getBytes(charset).length;
    }
}
