/*
 * Stand-in for Tencent's self-update SDK (not the real one): its download service. Each download
 * runs on a thread of its own into the cache folder of the context that d holds, and reports
 * state 4 when finished or 5 when it failed.
 */
package com.tencent.tmselfupdatesdk;

import com.tencent.tmassistantbase.b.d;
import com.tencent.tmassistantbase.common.download.ITMAssistantDownloadClientListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class g {
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_SUCCEED = 4;
    private static final int STATE_FAILED = 5;
    private static final g instance = new g();
    private final Map<String, File> files = new ConcurrentHashMap<>();

    public static g a() {
        return instance;
    }

    /** The client that a listener's state changes come from. */
    public g a(ITMAssistantDownloadClientListener listener) {
        return this;
    }

    /** Starts downloading url as fileName; answers STATE_SUCCEED at once when it is already downloaded. */
    public int a(final String url, String fileName, final ITMAssistantDownloadClientListener listener) {
        final File file = new File(d.context.getCacheDir(), fileName);
        files.put(url, file);
        if (file.exists()) {
            return STATE_SUCCEED;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8 * 1024];
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    file.delete();
                    listener.OnDownloadSDKTaskStateChanged(g.this, url, STATE_FAILED, -1, e.toString());
                    return;
                }
                listener.OnDownloadSDKTaskStateChanged(g.this, url, STATE_SUCCEED, 0, "");
            }
        }).start();
        return STATE_DOWNLOADING;
    }

    /** The file that url is downloaded to. */
    public File getFile(String url) {
        return files.get(url);
    }
}
