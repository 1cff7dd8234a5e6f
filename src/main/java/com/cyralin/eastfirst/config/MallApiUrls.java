package com.cyralin.eastfirst.config;

/**
 * ApiUrls2 under the name WorkManagementModel reads it by.
 */
public class MallApiUrls extends ApiUrls2 {
}
