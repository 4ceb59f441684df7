/*
 * Connects a Cocos2d-x JavaScript game to the AnyThink rewarded-video SDK through five fixed ad
 * slots. init stores the activity, adjusts the GDPR upload level, initializes the SDK and then
 * loads every slot on the UI thread. The static to* methods are called from the game, move to the
 * UI thread and call the matching per-slot method. Each per-slot method builds a fresh ad object
 * with a listener, then shows it if the SDK reports it ready or otherwise loads it. A reward
 * callback runs a JavaScript callback on the GL thread. The singleton, the stored activity and the
 * per-slot ad fields are shared by all of these, so init must run before any other call.
 */
package com.zendalor.liboverseatopon.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MySDKManager {
    /**
     * Tag used by every log call in this class.
     */
    public static final String TAG = "Kola_TC";
    /**
     * Created lazily by getInstance and then reused by every static entry point and every SDK
     * callback.
     */
    private static MySDKManager self;
    /**
     * Set only by init. Ad construction, show calls and toasts all read it, so it is null until
     * init runs.
     */
    private Activity mActivity;
//这是我的5个广告ID
    private static final String TopOnAD_ID1 = "b6102292a1739a";
    private static final String TopOnAD_ID2 = "b6102292b951ee";
    private static final String TopOnAD_ID3 = "b6102292c84325";
    private static final String TopOnAD_ID4 = "b610229270c026";
    private static final String TopOnAD_ID5 = "b61022927e9f03";

    /**
     * App ID and key are passed to ATSDK.init together with the application context.
     */
    private static final String TopOn_ID = "YOUR_TOPON_APP_ID";
    private static final String TopOn_KEY = "YOUR_TOPON_APP_KEY";
    /**
     * Each field holds the most recent ad object for its slot and is overwritten on every call of
     * the matching load method. The close handlers reload through the field rather than through a
     * captured local, so they act on whichever object is stored at that moment.
     */
    ATRewardVideoAd atRewardVideoAd_Position1;
    ATRewardVideoAd atRewardVideoAd_Position2;
    ATRewardVideoAd atRewardVideoAd_Position3;
    ATRewardVideoAd atRewardVideoAd_Position4;
    ATRewardVideoAd atRewardVideoAd_Position5;
    ATRewardVideoAd atRewardVideoAd_Position6;
    ATRewardVideoAd atRewardVideoAd_Position7;

    /**
     * Not synchronized. All shown callers reach it from the UI thread or from SDK callbacks.
     */
    public static MySDKManager getInstance(){
        if (self == null) {
            self = new MySDKManager();
        }
        return self;
    }
    /**
     * When the stored GDPR data level reads 2, it is rewritten to 0 before initTopOnSDK runs, so
     * the SDK is initialized with the adjusted level.
     */
    public void init(Activity activity){
        mActivity = activity;
        if (ATSDK.getGDPRDataLevel(mActivity.getApplicationContext()) == 2) {
            ATSDK.setGDPRUploadDataLevel(mActivity.getApplicationContext(), 0);
        }
        initTopOnSDK();
    }
    /**
     * evalString must run on the Cocos GL thread, so the script call is posted there instead of
     * running on the SDK callback's thread. It invokes RewardVideoPlayComplete.onComplete() in the
     * game's script.
     */
    private void getRewardToCocos(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("RewardVideoPlayComplete.onComplete()");
            }
        });
    }
    /**
     * Entry point for the game. It resolves the activity through Cocos2dxHelper to post onto the
     * UI thread, but the ad itself is built with mActivity, so init must already have run.
     */
    public static void toLoadTopOnRewardVideoAD_1(){
        Log.d(TAG, "收到Cocos发来的加载toLoadTopOnRewardVideoAD_1激励视频的请求:");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MySDKManager.getInstance().loadTopOnRewardVideoAD_1(TopOnAD_ID1);
            }
        });
    }
    /**
     * Same as the slot-1 entry, but it uses slot 2 and TopOnAD_ID2.
     */
    public static void toLoadTopOnRewardVideoAD_2(){
        Log.d(TAG, "收到Cocos发来的加载toLoadTopOnRewardVideoAD_2激励视频的请求:");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MySDKManager.getInstance().loadTopOnRewardVideoAD_2(TopOnAD_ID2);
            }
        });
    }
    /**
     * Same as the slot-1 entry, but it uses slot 3 and TopOnAD_ID3.
     */
    public static void toLoadTopOnRewardVideoAD_3(){
        Log.d(TAG, "收到Cocos发来的加载toLoadTopOnRewardVideoAD_3激励视频的请求:");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MySDKManager.getInstance().loadTopOnRewardVideoAD_3(TopOnAD_ID3);
            }
        });
    }
    /**
     * Same as the slot-1 entry, but it uses slot 4 and TopOnAD_ID4.
     */
    public static void toLoadTopOnRewardVideoAD_4(){
        Log.d(TAG, "收到Cocos发来的加载toLoadTopOnRewardVideoAD_4激励视频的请求:");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MySDKManager.getInstance().loadTopOnRewardVideoAD_4(TopOnAD_ID4);
            }
        });
    }
    /**
     * Same as the slot-1 entry, but it uses slot 5 and TopOnAD_ID5.
     */
    public static void toLoadTopOnRewardVideoAD_5(){
        Log.d(TAG, "收到Cocos发来的加载toLoadTopOnRewardVideoAD_5激励视频的请求:");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MySDKManager.getInstance().loadTopOnRewardVideoAD_5(TopOnAD_ID5);
            }
        });
    }
    /**
     * Network logging follows the manifest's debuggable flag. The SDK is initialized before any ad
     * object is created, and then all five slots are built and loaded together on the UI thread.
     */
    private void initTopOnSDK() {
        boolean isDebug = isApkInDebug(mActivity);
        //SDK log
        ATSDK.setNetworkLogDebug(isDebug);
        ATSDK.init(mActivity.getApplicationContext(), TopOn_ID, TopOn_KEY);

            mActivity.runOnUiThread(() -> {
                loadTopOnRewardVideoAD_1(TopOnAD_ID1);
                loadTopOnRewardVideoAD_2(TopOnAD_ID2);
                loadTopOnRewardVideoAD_3(TopOnAD_ID3);
                loadTopOnRewardVideoAD_4(TopOnAD_ID4);
                loadTopOnRewardVideoAD_5(TopOnAD_ID5);
            });
    }

    /**
     * Replaces the slot's ad object, attaches its listener and then either shows the ad or starts
     * a load, depending on isAdReady. Nothing is shown from onRewardedVideoAdLoaded, so when this
     * call only loads, the game has to call the entry again to get the ad shown.
     */
    private void loadTopOnRewardVideoAD_1(String id) {
        atRewardVideoAd_Position1 = new ATRewardVideoAd(mActivity, id);
        atRewardVideoAd_Position1.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                toShowToast("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                atRewardVideoAd_Position1.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

            }

            @Override
            public void onReward(ATAdInfo adInfo) {//Used to call back as a reward
                getRewardToCocos();
            }


        });

        // isAdReady picks the branch: true shows the ad on mActivity, false calls load and shows
        // nothing now.
        if (atRewardVideoAd_Position1.isAdReady()) {//加载完毕可以展示
            atRewardVideoAd_Position1.show(mActivity);
        } else {
            atRewardVideoAd_Position1.load();
        }
    }
    /**
     * Identical to slot 1, except it uses atRewardVideoAd_Position2 and the ID it is given.
     */
    private void loadTopOnRewardVideoAD_2(String id) {
        atRewardVideoAd_Position2 = new ATRewardVideoAd(mActivity, id);
        atRewardVideoAd_Position2.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                toShowToast("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                atRewardVideoAd_Position2.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

            }

            @Override
            public void onReward(ATAdInfo adInfo) {//Used to call back as a reward
                getRewardToCocos();
            }


        });

        if (atRewardVideoAd_Position2.isAdReady()) {//加载完毕可以展示
            atRewardVideoAd_Position2.show(mActivity);
        } else {
            atRewardVideoAd_Position2.load();
        }
    }
    /**
     * Identical to slot 1, except it uses atRewardVideoAd_Position3 and the ID it is given.
     */
    private void loadTopOnRewardVideoAD_3(String id) {
        atRewardVideoAd_Position3 = new ATRewardVideoAd(mActivity, id);
        atRewardVideoAd_Position3.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                toShowToast("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                atRewardVideoAd_Position3.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

            }

            @Override
            public void onReward(ATAdInfo adInfo) {//Used to call back as a reward
                getRewardToCocos();
            }


        });

        if (atRewardVideoAd_Position3.isAdReady()) {//加载完毕可以展示
            atRewardVideoAd_Position3.show(mActivity);
        } else {
            atRewardVideoAd_Position3.load();
        }
    }
    /**
     * Identical to slot 1, except it uses atRewardVideoAd_Position4 and the ID it is given.
     */
    private void loadTopOnRewardVideoAD_4(String id) {
        atRewardVideoAd_Position4 = new ATRewardVideoAd(mActivity, id);
        atRewardVideoAd_Position4.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                toShowToast("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                atRewardVideoAd_Position4.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

            }

            @Override
            public void onReward(ATAdInfo adInfo) {//Used to call back as a reward
                getRewardToCocos();
            }


        });

        if (atRewardVideoAd_Position4.isAdReady()) {//加载完毕可以展示
            atRewardVideoAd_Position4.show(mActivity);
        } else {
            atRewardVideoAd_Position4.load();
        }
    }
    /**
     * Identical to slot 1, except it uses atRewardVideoAd_Position5 and the ID it is given.
     */
    private void loadTopOnRewardVideoAD_5(String id) {
        atRewardVideoAd_Position5 = new ATRewardVideoAd(mActivity, id);
        atRewardVideoAd_Position5.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                toShowToast("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                atRewardVideoAd_Position5.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

            }

            @Override
            public void onReward(ATAdInfo adInfo) {//Used to call back as a reward
                getRewardToCocos();
            }


        });

        if (atRewardVideoAd_Position5.isAdReady()) {//加载完毕可以展示
            atRewardVideoAd_Position5.show(mActivity);
        } else {
            atRewardVideoAd_Position5.load();
        }
    }
    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags. If that bit is set, the AND result
     * is nonzero and the method returns true; a cleared bit gives 0 and false. Any exception while
     * reading the info also yields false, so SDK logging stays off.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Can be called from SDK callbacks on any thread, so the toast is posted to the UI thread. It
     * uses the application context, which is read from mActivity inside the posted task, so init
     * must have run.
     */
    public void toShowToast(String toastTip) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), toastTip, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
