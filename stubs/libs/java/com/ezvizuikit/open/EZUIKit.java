// Stand-in for the EZVIZ UIKit (com.ezvizuikit.open), which no registry serves: only the members
// this app calls. No camera stream is fetched or shown.
package com.ezvizuikit.open;

import android.app.Application;

/**
 * Keeps the access token the players check before they "play".
 */
public class EZUIKit {

    static String sAccessToken;

    public static void initWithAppKey(Application application, String appKey) {
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }
}
