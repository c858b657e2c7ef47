// Stand-in for the camera vendor SDK's cloud-storage settings (the vendor cloud cannot be had): holds the
// device id and object key; no credentials ever arrive, so the OSS fields are null. The cloud server is
// the host of the system property velrevia.host (default 127.0.0.1).
package com.velrevia.tools;

public class HiConfig {
    private String ossUuid;
    private String ossObjectKey;

    public void setOSS_UUID(String uuid) { ossUuid = uuid; }
    public String getOSS_UUID() { return ossUuid; }
    public void setOSS_objectKey(String key) { ossObjectKey = key; }
    public String getOSS_objectKey() { return ossObjectKey; }
    public String getOSSServer() { return System.getProperty("velrevia.host", "127.0.0.1"); }
    public int getOssport() { return 33201; }
    public String getOSS_ENDPOINT() { return null; }
    public String getBUCKET_NAME() { return null; }
    public String getOSS_ACCESS_KEY_ID() { return null; }
    public String getOSS_ACCESS_KEY_SECRET() { return null; }
    public String getOSS_ACCESS_TOKEN() { return null; }
}
