package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.common.util.AppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppVersionUtilsTest {

    @Test
    public void versionCountsAsChangedUntilTheStartRecordsIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppVersionUtils.checkVersionChanged(context));
        AppVersion.getInstance(context).refreshVersionName();
        assertFalse(AppVersionUtils.checkVersionChanged(context));
    }
}
