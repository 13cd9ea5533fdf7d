// Stand-in for the Umeng SDK (com.umeng), which no registry serves in a usable form: only the
// members this app calls. Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics calls; each one records nothing.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
        }
    }

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME, E_DUM_NORMAL, E_DUM_GAME
    }
}
