package com.zendalor.liboverseatopon.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, run under Robolectric: starts a debug build's activity, hands it to the engine,
 * calls init, then requests the slots given as -Dslots=1,1,3 as the game's JavaScript does. It
 * prints the log lines and the text of each toast. Started by the README, not by its tests.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {
    private int toastsPrinted;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Debuggable, so init turns on the network log, which ShadowLog then prints.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Cocos2dxHelper.init(activity);
        MySDKManager.getInstance().init(activity);
        printToasts(activity);
        for (String slot : System.getProperty("slots", "1").split(",")) {
            System.out.println("request slot " + slot.trim());
            // Slot N calls the static toLoadTopOnRewardVideoAD_N; a slot with no such method
            // throws NoSuchMethodException and ends the run.
            MySDKManager.class.getMethod("toLoadTopOnRewardVideoAD_" + slot.trim()).invoke(null);
            printToasts(activity);
        }
    }

    private void printToasts(Activity activity) {
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        // The count persists across calls, so each toast prints once: 5 toasts after init and 6
        // after a request print only the sixth.
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsPrinted)), "text"));
        }
    }
}
