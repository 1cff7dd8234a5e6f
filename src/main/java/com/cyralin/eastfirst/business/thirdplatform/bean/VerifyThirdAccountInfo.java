/*
 * Result of a third-party account check, carrying only a status flag.
 */
package com.cyralin.eastfirst.business.thirdplatform.bean;

/**
 * 第三方账号校验结果
 */
public class VerifyThirdAccountInfo {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
