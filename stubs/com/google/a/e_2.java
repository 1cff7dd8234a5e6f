// Stand-in for Gson's com.google.gson.Gson under its obfuscated name; hands on to it.
package com.google.a;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public class e_2 {
    final Gson gson = new Gson();

    /** fromJson */
    public <T> T a(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            throw new m(e);
        } catch (JsonParseException e) {
            throw new p(e);
        }
    }

    /** fromJson */
    public <T> T a(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            throw new m(e);
        } catch (JsonParseException e) {
            throw new p(e);
        }
    }

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }
}
