// Stand-in for the Weibo sign-in SDK (not served): sign-in is not rebuilt, so every sign-in ends in an error and nothing is signed in.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
