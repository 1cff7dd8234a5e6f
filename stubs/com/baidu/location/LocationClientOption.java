// Stand-in for the Baidu location SDK (not served): location is not rebuilt, so each start reports one location without a fix.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setServiceName(String name) {
    }

    public void setAddrType(String type) {
    }

    public void setPriority(int priority) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void disableCache(boolean disable) {
    }
}
