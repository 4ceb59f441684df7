/*
 * Stand-in for the Cocos engine's JavaScript bridge, which no registry here serves: no script
 * engine runs here, so the script it is handed is logged, which shows what reached the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJsBridge";

    /**
     * Only logs here; Cocos evaluates the script.
     */
    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
