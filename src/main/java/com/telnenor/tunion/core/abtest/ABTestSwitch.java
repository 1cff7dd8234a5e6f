/*
 * Reads feature switches from the values that SdkUtils.saveABTestResult stored in MemoryCache.
 * Only the exact string "1" counts as on.
 */
package com.telnenor.tunion.core.abtest;

import com.telnenor.tunion.core.utils.MemoryCache;

/**
 * Switches read from the kept ABTest answers ("1" on, "0" off).
 */
public class ABTestSwitch {
    public static final String KEY_USE_LOGIN = "useLogin";
    public static final String KEY_USE_TRADE_SERVICE = "useTradeService";

    /**
     * Off until an answer turns it on.
     */
    public static boolean useLogin() {
        return "1".equals(MemoryCache.getInstance().get(KEY_USE_LOGIN));
    }

    /**
     * Without an answer, pages of an open business use the trade service and others don't.
     */
    public static boolean useTradeService(boolean isOpenBiz) {
        // Only a missing key falls back to isOpenBiz; a stored "0" overrides it. An answer evicted
        // from the cache also counts as missing.
        String value = MemoryCache.getInstance().get(KEY_USE_TRADE_SERVICE);
        if (value == null) {
            return isOpenBiz;
        }
        return "1".equals(value);
    }
}
