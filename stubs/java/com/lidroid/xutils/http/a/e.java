// Stand-in for a part of the xUtils library under its obfuscated name (outside code that can't be
// had under this name): the progress callback of an entity being read or written.
package com.lidroid.xutils.http.a;

public interface e {

    // returns false to stop the transfer; force marks the first and the last report
    boolean a(long total, long current, boolean force);
}
