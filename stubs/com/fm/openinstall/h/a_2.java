// Stand-in for OpenInstall's AppData under its obfuscated name.
package com.fm.openinstall.h;

public final class a_2 {
    private final String data;

    public a_2(String data) {
        this.data = data;
    }

    /** getData */
    public String b() {
        return data;
    }
}
