/*
 * Getter-only holder for a reward order's status string.
 */
package com.cyralin.eastfirst.business.reward.bean;

/**
 * 打赏订单状态
 */
public class RewardStatusResponseInfo {

    private String status;

    public String getStatus() {
        return status;
    }
}
