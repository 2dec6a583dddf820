/*
 * Checks the xUtils entity readers on in-memory entities: FileDownloadHandler writing a body to a
 * new file, or appending it to a partial file that it then renames, and StringDownloadHandler
 * decoding text in a given charset. Each test passes a Progress recorder and checks its first or
 * last report.
 */
package com.lidroid.xutils.http.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EntityHandlersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // records each report as "total/current/force"
    static class Progress implements RequestCallBackHandler {
        final List<String> reports = new ArrayList<>();

        @Override
        public boolean updateProgress(long total, long current, boolean force) {
            reports.add(total + "/" + current + "/" + force);
            return true;
        }
    }

    private static byte[] bytes(int n, int seed) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            // Position and seed set each byte, so a lost, repeated or shifted chunk changes the
            // file. For example, i = 10 with seed 1 gives 311, which the cast keeps as 55.
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    @Test
    public void writesEntityToFileInNewDirAndReportsProgress() throws Exception {
        byte[] data = bytes(10000, 1);
        // The dl folder does not exist yet, so the handler has to create it for this path to be
        // written.
        String target = new File(tmp.getRoot(), "dl/video.mp4").getPath();
        Progress progress = new Progress();

        File file = new FileDownloadHandler().handleEntity(new ByteArrayEntity(data), progress, target, false, null);

        assertEquals(target, file.getPath());
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals("10000/0/true", progress.reports.get(0));
        assertEquals("10000/10000/true", progress.reports.get(progress.reports.size() - 1));
    }

    @Test
    public void resumedWriteAppendsAndRenames() throws Exception {
        // The part file already holds 3000 bytes, as if a download had stopped there. With true
        // the handler is expected to append to it, and the last argument names the file it becomes
        // in the same folder.
        File part = tmp.newFile("video.part");
        byte[] head = bytes(3000, 2);
        byte[] rest = bytes(5000, 3);
        Files.write(part.toPath(), head);
        Progress progress = new Progress();

        File file = new FileDownloadHandler().handleEntity(new ByteArrayEntity(rest), progress, part.getPath(), true, "video.mp4");

        assertEquals(new File(tmp.getRoot(), "video.mp4"), file);
        byte[] all = new byte[8000];
        System.arraycopy(head, 0, all, 0, 3000);
        System.arraycopy(rest, 0, all, 3000, 5000);
        assertArrayEquals(all, Files.readAllBytes(file.toPath()));
        // Progress counts the bytes already on disk: the total is 3000 + 5000 = 8000, and the
        // first report is at 3000.
        assertEquals("8000/3000/true", progress.reports.get(0));
        assertEquals("8000/8000/true", progress.reports.get(progress.reports.size() - 1));
    }

    @Test
    public void readsEntityTextInCharset() throws Exception {
        String text = "短视频\r\n video\n";
        Progress progress = new Progress();

        String read = new StringDownloadHandler().handleEntity(new ByteArrayEntity(text.getBytes("GBK")), progress, "GBK");

        assertEquals(text, read);
        // In GBK the three Chinese characters take 2 bytes each and the other nine characters take
        // 1 each, so 6 + 9 = 15.
        assertEquals("15/15/true", progress.reports.get(progress.reports.size() - 1));
    }
}
