package com.cyralin.eastfirst.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AppVersionUtilsTest {

    @Test
    public void theStartRecordsTheRunningVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // BaseApplicationLike's start (ApplicationShadow.initQid) has recorded it
        assertFalse(AppVersionUtils.checkVersionChanged(context));
    }
}
