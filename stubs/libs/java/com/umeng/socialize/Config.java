// Stand-in for the Umeng SDK (com.umeng), which no registry serves in a usable form: only the
// members this app calls. Nothing is sent anywhere.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
    public static boolean isJumptoAppStore = false;
}
