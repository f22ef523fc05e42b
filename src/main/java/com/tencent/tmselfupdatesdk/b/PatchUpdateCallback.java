/*
 * Handles the result of a hot-patch update request for one PatchManager, reading and writing that
 * manager's state directly. onRequestSucceed first stores the current time under
 * key_last_request_patch_success_time, even for a null response, and then branches on
 * response.ret. For ret 0 it keeps the response and starts a download only when the version,
 * network and earlier-failure checks all pass, passing an event name with the version key to a_2.a
 * on every outcome. Ret 1 passes the patch file path to b.a, sets localConfig.rollback and
 * reinitialises TMSelfUpdateManager. Ret 2 only calls x.a, other values return at once, and
 * onRequestFailed only passes the error code to x.b.
 */
package com.tencent.tmselfupdatesdk.b;

import com.tencent.tmassistantbase.b.d;
import com.tencent.tmassistantbase.common.download.ITMAssistantDownloadClientListener;
import com.tencent.tmassistantbase.jce.GetHotSdkUpdateResponse;
import com.tencent.tmassistantbase.util.n;
import com.tencent.tmassistantbase.util.x;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.g;
import com.tencent.tmselfupdatesdk.util.a_2;
import com.tencent.yybsdk.apkpatch.f.b;

/**
 * Holds no state of its own; every field it touches belongs to the PatchManager given to the
 * constructor.
 */
class PatchUpdateCallback implements UpdateCallback {

    final PatchManager patchManager;

    PatchUpdateCallback(PatchManager patchManager) {
        this.patchManager = patchManager;
    }

    public void onRequestSucceed(GetHotSdkUpdateResponse response) {
        x.a("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed.");
        PatchManager.putLong(this.patchManager, "key_last_request_patch_success_time", System
                .currentTimeMillis());
        if (response == null) {
            return;
        }
        switch (response.ret) {
            case 0:
                x.a("PatchManager",
                        "PatchManager >> mUpdateCallback.onRequestSucceed. RET_HAS_PATCH. \npatchUrl=" +
                                response.patchUrl + "\npatchSdkVersion=" + response.patchSdkVersion +
                                "\npatchBuilderNum=" + response.patchBuilderNum + "\npatchSize=" + response.patchSize +
                                "\nnetType=" + response.netType + "\npatchMD5=" + response.patchMD5);
                // Stored before any check, so patchResponse holds this response even when the
                // patch is then rejected; the ret 1 branch reads its version key from here.
                this.patchManager.patchResponse = response;
                a_2.a("getPatchSuccess", true, new String[]{
                        PatchManager.getPatchVersionKey(this.patchManager, this.patchManager.patchResponse.patchSdkVersion,
                                this.patchManager.patchResponse.patchBuilderNum)});
                // Both checks are strict. With localConfig.sdkVersion 3050, a patch of 3060 passes
                // while 3050 does not, and any version of 3010 or lower is rejected even with no
                // local config.
                if ((this.patchManager.localConfig == null || this.patchManager.patchResponse.patchSdkVersion >
                        this.patchManager.localConfig.sdkVersion) && this.patchManager.patchResponse
                        .patchSdkVersion > 3010) {
                    // netType is tested as a mask on its low three bits. netType 2 gives 2 & 7 = 2
                    // and passes, while netType 8 gives 0 and passes only when d.c() is true.
                    if (d.c() || (this.patchManager.patchResponse.netType & 7) != 0) {
                        // A version key already in getPatchedVersions skips the download and leads
                        // to the giveupPatchDownloadForException event instead.
                        if (!this.patchManager.getPatchedVersions().contains(PatchManager.getPatchVersionKey(
                                this.patchManager, this.patchManager.patchResponse.patchSdkVersion,
                                this.patchManager.patchResponse.patchBuilderNum))) {
                            a_2.a("startPatchDownload", true, new String[]{
                                    PatchManager.getPatchVersionKey(this.patchManager, this.patchManager.patchResponse.patchSdkVersion,
                                            this.patchManager.patchResponse.patchBuilderNum)});
                            String fileName = n.a(response.patchUrl);
                            x.a("PatchManager", "url=" + response.patchUrl + ". fileName=" + fileName);
                            // A return of 4 makes this method call the download listener itself,
                            // with the same url, state 4 and error code 0.
                            if (4 ==
                                    g.a().a(response.patchUrl, fileName, this.patchManager.downloadListener)) {
                                x.a("PatchManager",
                                        "PatchManager >> mUpdateCallback.onRequestSucceed. 更新包已存在。");
                                this.patchManager.downloadListener.OnDownloadSDKTaskStateChanged(g.a()
                                        .a((ITMAssistantDownloadClientListener) null), response.patchUrl, 4, 0, "");
                            }
                            return;
                        }
                        x.a("PatchManager", "当前补丁在此手机上发生过异常，不下载补丁.");
                        a_2.a("giveupPatchDownloadForException", true, new String[]{
                                PatchManager
                                        .getPatchVersionKey
                                        (this.patchManager, this.patchManager.patchResponse.patchSdkVersion,
                                                this.patchManager.patchResponse.patchBuilderNum)});
                        return;
                    } else {
                        x.a("PatchManager",
                                "当前无wifi，后台下发的配置为" + this.patchManager.patchResponse.netType + ". 不下载补丁.");
                        // Besides the version key, this event carries the name of the value
                        // returned by d.e() and the netType as text.
                        a_2.a("giveupPatchDownloadForNettype", true, new String[]{PatchManager
                                        .getPatchVersionKey(this.patchManager, this.patchManager.patchResponse.patchSdkVersion,
                                                this
                                                        .patchManager.patchResponse.patchBuilderNum), d.e()
                                .name(), String
                                .valueOf(this.patchManager.patchResponse.netType)});
                        return;
                    }
                } else {
                    x.b("PatchManager", "返回的补丁包版本小于或等于当前版本，不下载补丁！");
                    a_2.a("giveupPatchDownloadForLowVersion", true, new String[]{
                            PatchManager.getPatchVersionKey(this.patchManager, this.patchManager.patchResponse.patchSdkVersion,
                                    this.patchManager.patchResponse.patchBuilderNum)});
                    return;
                }
            case 1:
                x.a("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed. RET_ROLLBACK.");
                // The version key built below comes from patchManager.patchResponse, which this
                // branch does not set, so it reflects whatever response was stored earlier.
                b.a(this.patchManager.getPatchFilePath());
                if (this.patchManager.localConfig != null) {
                    // Without a local config no rollback flag is set, but the path is still passed
                    // to b.a and the manager is still reinitialised.
                    this.patchManager.localConfig.rollback = true;
                }
                TMSelfUpdateManager.getInstance().reInit();
                a_2.a("revertPatchSuccess", true, new String[]{PatchManager
                        .getPatchVersionKey(this.patchManager, this.patchManager.patchResponse.patchSdkVersion,
                                this.patchManager.patchResponse.patchBuilderNum)});
                return;
            case 2:
                x.a("PatchManager", "PatchManager >> mUpdateCallback.onRequestSucceed. RET_NO_PATCH.");
                return;
            default:
                return;
        }
    }

    public void onRequestFailed(int errorCode) {
        x.b("PatchManager", "PatchManager >> mUpdateCallback.onRequestFailed. errorCode=" + errorCode);
    }

}
