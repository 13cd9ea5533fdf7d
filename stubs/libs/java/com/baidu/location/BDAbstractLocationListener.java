// Stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves: only the
// members this app calls. No device is asked: the location comes from the Java system properties
// stub.location.province and stub.location.city.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
