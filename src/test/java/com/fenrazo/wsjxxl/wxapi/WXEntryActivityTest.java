/*
 * Robolectric tests that feed WXEntryActivity intents shaped like WeChat's reply and check what
 * reaches the game's script and standard output. fromWeChat adds the token, content, SDK version,
 * package and a checksum built by the SDK's own helper, and aims the intent at WXEntryActivity.
 * Script calls are read back from logs under the Cocos2dxJavascriptJavaBridge tag, so these tests
 * rely on the bridge logging each evaluated string there. Each reply must also make the activity
 * finish.
 */
package com.fenrazo.wsjxxl.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void startApp() {
        // Starting AppActivity first sets AppActivity.app and runs WXEntryActivity.Init before any
        // reply arrives.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** WeChat's return intent as the SDK's handleIntent accepts it. */
    private static Intent fromWeChat(Bundle extras) {
        String content = "weixin://answer";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // The checksum is built from the same content, version and package as the extras above, so
        // changing one of those values without the others breaks the intent.
        extras.putByteArray("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }

    private static WXEntryActivity answer(SendAuth.Resp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(extras)).create().get();
        // Runs everything queued on the main looper, so the script call is logged before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    private static List<String> scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    @Test
    public void loginAnswerGivesTheScriptItsCodeAndCloses() {
        SendAuth.Resp login = new SendAuth.Resp();
        // The single quote checks escaping: abc'1 must reach the script as 'abc\'1'.
        login.code = "abc'1";
        login.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(answer(login).isFinishing());

        SendAuth.Resp cancelled = new SendAuth.Resp();
        // A cancelled login carries no code, and the script is expected to receive the literal
        // text null inside the quotes.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(cancelled).isFinishing());

        // Both calls are expected in the order the replies were sent.
        assertEquals(List.of("cc.Native.loginBack('abc\\'1')", "cc.Native.loginBack('null')"), scripts());
    }

    @Test
    public void messageFromWeChatIsPrintedAndCloses() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("level=3", "/sdcard/level3.json"));
        req.message.description = "play level 3";
        Bundle extras = new Bundle();
        req.toBundle(extras);

        // System.out is swapped for a buffer only around create and restored in finally, so a
        // failing create cannot leave later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        WXEntryActivity entry;
        try {
            entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(extras)).create().get();
        } finally {
            System.setOut(out);
        }

        // The three fields must appear on consecutive lines in exactly this order.
        assertTrue(printed.toString().contains(
                "description: play level 3\nextInfo: level=3\nfilePath: /sdcard/level3.json"));
        assertTrue(entry.isFinishing());
    }
}
