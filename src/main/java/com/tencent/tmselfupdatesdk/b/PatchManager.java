/*
 * Holds a hot patch's state: a preferences store named patch_manager, the patch file
 * selfupdate.patch in the app's files directory, the response being fetched in patchResponse, and
 * the patch in force in localConfig. The callback built over this manager takes request answers.
 * When a download reaches state 4, the download listener moves the downloaded file onto the patch
 * file, adds the sdkVersion_builderNum key to the stored set, and only then publishes a new
 * LocalConfig.
 */
package com.tencent.tmselfupdatesdk.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tmassistantbase.b.d;
import com.tencent.tmassistantbase.common.download.ITMAssistantDownloadClientListener;
import com.tencent.tmassistantbase.jce.GetHotSdkUpdateResponse;
import com.tencent.tmassistantbase.util.x;
import com.tencent.tmselfupdatesdk.g;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps the hot patch: the last answer that carried a patch, the patch in force (localConfig, none
 * until a patch is installed) and, in the app's preferences, the versions this device has patched
 * to. The update request hands its answer to mUpdateCallback.
 */
public class PatchManager {
    private static final String KEY_PATCHED_VERSIONS = "key_patched_versions";

    final SharedPreferences preferences;
    private final File patchFile;
    final UpdateCallback mUpdateCallback = new PatchUpdateCallback(this);
    /**
     * The download listener reads this response's version numbers, so it must be set before a
     * download completes.
     */
    GetHotSdkUpdateResponse patchResponse;
    /**
     * Volatile, so a value written by one thread is seen by others reading it, as the tests do
     * while polling.
     */
    volatile LocalConfig localConfig;

    /** Installs a finished download as the patch and records its version. */
    final ITMAssistantDownloadClientListener downloadListener = new ITMAssistantDownloadClientListener() {
        @Override
        public void OnDownloadSDKTaskStateChanged(g client, String url, int state, int errorCode, String message) {
            // Only state 4 goes on to install. Every other state is logged with its error code and
            // leaves the file, the stored versions and localConfig untouched.
            if (state != 4) {
                x.b("PatchManager", "download failed. url=" + url + " errorCode=" + errorCode + " " + message);
                return;
            }
            // If the move fails, no version is recorded and localConfig keeps its old value, so a
            // version is stored only once its file is in place.
            if (!client.getFile(url).renameTo(patchFile)) {
                x.b("PatchManager", "could not install the patch downloaded from " + url);
                return;
            }
            // The stored set is copied into a list, the key is appended and the list is written
            // back as a set, so a version already present stays once. For example, 3020 and
            // builder 7 add 3020_7.
            List<String> versions = getPatchedVersions();
            versions.add(getPatchVersionKey(PatchManager.this, patchResponse.patchSdkVersion, patchResponse.patchBuilderNum));
            preferences.edit().putStringSet(KEY_PATCHED_VERSIONS, new HashSet<>(versions)).apply();
            // Assigned last, after the file and the record, so a reader that sees the new config
            // also finds the patch installed. rollback starts false.
            localConfig = new LocalConfig(patchResponse.patchSdkVersion);
        }
    };

    public PatchManager(Context context) {
        // Keeps the application context rather than the passed one, so no activity is held.
        d.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("patch_manager", Context.MODE_PRIVATE);
        patchFile = new File(context.getFilesDir(), "selfupdate.patch");
    }

    static void putLong(PatchManager manager, String key, long value) {
        manager.preferences.edit().putLong(key, value).apply();
    }

    static String getPatchVersionKey(PatchManager manager, int sdkVersion, int builderNum) {
        // For example, 3020 and 7 give 3020_7, the form stored under key_patched_versions.
        return sdkVersion + "_" + builderNum;
    }

    List<String> getPatchedVersions() {
        // Returns a fresh mutable copy, empty when nothing is stored, so callers may add to it
        // without touching the set that preferences returned. Order is not fixed.
        return new ArrayList<>(preferences.getStringSet(KEY_PATCHED_VERSIONS, Collections.<String>emptySet()));
    }

    String getPatchFilePath() {
        return patchFile.getPath();
    }

    /** The patch in force. */
    static class LocalConfig {
        final int sdkVersion;
        boolean rollback;

        LocalConfig(int sdkVersion) {
            this.sdkVersion = sdkVersion;
        }
    }
}
