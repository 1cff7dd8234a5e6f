/*
 * Process-wide holder of one int state, created lazily on the first getInstance call.
 */
package com.cyralin.eastfirst.business.thirdplatform.state;

/**
 * 记录当前等待回调的第三方平台操作（1 登录，2 绑定/网页授权登录）
 */
public class ThirdPlatformStateManager {

    private static ThirdPlatformStateManager instance;

    private int state;

    private ThirdPlatformStateManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ThirdPlatformStateManager getInstance() {
        if (instance == null) {
            instance = new ThirdPlatformStateManager();
        }
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }
}
