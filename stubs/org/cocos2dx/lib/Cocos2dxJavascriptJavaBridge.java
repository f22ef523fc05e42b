/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (not the engine): there is no script
 * engine here, so the script is logged, and a run shows what would reach the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
