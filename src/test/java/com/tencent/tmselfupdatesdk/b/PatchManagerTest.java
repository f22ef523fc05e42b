/*
 * Robolectric tests that drive PatchManager through its update callback against a local HTTP
 * server. The server answers every path with the same ten bytes. Each test starts on Wi-Fi with a
 * new manager. answer builds a response with builder number 7 and a patch URL on that server.
 * install hands the response over and polls localConfig, because the download completes
 * asynchronously. Report events are read from logs under SelfUpdateReport, and the request time
 * from the preferences key named here. Preferences outlive a manager within a test, and the tests
 * for an applied or lower patch depend on that.
 */
package com.tencent.tmselfupdatesdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tmassistantbase.jce.GetHotSdkUpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {
    private static final String SUCCESS_TIME = "key_last_request_patch_success_time";
    private static final byte[] PATCH = "patch 3020".getBytes();
    private final Context context = RuntimeEnvironment.getApplication();
    private PatchManager manager;
    private HttpServer server;

    @Before
    public void startServerOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        manager = new PatchManager(context);
        // Port 0 lets the system pick a free port, which answer reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length matches the single body write, so the client sees a complete
            // download before the exchange closes.
            exchange.sendResponseHeaders(200, PATCH.length);
            exchange.getResponseBody().write(PATCH);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void network(int type) {
        // Replaces the active network with a connected one of the given type, which is how tests
        // switch between Wi-Fi and mobile data.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private GetHotSdkUpdateResponse answer(int ret, int patchSdkVersion, int netType) {
        GetHotSdkUpdateResponse response = new GetHotSdkUpdateResponse();
        response.ret = ret;
        response.patchSdkVersion = patchSdkVersion;
        response.patchBuilderNum = 7;
        response.netType = netType;
        // The path carries the version, for example /selfupdate-3020.patch, although the server
        // ignores it.
        response.patchUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/selfupdate-" + patchSdkVersion + ".patch";
        return response;
    }

    /** Hands the answer over and waits for the patch it carries to be installed. */
    private void install(PatchManager patchManager, GetHotSdkUpdateResponse response) throws InterruptedException {
        patchManager.mUpdateCallback.onRequestSucceed(response);
        // Waits at most 100 times 100 ms. If localConfig is still null after that, the next line
        // throws a NullPointerException rather than failing the assertion.
        for (int i = 0; i < 100 && patchManager.localConfig == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(response.patchSdkVersion, patchManager.localConfig.sdkVersion);
    }

    private static boolean reported(String event) {
        // Requires a space after the event name, so an event whose name only starts with it does
        // not count.
        return ShadowLog.getLogsForTag("SelfUpdateReport").stream().anyMatch(log -> log.msg.startsWith(event + " "));
    }

    private long successTime() {
        // -1 means the success time was never stored.
        return manager.preferences.getLong(SUCCESS_TIME, -1);
    }

    @Test
    public void newPatchIsDownloadedAndInstalled() throws Exception {
        // Net type 0 on Wi-Fi must lead to a download, a stored time, an existing patch file and
        // the key 3020_7.
        install(manager, answer(0, 3020, 0));

        assertTrue(successTime() > 0);
        assertTrue(new File(manager.getPatchFilePath()).exists());
        assertTrue(manager.getPatchedVersions().contains("3020_7"));
    }

    @Test
    public void patchNotAboveTheLocalOneOrAbove3010IsGivenUp() throws Exception {
        install(manager, answer(0, 3020, 0));
        // Clearing the log leaves only the two answers below. Sending 3020 again, and 3005 to a
        // new manager, must both give up for low version and start no download.
        ShadowLog.clear();
        manager.mUpdateCallback.onRequestSucceed(answer(0, 3020, 0));
        new PatchManager(context).mUpdateCallback.onRequestSucceed(answer(0, 3005, 0));

        assertTrue(reported("giveupPatchDownloadForLowVersion"));
        assertFalse(reported("startPatchDownload"));
    }

    @Test
    public void mobileDataDownloadsOnlyWhenTheNetTypeAllowsIt() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data, net type 8 must give up without installing. The same answer with net
        // type 4 must then download and install.
        manager.mUpdateCallback.onRequestSucceed(answer(0, 3020, 8));
        assertTrue(reported("giveupPatchDownloadForNettype"));
        assertNull(manager.localConfig);

        install(manager, answer(0, 3020, 4));
    }

    @Test
    public void patchThatWasAppliedBeforeIsNotDownloadedAgain() throws Exception {
        install(manager, answer(0, 3020, 0));
        // The new manager shares the preferences, so 3020_7 is already recorded. The answer must
        // give up with the exception event and leave localConfig null.
        PatchManager restarted = new PatchManager(context);
        restarted.mUpdateCallback.onRequestSucceed(answer(0, 3020, 0));

        assertTrue(reported("giveupPatchDownloadForException"));
        assertNull(restarted.localConfig);
    }

    @Test
    public void rollbackDeletesThePatchAndStartsTheSdkAfresh() throws Exception {
        install(manager, answer(0, 3020, 0));
        // An answer with ret 1 must delete the patch file, mark the config for rollback, and log
        // reInit as the first entry under TMSelfUpdateManager.
        manager.mUpdateCallback.onRequestSucceed(answer(1, 0, 0));

        assertFalse(new File(manager.getPatchFilePath()).exists());
        assertTrue(manager.localConfig.rollback);
        assertEquals("reInit", ShadowLog.getLogsForTag("TMSelfUpdateManager").get(0).msg);
    }

    @Test
    public void noPatchOrNoAnswerOnlyStoresTheTimeAndAFailureNotEvenThat() {
        // A failed request must not store the time. An answer with ret 2, and a null answer, must
        // store the time but leave patchResponse and localConfig null.
        manager.mUpdateCallback.onRequestFailed(-1);
        assertEquals(-1, successTime());

        manager.mUpdateCallback.onRequestSucceed(answer(2, 3020, 0));
        manager.mUpdateCallback.onRequestSucceed(null);
        assertTrue(successTime() > 0);
        assertNull(manager.patchResponse);
        assertNull(manager.localConfig);
    }
}
