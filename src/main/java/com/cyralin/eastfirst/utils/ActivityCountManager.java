package com.cyralin.eastfirst.utils;

/**
 * ActivityStack under the name LiveAnchorInfoActivity calls it by.
 */
public class ActivityCountManager extends ActivityStack {
}
