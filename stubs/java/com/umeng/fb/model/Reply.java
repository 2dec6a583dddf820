// Stand-in for the Umeng feedback SDK's reply (no registry serves it): one message of the
// conversation; this class is the user's, DevReply the developers'.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {
    final String id;
    final String content;
    final Date datetime;

    Reply(String id, String content, Date datetime) {
        this.id = id;
        this.content = content;
        this.datetime = datetime;
    }

    public String getContent() {
        return content;
    }

    public Date getDatetime() {
        return datetime;
    }
}
