// Stand-in for a part of the xUtils library under its obfuscated name (outside code that can't be
// had under this name): the length in bytes of a string in a charset.
package com.lidroid.xutils.util;

import java.io.UnsupportedEncodingException;

public class e {

    public static long a(String str, String charset) throws UnsupportedEncodingException {
        return str.getBytes(charset).length;
    }
}
