/*
 * Wraps another HTTP entity so that reading its body goes through a stream that a subclass builds
 * in decorate, with the result reported as having unknown length. getContent and writeTo both get
 * their stream from getDecompressingStream. writeTo copies that stream out in 4096-byte chunks and
 * reports progress to an optional handler after each chunk. The handler can cancel the copy by
 * returning false, which ends it with an InterruptedIOException.
 */
package com.lidroid.xutils.http.client.entity;

import com.lidroid.xutils.http.callback.RequestCallBackHandler;
import com.lidroid.xutils.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

abstract class DecompressingEntity extends HttpEntityWrapper implements UploadEntity {
    public DecompressingEntity(HttpEntity httpentity)
    {
        super(httpentity);
        uploadedSize = 0L;
        callBackHandler = null;
        // This is the wrapped entity's length, not the length after decorate. It is passed to
        // every progress update as the total, while uploadedSize counts bytes after decorate.
        uncompressedLength = httpentity.getContentLength();
    }

    private InputStream getDecompressingStream() throws IOException
    {
        InputStream inputstream = null;
        try
        {
            inputstream = wrappedEntity.getContent();
            return decorate(inputstream);
        }
        catch (IOException ioexception)
        {
            // If decorate fails, the raw stream it was given is closed here, so the connection's
            // stream is not left open.
            IOUtils.closeQuietly(inputstream);
            throw ioexception;
        }
    }

    abstract InputStream decorate(InputStream inputstream) throws IOException;

    @Override
    public void setCallBackHandler(RequestCallBackHandler callBackHandler)
    {
        this.callBackHandler = callBackHandler;
    }

    @Override
    public InputStream getContent() throws IOException
    {
        // A streaming entity can be read only once, so its decorated stream is built once and
        // cached. A repeatable entity gets a fresh stream on each call.
        if (wrappedEntity.isStreaming())
        {
            if (content == null)
            {
                content = getDecompressingStream();
            }
            return content;
        } else
        {
            return getDecompressingStream();
        }
    }

    @Override
    public long getContentLength()
    {
        // -1 means unknown, since the decompressed size cannot be known without reading the whole
        // body.
        return -1L;
    }

    public void writeTo(OutputStream outputstream) throws IOException
    {
        if (outputstream == null)
        {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream inputstream = null;
        try
        {
            inputstream = getContent();
            byte buffer[] = new byte[4096];
            // the listener may cancel the transfer by returning false
            do
            {
                int read = inputstream.read(buffer);
                if (read == -1)
                {
                    outputstream.flush();
                    if (callBackHandler != null)
                    {
                        // The final call passes true so the handler can tell that the transfer has
                        // finished.
                        callBackHandler.updateProgress(uncompressedLength, uploadedSize, true);
                    }
                    return;
                }
                outputstream.write(buffer, 0, read);
                uploadedSize += read;
            } while (callBackHandler == null || callBackHandler.updateProgress(uncompressedLength, uploadedSize, false));
            // Reached only when the handler returns false from a progress update, after that chunk
            // has already been written.
            throw new InterruptedIOException("stop");
        }
        finally
        {
            // For a streaming entity this also closes the cached content stream.
            IOUtils.closeQuietly(inputstream);
        }
    }

    private InputStream content;
    private long uploadedSize;
    private long uncompressedLength;
    private RequestCallBackHandler callBackHandler;
}
