package com.cyralin.common;

/**
 * Root of the app's constant holders (ApiUrls extends it).
 */
public class BaseConstants {
}
