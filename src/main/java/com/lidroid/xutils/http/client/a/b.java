package com.lidroid.xutils.http.client.a;

import com.lidroid.xutils.http.a.e;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps an entity so its body comes from the subclass's stream, and reports the running byte count
 * to an optional listener while writing.
 */
abstract class b extends HttpEntityWrapper implements d {
    public b(HttpEntity httpentity)
    {
        super(httpentity);
        c = 0L;
        d = null;
        // The wrapped entity's length is kept as the total passed to the listener, because this
        // entity itself reports -1.
        b_3 = httpentity.getContentLength();
    }

    private InputStream a() throws IOException
    {
        InputStream inputstream = null;
        try
        {
            inputstream = wrappedEntity.getContent();
            return a(inputstream);
        }
        catch (IOException ioexception)
        {
            com.lidroid.xutils.util.b.a(inputstream);
            throw ioexception;
        }
    }

    abstract InputStream a(InputStream inputstream) throws IOException;

    @Override
    public void a(e listener)
    {
        d = listener;
    }

    @Override
    public InputStream getContent() throws IOException
    {
        // A streaming entity can be read only once, so the first stream built is cached and handed
        // out again. Repeatable entities get a new stream on each call.
        if (wrappedEntity.isStreaming())
        {
            if (a == null)
            {
                a = a();
            }
            return a;
        } else
        {
            return a();
        }
    }

    @Override
    public long getContentLength()
    {
        // -1 tells callers the length is unknown.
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
                    if (d != null)
                    {
                        // The final report passes true. The counter is never reset, so a second
                        // writeTo keeps counting from the previous total.
                        d.a(b_3, c, true);
                    }
                    return;
                }
                outputstream.write(buffer, 0, read);
                c += (long) read;
            } while (d == null || d.a(b_3, c, false));
            throw new InterruptedIOException("stop");
        }
        finally
        {
            com.lidroid.xutils.util.b.a(inputstream);
        }
    }

    private InputStream a;
    private long c;
    private long b_3;
    private e d;
}
