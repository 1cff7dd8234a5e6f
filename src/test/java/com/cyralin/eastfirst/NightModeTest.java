package com.cyralin.eastfirst;


import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NightModeTest {

    @Test
    public void nightModeReachesEveryNameScreensReadItBy() {
        AppState.setNightMode(true);
        assertTrue(AppState.nightMode && AppState.isNightMode && AppState.flagM && AppState.isNightModel
                && AppState.mIsNight && AppConfig.isNightMode && AppConfig.nightMode && AppGlobals.isNightMode);
        AppState.setNightMode(false);
        assertFalse(AppState.isNightMode || AppState.flagM || AppConfig.isNightMode || AppGlobals.isNightMode);
    }
}
