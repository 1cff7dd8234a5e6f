// Stand-in for the Baidu location SDK (not served): location is not rebuilt, so each start reports one location without a fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
