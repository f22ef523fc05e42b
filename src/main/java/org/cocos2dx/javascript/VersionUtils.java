/*
 * Reads facts about the running app: whether external storage is mounted, plus the package's
 * version code and version name, both looked up through the PackageManager of AppActivity.app. A
 * failed lookup is printed and yields a default value instead of throwing.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

public class VersionUtils {

    /**
     * 判断SDk是否含有SD卡
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        // Any other state, such as removed or read-only, gives false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersion() {
        long version = 0;
        // Below Android 9 only the int versionCode exists; from Android 9 on, getLongVersionCode
        // replaces it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            PackageManager pm = AppActivity.app.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(AppActivity.app.getPackageName(), 0);
                version = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PackageManager pm = AppActivity.app.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(AppActivity.app.getPackageName(), 0);
                version = pi.getLongVersionCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The long from getLongVersionCode also holds versionCodeMajor in its upper 32 bits; the
        // cast keeps only the lower 32.
        return (int) version;
    }

    /**
     * Returns "" when the lookup throws; versionName itself may be null if the package declares
     * none.
     */
    public static String getVersionName(){
        String  versionName = "";
        PackageInfo pi = null;
        try {
            PackageManager pm = AppActivity.app.getPackageManager();
            pi = pm.getPackageInfo(AppActivity.app.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
