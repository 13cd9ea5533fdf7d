// Stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves: only the
// members this app calls. No device is asked: the location comes from the Java system properties
// stub.location.province and stub.location.city.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() reports one location to the registered listeners, posted on the main looper,
 * unless stop() comes first. With no city set, the report has no city and the failure type 62;
 * with one, it has type 161.
 */
public class LocationClient {

    private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        mStarted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                String city = System.getProperty("stub.location.city");
                BDLocation location = new BDLocation(city == null ? BDLocation.TypeCriteriaException : BDLocation.TypeNetWorkLocation,
                        System.getProperty("stub.location.province"), city);
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
