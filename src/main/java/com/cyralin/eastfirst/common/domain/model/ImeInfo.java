/*
 * Getter-only response with an int code, message and exchange string; because int defaults to 0,
 * an unfilled code reads the same as a passing one.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 设备号校验应答：code 0 为通过
 */
public class ImeInfo {

    private int code;
    private String message;
    private String exchange;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExchange() {
        return exchange;
    }
}
