package com.cyralin.eastfirst.utils;

/**
 * SystemInfoUtils (whether a user is signed in) under the name NewsDetailPresenter calls it by.
 */
public class UserInfoCheck extends SystemInfoUtils {
}
