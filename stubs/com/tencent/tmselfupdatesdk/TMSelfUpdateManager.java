/*
 * Stand-in for Tencent's self-update SDK (not the real one): its manager, which only logs that it
 * starts afresh.
 */
package com.tencent.tmselfupdatesdk;

import android.util.Log;

public class TMSelfUpdateManager {
    private static final TMSelfUpdateManager instance = new TMSelfUpdateManager();

    public static TMSelfUpdateManager getInstance() {
        return instance;
    }

    public void reInit() {
        Log.i("TMSelfUpdateManager", "reInit");
    }
}
