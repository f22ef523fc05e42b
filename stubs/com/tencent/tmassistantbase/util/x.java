/*
 * Stand-in for Tencent's self-update SDK (not the real one): its log.
 */
package com.tencent.tmassistantbase.util;

import android.util.Log;

public class x {

    /** Logs information. */
    public static void a(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs an error. */
    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
