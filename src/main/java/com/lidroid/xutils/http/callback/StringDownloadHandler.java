/*
 * Reads an HTTP entity's body into a String in the given charset, reporting progress to an
 * optional RequestCallBackHandler at the start, after each chunk and at the end.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.OtherUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

public class StringDownloadHandler {

    /**
     * 将httpentity转换为string格式
     *
     * @param entity   需要读取的httpEntity
     * @param progress 回调接口，可为null
     * @param charset  字符编码
     * @return 读取到的字符串
     */
    public String handleEntity(final HttpEntity entity, final RequestCallBackHandler progress,
                             final String charset) {
        if (entity == null) {
            return null;
        }
        long curlen = 0;
        long totlen = entity.getContentLength();
        if (progress != null) {
            if (!progress.updateProgress(totlen, curlen, true)) {
                // A false reply to the start report gives null, the same result as a null entity.
                return null;
            }
        }
        InputStream inputST = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputST = entity.getContent();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputST, charset));
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) != -1) {
                String tmp = new String(buf, 0, len);
                sb.append(tmp);
                // The count is the chunk's size in the charset, as OtherUtils.sizeOfString
                // measures it, so it can be compared with the entity's content length.
                curlen += OtherUtils.sizeOfString(tmp, charset);
                if (progress != null) {
                    if (!progress.updateProgress(totlen, curlen, false)) {
                        // Cancelling mid-read returns the text read so far, and the finally block
                        // still closes the stream.
                        return sb.toString();
                    }
                }
            }
            if (progress != null) {
                progress.updateProgress(totlen, curlen, true);
            }
        } catch (IOException ex) {
            // The IOException leaves unchecked; see sneakyThrow.
            throw sneakyThrow(ex);
        } finally {
            IOUtils.closeQuietly(inputST);
        }
        return sb.toString();
    }

    //不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the checked exception through without a throws clause.
        throw (T) thrown;
    }
}
