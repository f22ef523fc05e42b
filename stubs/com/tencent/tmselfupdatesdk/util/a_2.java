/*
 * Stand-in for Tencent's self-update SDK (not the real one): its event report, which only logs.
 */
package com.tencent.tmselfupdatesdk.util;

import android.util.Log;

import java.util.Arrays;

public class a_2 {
    private static final String TAG = "SelfUpdateReport";

    public static void a(String event, boolean flag, String[] params) {
        Log.i(TAG, event + " " + flag + " " + Arrays.toString(params));
    }
}
