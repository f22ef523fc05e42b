package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Answers the game's script. Calls are posted to the GL thread, with the strings escaped so they
 * cannot break out of the JS string literals.
 */
public class Bridge {

    public static void sendReward(String uiNum, int status, String orderStr) {
        final String script = String.format("cc.Native.sendReward('%s',%d,'%s')", escape(uiNum), status, escape(orderStr));
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    private static String escape(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
