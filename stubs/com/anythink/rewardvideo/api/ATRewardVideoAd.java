/*
 * Stand-in for the TopOn (AnyThink) rewarded-video ad, which no registry here serves: no ad is
 * fetched or played. A loaded ad belongs to its placement ID, so a new object of the same ID sees
 * it. Callbacks run on the calling thread.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Set;

public class ATRewardVideoAd {
    private final Context context;
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Set<String> ready = ATSDK.readyAds(context);
        if (ready == null) {
            listener.onRewardedVideoAdFailed(new AdError("2001", "SDK is not initialised"));
        } else if (!hasActiveNetwork()) {
            listener.onRewardedVideoAdFailed(new AdError("2002", "no active network"));
        } else {
            ready.add(placementId);
            ATSDK.log("loaded " + placementId);
            listener.onRewardedVideoAdLoaded();
        }
    }

    private boolean hasActiveNetwork() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean isAdReady() {
        Set<String> ready = ATSDK.readyAds(context);
        return ready != null && ready.contains(placementId);
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo();
        Set<String> ready = ATSDK.readyAds(context);
        if (activity.isFinishing() || ready == null || !ready.remove(placementId)) {
            listener.onRewardedVideoAdPlayFailed(new AdError("3001", "no ad ready to show"), info);
            return;
        }
        ATSDK.log("shown " + placementId);
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        // Start, end, reward and close all fire within this one call; the real SDK delivers them
        // over time as the user watches the video.
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }
}
