package com.gx.dfttsdk.sdk.live.api.net;

import com.gx.dfttsdk.sdk.live.common.net.LiveNetConfig;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's hosts are settings pointing at this machine's stand-in server.
 */
public class BaseNetConfigTest {

    @Test
    public void everyUrlGoesToTheLocalStandInServer() throws Exception {
        int urls = 0;
        for (Class<?> config : new Class<?>[]{BaseNetConfig.class, LiveNetConfig.class}) {
            for (Field field : config.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    String value = (String) field.get(null);
                    if (value.contains("://")) {
                        urls++;
                        assertTrue(field.getName() + " = " + value, value.startsWith("http://localhost:8080/"));
                    }
                }
            }
        }
        assertTrue(urls > 30);
    }

    @Test
    public void theImClientsOfBothLiveScreensReachTheSameGate() {
        assertEquals("localhost", BaseNetConfig.IM_HOST);
        assertEquals(8080, BaseNetConfig.IM_PORT);
        assertEquals(BaseNetConfig.IM_HOST, LiveNetConfig.uploadBaseUrl);
        assertEquals(BaseNetConfig.IM_PORT, LiveNetConfig.uploadTimeout);
    }
}
