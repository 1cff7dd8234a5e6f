/*
 * Adds no fields or behavior to OffLineNewsInfo, only its own serialVersionUID.
 */
package com.cyralin.eastfirst.business.offdownload.data;

/**
 * A news item as offline downloads stored it before OffLineNewsInfo, with the same fields; still
 * read from older caches (OffLineReadActivity copies it into an OffLineNewsInfo).
 */
public class NewsInfo extends OffLineNewsInfo {
    private static final long serialVersionUID = 1L;
}
