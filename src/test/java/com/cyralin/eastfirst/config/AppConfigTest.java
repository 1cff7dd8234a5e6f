package com.cyralin.eastfirst.config;

import android.content.Context;

import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void initSetsTheHostsTheRequestsBuildOnFromTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context);
        assertEquals(context.getString(R.string.ttkp_dfshurufa), AppConfig.ttkpHost);
        assertEquals(context.getString(R.string.favorite_dftoutiao), AppConfig.favoriteHost);
        assertEquals(context.getString(R.string.api_host), AppConfig.apiHost);
        assertFalse(AppConfig.adServerUrl.isEmpty());
        assertEquals(AppConfig.appVer, AppConfig.appVersion);
        assertEquals(AppConfig.appTypeId, AppConfig.APP_TYPE_ID);
    }
}
