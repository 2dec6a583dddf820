// Stand-in for a part of the xUtils library under its obfuscated name (outside code that can't be
// had under this name): closes a stream, ignoring null and the close's failure.
package com.lidroid.xutils.util;

import java.io.Closeable;
import java.io.IOException;

public class b {

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
