package com.cyralin.eastfirst.config;

/**
 * ApiUrls under the name TaskCenterManager reads it by.
 */
public class ServerUrls extends ApiUrls {
}
