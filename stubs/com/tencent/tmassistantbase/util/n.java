/*
 * Stand-in for Tencent's self-update SDK (not the real one): URL helpers.
 */
package com.tencent.tmassistantbase.util;

import android.net.Uri;

public class n {

    /** The file name at the end of the URL's path. */
    public static String a(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
