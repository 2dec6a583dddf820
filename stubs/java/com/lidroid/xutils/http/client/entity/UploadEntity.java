// Stand-in for the xUtils library's UploadEntity (xUtils is not served by any registry): an entity
// that reports its progress to a callback.
package com.lidroid.xutils.http.client.entity;

import com.lidroid.xutils.http.callback.RequestCallBackHandler;

public interface UploadEntity {

    void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
