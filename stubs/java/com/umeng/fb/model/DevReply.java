// Stand-in for the Umeng feedback SDK's developer reply (no registry serves it).
package com.umeng.fb.model;

import java.util.Date;

public class DevReply extends Reply {
    DevReply(String id, String content, Date datetime) {
        super(id, content, datetime);
    }
}
