/*
 * Stand-in for the Cocos engine's Java helper, which no registry here serves: no engine and no GL
 * thread run here. The engine's activity hands itself over once at start through init.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity activity;

    public static void init(Activity activity) {
        Cocos2dxHelper.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Runs at once here; Cocos queues it onto the GL thread.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
