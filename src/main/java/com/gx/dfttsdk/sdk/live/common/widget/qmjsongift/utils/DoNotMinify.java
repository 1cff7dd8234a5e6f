package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation for code that must not be minified.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DoNotMinify {
}
