package com.tencent.tmselfupdatesdk.b;

import com.tencent.tmassistantbase.jce.GetHotSdkUpdateResponse;

/**
 * Receives the answer of a patch update request.
 */
interface UpdateCallback {

    void onRequestSucceed(GetHotSdkUpdateResponse response);

    void onRequestFailed(int errorCode);
}
