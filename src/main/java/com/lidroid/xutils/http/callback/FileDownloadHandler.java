/*
 * Streams an HTTP entity's body into a file, either appending to what an earlier download left or
 * overwriting it, then may rename the finished file. An optional RequestCallBackHandler gets a
 * start report, one report per buffer written and a final report. A false reply to the start or
 * buffer reports stops the download and returns the partly written file without renaming it.
 */
package com.lidroid.xutils.http.callback;

import android.text.TextUtils;

import com.lidroid.xutils.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileDownloadHandler {

    /**
     * 将httpentity写入文件
     *
     * @param entity        需要写入文件的httpEntity
     * @param progress      回调接口，可为null
     * @param targetFile    文件路径
     * @param isResume      是否断点续传
     * @param responseFileName 下载完成后重命名所用的文件名，为空时不重命名
     * @return file
     */
    public File handleEntity(final HttpEntity entity, final RequestCallBackHandler progress, final String targetFile, final boolean isResume, final String responseFileName) {
        // Stays null, and is returned so, when the entity is null or the target path is empty.
        File returnFile = null;
        if (entity != null && !TextUtils.isEmpty(targetFile)) {
            FileOutputStream fileOST = null;
            InputStream inputST = null;
            File tempFile = new File(targetFile);
            long currentCount = 0;
            try {
                if (!tempFile.exists()) {//文件不存在时，先创建目录，再创建目标文件
                    File dir = tempFile.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    tempFile.createNewFile();
                }
                if (isResume) {//断点续传的模式。如果文件已存在，则读取文件长度
                    // The existing length is both the starting count and the point after which the
                    // append stream writes.
                    currentCount = tempFile.length();
                    fileOST = new FileOutputStream(targetFile, true);
                } else {//断点续传未开启，即不管目录下是否有同名文件，直接下载。
                    fileOST = new FileOutputStream(targetFile);
                }
                // The total includes the bytes already on disk: with 1000 bytes kept and an entity
                // of 500, progress runs from 1000 to 1500.
                long ctl = entity.getContentLength() + currentCount;
                //通知下载开始
                if (progress != null) {
                    if (!progress.updateProgress(ctl, currentCount, true)) {
                        return tempFile;
                    }
                }

                inputST = entity.getContent();
                BufferedInputStream bufferIS = new BufferedInputStream(inputST);
                int curCount = 0;
                byte[] tmp = new byte[4096];//download buffer
                while ((curCount = bufferIS.read(tmp)) != -1) {
                    fileOST.write(tmp, 0, curCount);
                    currentCount += curCount;
                    if (progress != null && !progress.updateProgress(ctl, currentCount, false)) {
                        return tempFile;//中断下载
                    }
                }
                fileOST.flush();
                //通知下载完成
                if (progress != null) {
                    progress.updateProgress(ctl, currentCount, true);
                }
            } catch (IOException ex) {
                // Rethrows the IOException unchecked, after the finally block closes both streams.
                throw sneakyThrow(ex);
            } finally {
                IOUtils.closeQuietly(inputST);
                IOUtils.closeQuietly(fileOST);
            }
            if (tempFile.exists() && !TextUtils.isEmpty(responseFileName)) {
                File newFile = new File(tempFile.getParent(), responseFileName);
                // Picks a free name by putting the current time in milliseconds before the
                // response name, repeating until no file has that name.
                while (newFile.exists()) {//当文件存在时，对文件名按时间进行重命名
                    newFile = new File(tempFile.getParent(), System.currentTimeMillis() + responseFileName);
                }
                //若对文件名进行了重命名，则返回重命名的文件名
                if (tempFile.renameTo(newFile)) {
                    returnFile = newFile;
                } else {
                    // When the rename fails, the file keeps its download path.
                    returnFile = tempFile;
                }
            } else {
                returnFile = tempFile;
            }
        }
        return returnFile;
    }

    //不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original checked exception through without a throws clause;
        // callers write throw before the call only so the compiler sees that branch end.
        throw (T) thrown;
    }
}
