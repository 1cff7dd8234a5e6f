/*
 * This is the only way to build a TUnionJumpUrlPage outside its package, since that class's
 * constructor is package-private.
 */
package com.telnenor.tunion.sdk.jump.page;

public class TUnionJumpPageFactory {

    public static TUnionJumpUrlPage createJumpUrlPage(String url) {
        return new TUnionJumpUrlPage(url);
    }
}
