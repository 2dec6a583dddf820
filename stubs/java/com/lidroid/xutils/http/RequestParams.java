// Stand-in for the xUtils library's RequestParams (xUtils is not served by any registry): the
// text fields and files of one multipart request body.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;

public class RequestParams {
    private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Charset.forName("UTF-8"));

    /** Adds a text field; a null value is left out. */
    public void addBodyParameter(String name, String value) {
        if (name != null && value != null) {
            builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
        }
    }

    public void addBodyParameter(String name, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        builder.addBinaryBody(name, file);
    }

    public HttpEntity getEntity() {
        return builder.build();
    }
}
