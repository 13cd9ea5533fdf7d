// Stand-in for the Umeng SDK (com.umeng), which no registry serves in a usable form: only the
// members this app calls. Nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
