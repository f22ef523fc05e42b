/*
 * Robolectric tests of UpdateManager.downFile against a local server that returns the same bytes
 * for any path. A download must be saved under Mydowload in external storage, named after the
 * URL's last segment with .apk added when missing, so patch becomes patch.apk. It must then open
 * the installer and request the write permission. A refused connection must leave no file and set
 * the URL's downInfoMap entry to false.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private static final byte[] APK = "new game build".getBytes();
    private AppActivity activity;
    private HttpServer server;
    private String base;

    @Before
    public void startAppAndServer() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Marked mounted so the download has external storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The next started activity that views a file, past the permission request. */
    private Intent installerIntent() throws InterruptedException {
        // Polls for up to about ten seconds and skips started intents whose action is not
        // ACTION_VIEW.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(100);
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void downloadSavesTheApkAndStartsTheInstaller() throws Exception {
        UpdateManager.upMgr.downFile(base + "/game-2.0.apk");
        Intent install = installerIntent();

        assertNotNull(install);
        // The APK reaches the installer as a content URI under the provider's download path, typed
        // as a package archive.
        assertEquals("content://androidx.multidex.fileprovider/download/game-2.0.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(Environment.getExternalStorageDirectory(), "Mydowload/game-2.0.apk");
        assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
        // The write permission must have been requested along the way.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        UpdateManager.upMgr.downFile(base + "/patch");
        assertNotNull(installerIntent());
        assertArrayEquals(APK, Files.readAllBytes(new File(saved.getParent(), "patch.apk").toPath()));
    }

    @Test
    public void refusedDownloadLeavesNoFileAndCanBeTriedAgain() throws Exception {
        String url = base + "/game-3.0.apk";
        // Stopping the server before the request makes the connection be refused.
        server.stop(0);

        UpdateManager.upMgr.downFile(url);
        // Waits while the entry for the URL is still true; the entry must turn false once the
        // attempt fails.
        for (int i = 0; i < 100 && UpdateManager.downInfoMap.get(url); i++) {
            Thread.sleep(100);
        }

        assertFalse(UpdateManager.downInfoMap.get(url));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Mydowload/game-3.0.apk").exists());
    }
}
