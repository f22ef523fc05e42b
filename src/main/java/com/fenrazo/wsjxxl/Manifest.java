package com.fenrazo.wsjxxl;

/**
 * Both permission names begin with the application id com.fenrazo.wsjxxl.
 */
public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST="com.fenrazo.wsjxxl.permission.KW_SDK_BROADCAST";
        public static final String TT_PANGOLIN="com.fenrazo.wsjxxl.openadsdk.permission.TT_PANGOLIN";
    }
}
