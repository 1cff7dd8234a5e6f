package com.gx.dfttsdk.sdk.live.common.imageloader.config;

/**
 * Where a picture is read from, and how its path becomes a URI for the loader.
 */
public enum ImageSource {
    FILE("file://");

    private final String prefix;

    ImageSource(String prefix) {
        this.prefix = prefix;
    }

    public String toUri(String path) {
        return prefix + path;
    }
}
