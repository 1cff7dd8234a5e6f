// Stand-in for the JPush SDK (not served): push is not rebuilt; it registers and delivers nothing by itself.
package cn.jpush.android.api;

import android.content.Context;

public class JPluginPlatformInterface {
    public JPluginPlatformInterface(Context context) {
    }
}
