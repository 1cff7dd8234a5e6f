package com.cyralin.eastfirst.config;

/**
 * ApiUrls (its debugMode switch) under the name LoginInfo reads it by.
 */
public class HardwareConfig extends ApiUrls {
}
