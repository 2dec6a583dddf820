// Part of the xUtils stand-in (see HttpUtils): the request body of an upload in xUtils' counting
// entity DecompressingEntity, held in memory so that DecompressingEntity can read it as a stream.
package com.lidroid.xutils.http.client.entity;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufferedUploadEntity extends DecompressingEntity {

    public BufferedUploadEntity(HttpEntity body) throws IOException {
        super(buffered(body));
    }

    private static HttpEntity buffered(HttpEntity body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        return new ByteArrayEntity(out.toByteArray(), ContentType.parse(body.getContentType().getValue()));
    }

    @Override
    InputStream decorate(InputStream in) {
        return in;
    }
}
