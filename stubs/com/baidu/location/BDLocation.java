// Stand-in for the Baidu location SDK (not served): location is not rebuilt, so each start reports one location without a fix.
package com.baidu.location;

public class BDLocation {
    /** No fix could be had. */
    public static final int TypeNone = 62;

    private final int locType;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
