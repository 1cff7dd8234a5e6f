// Stand-in for Gson's com.google.gson.JsonParseException under its obfuscated name.
package com.google.a;

public class p extends RuntimeException {
    public p(Throwable cause) {
        super(cause);
    }
}
