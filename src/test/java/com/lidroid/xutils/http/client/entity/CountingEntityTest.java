/*
 * Tests the counting wrapper DecompressingEntity through Passing, a subclass whose decorate hands
 * the stream back unchanged, so the written output must equal the wrapped bytes. One test checks
 * that the listener's last report gives a total and current of 10000. The other checks that a
 * listener answering false ends the write with InterruptedIOException.
 */
package com.lidroid.xutils.http.client.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;

public class CountingEntityTest {

    static class Passing extends DecompressingEntity {
        Passing(byte[] data) {
            super(new ByteArrayEntity(data));
        }

        @Override
        InputStream decorate(InputStream in) {
            return in;
        }
    }

    @Test
    public void writesWrappedEntityAndReportsByteCount() throws Exception {
        byte[] data = new byte[10000];
        // A nonzero last byte, so a write that drops the final chunk fails the array check.
        data[9999] = 7;
        Passing entity = new Passing(data);
        long[] last = new long[2];
        entity.setCallBackHandler((total, current, force) -> {
            last[0] = total;
            last[1] = current;
            return true;
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        entity.writeTo(out);

        assertArrayEquals(data, out.toByteArray());
        assertEquals(10000, last[0]);
        assertEquals(10000, last[1]);
    }

    @Test
    public void listenerRefusingStopsTheWrite() throws Exception {
        Passing entity = new Passing(new byte[10000]);
        entity.setCallBackHandler((total, current, force) -> false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
            fail();
        } catch (InterruptedIOException expected) {
            // The test expects exactly one 4096-byte chunk to be written before the first refused
            // report stops the write.
            assertEquals(4096, out.size());
        }
    }
}
