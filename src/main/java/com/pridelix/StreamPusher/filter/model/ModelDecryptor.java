/*
 * A single hook that wraps an encrypted model stream in a readable one and may throw any exception
 * while doing so.
 */
package com.pridelix.StreamPusher.filter.model;

import java.io.InputStream;

/**
 * Turns the stream of an encrypted filter model into its plain stream; the caller of
 * ResourceLoader.loadResourceMap hands in the one for its models.
 */
public interface ModelDecryptor {
    InputStream decrypt(InputStream inputStream) throws Exception;
}
