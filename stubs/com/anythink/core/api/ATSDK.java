/*
 * Stand-in for the TopOn (AnyThink) ad SDK's entry point, which no registry here serves. It keeps
 * the GDPR data level in the app's preferences and, per app, the placements with an ad ready.
 */
package com.anythink.core.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ATSDK {
    private static final String TAG = "ATSDK";
    private static final String PREFS = "anythink_sdk";
    private static final String GDPR_LEVEL = "gdpr_data_level";
    private static final int UNKNOWN = 2;
    private static final Map<Context, Set<String>> readyAds = new WeakHashMap<>();
    private static boolean networkLogDebug;

    public static int getGDPRDataLevel(Context context) {
        return prefs(context).getInt(GDPR_LEVEL, UNKNOWN);
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        prefs(context).edit().putInt(GDPR_LEVEL, level).apply();
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void init(Context context, String appId, String appKey) {
        readyAds.putIfAbsent(context.getApplicationContext(), new HashSet<>());
        log("init " + appId);
    }

    /** The stand-in's own: the placements of this app with an ad ready, or null before init. */
    public static Set<String> readyAds(Context context) {
        return readyAds.get(context.getApplicationContext());
    }

    /** The stand-in's own: logs while the network log is on. */
    public static void log(String message) {
        if (networkLogDebug) {
            Log.d(TAG, message);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
