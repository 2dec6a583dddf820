// Stand-in for the xUtils library's IOUtils (xUtils is not served by any registry): closes a
// stream, ignoring null and the close's failure.
package com.lidroid.xutils.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
