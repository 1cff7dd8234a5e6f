// Stand-in for Gson's com.google.gson.JsonObject under its obfuscated name; hands on to it.
package com.google.a;

import com.google.gson.JsonObject;

public final class l {
    private final JsonObject object = new JsonObject();

    /** addProperty */
    public void a(String property, String value) {
        object.addProperty(property, value);
    }

    /** addProperty */
    public void a(String property, Number value) {
        object.addProperty(property, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
