// Stand-in for Gson's com.google.gson.Gson under a second name in the obfuscated package com.google.a.
package com.google.a;

public class Gson extends e_2 {

    public <T> T fromJson(String json, Class<T> classOfT) {
        return a(json, classOfT);
    }

    public String toJson(Object src) {
        return a(src);
    }
}
