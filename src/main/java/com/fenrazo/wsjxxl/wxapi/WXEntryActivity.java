/*
 * Handles WeChat SDK callbacks for this app. onCreate and onNewIntent pass each intent to
 * IWXAPI.handleIntent, which calls back onReq for messages shown from WeChat and onResp for
 * results of the app's own calls. For a SendAuth response, the login code is escaped and sent to
 * JavaScript as cc.Native.loginBack, run on the GL thread of the AppActivity that Init stored.
 * Init has to be called before any login response, since onResp uses that static field without a
 * check. The activity finishes after every response and after every shown message.
 */
package com.fenrazo.wsjxxl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "WXEntryActivity";
    /**
     * Passed both to WXAPIFactory.createWXAPI and to registerApp in onCreate.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Static and recreated on each onCreate; onNewIntent relies on the instance the latest
     * onCreate made.
     */
    public static IWXAPI api;
    public static AppActivity activity;


    public static void Init(AppActivity appActivity){
        activity = appActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
        // Routes the launching intent to onReq or onResp; skipping it would leave the intent that
        // opened the activity unhandled.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents sent to a running instance arrive here instead of onCreate, so they need their
        // own handleIntent call.
        api.handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.print("Actitive--------------"+resultCode);

    }


    @Override
    public void onReq(BaseReq req) {
        //微信发送请求到第三方应用时，会回调到该方法
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:

                // Both command types share one handler, and the cast expects a
                // ShowMessageFromWX.Req either way.
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("onResp code------------------------ 0="+resp.errStr);
        System.out.println("onResp code------------------------ 1="+resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            default:
                break;
        }

        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //登陆回掉
            final String code = ((SendAuth.Resp)resp).code;
            System.out.println("login code------------------------ received");
            // escape so the code cannot break out of the JS string literal
            final String escapedCode = code == null ? null : code.replace("\\", "\\\\").replace("'", "\\'");

            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(String.format("cc.Native.loginBack('%s')",escapedCode));
                    return;
                }
            });
        }
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // This cast only succeeds when the message's mediaObject is a WXAppExtendObject.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
        System.out.println(msg.toString());
        finish();
    }
}
