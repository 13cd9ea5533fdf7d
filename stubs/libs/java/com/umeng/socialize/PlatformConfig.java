// Stand-in for the Umeng SDK (com.umeng), which no registry serves in a usable form: only the
// members this app calls. Nothing is sent anywhere.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
