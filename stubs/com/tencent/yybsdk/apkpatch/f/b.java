/*
 * Stand-in for Tencent's self-update SDK (not the real one): file helpers.
 */
package com.tencent.yybsdk.apkpatch.f;

import java.io.File;

public class b {

    /** Deletes the file at path. */
    public static boolean a(String path) {
        return new File(path).delete();
    }
}
