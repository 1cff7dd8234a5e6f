// Stand-in for OpenInstall's Error under its obfuscated name.
package com.fm.openinstall.h;

public final class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String getErrorMsg() {
        return message;
    }
}
