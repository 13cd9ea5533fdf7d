// Stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves: only the
// members this app calls. No device is asked: the location comes from the Java system properties
// stub.location.province and stub.location.city.
package com.baidu.location;

/**
 * One location report: its type (161 network fix, 62 failure) and the province and city names.
 */
public class BDLocation {

    static final int TypeNetWorkLocation = 161;
    static final int TypeCriteriaException = 62;

    private final int mLocType;
    private final String mProvince;
    private final String mCity;

    BDLocation(int locType, String province, String city) {
        mLocType = locType;
        mProvince = province;
        mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}
