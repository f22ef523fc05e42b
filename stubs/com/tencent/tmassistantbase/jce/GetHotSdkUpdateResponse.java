/*
 * Stand-in for Tencent's self-update SDK (not the real one): the update server's answer about a
 * hot patch. ret 0 has a patch, 1 rolls back, 2 has none; netType's low three bits allow
 * downloads off Wi-Fi.
 */
package com.tencent.tmassistantbase.jce;

public class GetHotSdkUpdateResponse {
    public int ret;
    public String patchUrl;
    public int patchSdkVersion;
    public int patchBuilderNum;
    public long patchSize;
    public int netType;
    public String patchMD5;
}
