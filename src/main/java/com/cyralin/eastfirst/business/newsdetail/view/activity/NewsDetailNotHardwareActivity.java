/*
 * Subclass of NewsDetailHardwareActivity that adds no members and reuses all of its behavior.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

public class NewsDetailNotHardwareActivity extends NewsDetailHardwareActivity {
}
