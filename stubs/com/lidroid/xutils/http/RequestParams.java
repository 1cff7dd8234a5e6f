// Stand-in for xUtils' HTTP client (not served): does real HTTP with OkHttp and calls back on the main thread.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public final Map<String, String> stringParams = new LinkedHashMap<String, String>();
    public final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    /**
     * A repeated name replaces its value here; xUtils keeps every pair.
     */
    public void addBodyParameter(String name, String value) {
        stringParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }
}
