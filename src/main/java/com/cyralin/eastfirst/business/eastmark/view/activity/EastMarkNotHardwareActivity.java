package com.cyralin.eastfirst.business.eastmark.view.activity;

/**
 * Reuses EastMarkDetailActivity unchanged under a separate activity name (hardware acceleration
 * off in the manifest).
 */
public class EastMarkNotHardwareActivity extends EastMarkDetailActivity {
}
