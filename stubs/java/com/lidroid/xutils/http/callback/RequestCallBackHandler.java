// Stand-in for the xUtils library's RequestCallBackHandler (xUtils is not served by any registry):
// the progress callback of an entity being read or written.
package com.lidroid.xutils.http.callback;

public interface RequestCallBackHandler {

    // returns false to stop the transfer; force marks the first and the last report
    boolean updateProgress(long total, long current, boolean force);
}
