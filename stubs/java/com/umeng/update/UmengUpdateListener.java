// Stand-in for the Umeng update SDK's result listener (no registry serves it). updateStatus: 0 a
// newer version (updateInfo), 1 none, 2 not on wifi (no check made), 3 the server did not answer.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
