// Stand-in for a part of the xUtils library under its obfuscated name (outside code that can't be
// had under this name): an entity that reports its progress to a callback.
package com.lidroid.xutils.http.client.a;

import com.lidroid.xutils.http.a.e;

public interface d {

    void a(e listener);
}
