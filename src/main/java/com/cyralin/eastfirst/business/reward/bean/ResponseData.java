/*
 * Generic envelope for a server reply: two integer status codes and a typed payload, which
 * RewardRequest fills with Gson by matching JSON keys to these field names.
 */
package com.cyralin.eastfirst.business.reward.bean;

import java.io.Serializable;

public class ResponseData<T> implements Serializable {
    private int status;
    /**
     * The request code reads 0 here as a call for a key refresh and one retry, and any other value
     * as final.
     */
    private int keystatus;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getKeystatus() {
        return keystatus;
    }

    public void setKeystatus(int keystatus) {
        this.keystatus = keystatus;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
