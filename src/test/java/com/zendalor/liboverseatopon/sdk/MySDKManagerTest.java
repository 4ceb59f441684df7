/*
 * Drives MySDKManager under Robolectric against the ad SDK and engine stubs, which keep ad state
 * in memory and turn engine script calls into log lines. Each test creates an activity, hands it
 * to the engine helper and calls init, which must come before any slot request. Rewards are
 * counted from the scripts the bridge stub logs, and failures from the manager's own log tag and
 * Robolectric's toast record. Network and debuggable state are changed through Robolectric
 * shadows, before or between calls, to steer the stub's load and log paths.
 */
package com.zendalor.liboverseatopon.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.anythink.core.api.ATSDK;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives MySDKManager as the game does: the activity handed to the engine, init, then the static calls. */
@RunWith(RobolectricTestRunner.class)
public class MySDKManagerTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper stub keeps the activity in a static field, so each test replaces the one the
        // previous test left there.
        Cocos2dxHelper.init(activity);
    }

    @Test
    public void startUpLoadsAllFiveSlotsAndEachRequestShowsItsAdAndRewardsTheGame() {
        MySDKManager.getInstance().init(activity);
        MySDKManager.toLoadTopOnRewardVideoAD_1();
        MySDKManager.toLoadTopOnRewardVideoAD_2();
        MySDKManager.toLoadTopOnRewardVideoAD_3();
        MySDKManager.toLoadTopOnRewardVideoAD_4();
        MySDKManager.toLoadTopOnRewardVideoAD_5();
        // Five rewards from five single calls means init already loaded every slot, since the stub
        // only shows a placement that is in its ready set.
        assertEquals(5, rewards());
    }

    @Test
    public void startUpChangesAStoredGdprLevelOfTwoToZeroAndKeepsAnyOther() {
        MySDKManager.getInstance().init(activity);
        // The stub's unset level reads as 2, so 0 here shows init rewrote it; the second init
        // shows a stored 1 is left alone.
        assertEquals(0, ATSDK.getGDPRDataLevel(activity));
        ATSDK.setGDPRUploadDataLevel(activity, 1);
        MySDKManager.getInstance().init(activity);
        assertEquals(1, ATSDK.getGDPRDataLevel(activity));
    }

    @Test
    public void networkLogIsOnExactlyWhenTheAppIsDebuggable() {
        // The flag is cleared first, so the test does not depend on Robolectric's default flags;
        // the stub writes to the ATSDK tag only while its network log is on.
        activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(MySDKManager.isApkInDebug(activity));
        MySDKManager.getInstance().init(activity);
        assertTrue(ShadowLog.getLogsForTag("ATSDK").isEmpty());

        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(MySDKManager.isApkInDebug(activity));
        MySDKManager.getInstance().init(activity);
        assertFalse(ShadowLog.getLogsForTag("ATSDK").isEmpty());

        assertFalse(MySDKManager.isApkInDebug(null));
    }

    @Test
    public void aRequestFromTheScriptThreadRunsOnTheUiThread() throws InterruptedException {
        MySDKManager.getInstance().init(activity);
        runOnOtherThread(MySDKManager::toLoadTopOnRewardVideoAD_1);
        // join has returned, so zero rewards means the call only posted its work to the main
        // looper, and idle then runs it.
        assertEquals(0, rewards());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rewards());
    }

    @Test
    public void aSlotWithoutAnAdOnlyLoadsAndTheNextRequestShowsIt() {
        // With no network during init, every initial load fails, so slot 2 starts with nothing
        // ready; the first request then only loads and the second shows.
        NetworkInfo network = setNetwork(null);
        MySDKManager.getInstance().init(activity);
        setNetwork(network);
        MySDKManager.toLoadTopOnRewardVideoAD_2();
        assertEquals(0, rewards());
        MySDKManager.toLoadTopOnRewardVideoAD_2();
        assertEquals(1, rewards());
    }

    @Test
    public void closingAnAdRestocksItsSlot() {
        MySDKManager.getInstance().init(activity);
        MySDKManager.toLoadTopOnRewardVideoAD_4();
        MySDKManager.toLoadTopOnRewardVideoAD_4();
        // show removes the placement from the ready set, so the second reward proves the close
        // callback loaded slot 2 again.
        assertEquals(2, rewards());
    }

    @Test
    public void aFailedLoadIsLoggedAndToastedWithTheFullErrorAndNotRetried() {
        setNetwork(null);
        MySDKManager.getInstance().init(activity);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MySDKManager.TAG);
        // Exactly five lines, one failure per slot, with no further attempts; the fifth is the
        // last failure and must match the latest toast word for word.
        assertEquals(5, logs.size());
        String text = logs.get(4).msg;
        assertTrue(text, text.startsWith("onRewardedVideoAdFailed:") && text.contains("no active network"));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedPlayIsOnlyLoggedAndGrantsNoReward() {
        MySDKManager.getInstance().init(activity);
        // The stub fails any show on a finishing activity, which reaches the play-failed path
        // without touching the ready set.
        activity.finish();
        MySDKManager.toLoadTopOnRewardVideoAD_3();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MySDKManager.TAG);
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("onRewardedVideoAdPlayFailed:"));
        assertEquals(0, rewards());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aToastFromAnyThreadIsShownOnTheUiThread() throws InterruptedException {
        MySDKManager.getInstance().init(activity);
        runOnOtherThread(() -> MySDKManager.getInstance().toShowToast("hello"));
        assertFalse(ShadowToast.showedToast("hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("hello"));
    }

    private static long rewards() {
        // Each granted reward reaches the bridge stub as this exact script, so the log count
        // equals the reward count.
        return ShadowLog.getLogsForTag("Cocos2dxJsBridge").stream()
                .filter(log -> log.msg.equals("RewardVideoPlayComplete.onComplete()")).count();
    }

    /** Sets the device's active network and returns the one it had. */
    private NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo previous = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return previous;
    }

    private static void runOnOtherThread(Runnable runnable) throws InterruptedException {
        Thread thread = new Thread(runnable);
        thread.start();
        // Waiting for the thread makes any later assertion see everything it did directly, leaving
        // only posted work pending.
        thread.join();
    }
}
