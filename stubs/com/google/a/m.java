// Stand-in for Gson's com.google.gson.JsonSyntaxException under its obfuscated name.
package com.google.a;

public class m extends p {
    public m(Throwable cause) {
        super(cause);
    }
}
