/*
 * Stand-in for Tencent's self-update SDK (not the real one): a download's state changes. State 4
 * is a finished download.
 */
package com.tencent.tmassistantbase.common.download;

import com.tencent.tmselfupdatesdk.g;

public interface ITMAssistantDownloadClientListener {
    void OnDownloadSDKTaskStateChanged(g client, String url, int state, int errorCode, String message);
}
