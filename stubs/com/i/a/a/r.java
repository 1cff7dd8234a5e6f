// Stand-in for android-async-http's com.loopj.android.http.RequestParams under its obfuscated name.
package com.i.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class r {
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    /** put */
    public void a(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }
}
