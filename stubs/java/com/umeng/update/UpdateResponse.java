// Stand-in for the Umeng update SDK's answer (no registry serves it): the newest version that the
// API replacement offers.
package com.umeng.update;

public class UpdateResponse {
    public int versionCode;
    public String version;
    public String updateLog;
    public String path;
}
