// Stand-in for OkHttp 2's Request under its obfuscated name, as handed to failure callbacks.
package com.i.a;

public class x {
    private final String url;

    public x(String url) {
        this.url = url;
    }

    public String urlString() {
        return url;
    }
}
