/*
 * Downloads an APK over HTTP into a folder on external storage, then hands the saved file to the
 * system package installer. downFile uses the shared static downInfoMap to refuse a URL that is
 * already downloading. It asks AppActivity to check permissions and streams the file on a new
 * background thread. On success it clears the URL's flag and calls installApkFile, which starts an
 * ACTION_VIEW intent for the saved file.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /**
     * Single shared instance, so every download made through upMgr writes the same mSavePath
     * field.
     */
    public static UpdateManager upMgr = new UpdateManager();
    /**
     * Maps a URL to true while its download runs; the entry is reset to false on success or on any
     * exception.
     */
    public static HashMap<String, Boolean> downInfoMap = new HashMap<>();
    public static boolean isDown = false;
    private String mSavePath;

    public void downFile(final String apkUrl) {
        // A missing key counts as false, so the first call for a URL goes ahead; a true entry
        // means that URL is already downloading, and the call returns.
        if (downInfoMap.get(apkUrl)  == null?false:downInfoMap.get(apkUrl)){
            Log.e(TAG,"downFile ing =" + apkUrl);
            return;
        }
        Log.e(TAG,"apkUrl = " + apkUrl);
        // Set before the thread starts, so a second call that arrives during the download is
        // turned away.
        downInfoMap.put(apkUrl,true);

        AppActivity.app.checkAndRequestPermission();
        new Thread(new Runnable() {
            public void run() {
                try {
                    String sdcardState = Environment.getExternalStorageState();
                    // When storage is not mounted, the thread does nothing further.
                    if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                        String sdcardPath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdcardPath + "Mydowload";

                        File file = new File(mSavePath);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        URL url = new URL(apkUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.connect();
                        connection.getContentLength();

                        InputStream is = connection.getInputStream();
                        // Derive the local apk name from the last path segment of the URL
                        String[] urlSegments = apkUrl.split("/");
                        String fileName = urlSegments[urlSegments.length - 1];
                        // Cuts the name at its first "apk" and adds the extension back, dropping
                        // any query text after it: "game.apk?v=2" splits to ["game.", "?v=2"] and
                        // becomes "game.apk", while "update" has no match and becomes
                        // "update.apk".
                        String[] nameParts = fileName.split("apk");
                        if (nameParts.length > 0) {
                            if (nameParts[0].endsWith(".")) {
                                fileName = nameParts[0] + "apk";
                            }else {
                                fileName = nameParts[0] + ".apk";
                            }
                        }else {
                            // Reached when the last segment is exactly "apk", because split drops
                            // trailing empty strings and returns an empty array.
                            fileName = "app-debug.apk";
                        }
                        Log.e(TAG,"down load apkName =" + fileName);

                        File apkFile = new File(mSavePath, fileName);

                        // Creates the file only if it is absent; an existing file with the same
                        // name is truncated by the output stream below.
                        apkFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        byte[] buffer = new byte[8 * 1024];
                        int numread = 0;
                        // read returns -1 at end of stream, so 8 KB chunks are copied until then.
                        while ((numread = is.read(buffer)) >= 0) {
                            fos.write(buffer, 0, numread);
                        }
                        fos.close();
                        is.close();
                        downInfoMap.put(apkUrl,false);
                        // The path rebuilt here must match the file just written, since
                        // installApkFile passes it to the installer.
                        installApkFile(AppActivity.app, mSavePath + "/" + fileName);

                    }
                } catch (Exception e) {
                    // Any failure, such as a connection or write error, ends here and clears the
                    // flag, so the URL can be downloaded again.
                    isDown = false;
                    downInfoMap.put(apkUrl,false);
                    Log.d(TAG, e.toString());
                }
            }
        }).start();
    }


    /**
     * Marks the file as executable, then starts the installer activity; afterwards it sets isDown
     * and records the given file path, not the URL, in downInfoMap.
     */
    public static void installApkFile(final Context context, final String file) {
        //执行chmod命令
        String command = "chmod " + "755 " + file;
        try {
            Runtime.getRuntime().exec(command);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets startActivity work even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //7.0以上要添加这个权限
            Uri apkUri =
                    FileProvider.getUriForFile(context, "androidx.multidex.fileprovider", new File(file));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(file)),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        isDown = true;
        downInfoMap.put(file,true);

    }

}
