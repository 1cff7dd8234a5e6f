/*
 * Holds one url as given, which may be null or empty; TUnionJumpServiceImpl.show rejects such a
 * url.
 */
package com.telnenor.tunion.sdk.jump.page;

/**
 * A jump target given by its url.
 */
public class TUnionJumpUrlPage {
    private final String url;

    TUnionJumpUrlPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
