// Stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves: only the
// members this app calls. No device is asked: the location comes from the Java system properties
// stub.location.province and stub.location.city.
package com.baidu.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location service the manifest declares; this stand-in does its work in LocationClient.
 */
public class f extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
