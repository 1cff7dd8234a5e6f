/*
 * Wraps a single wallet announcement string, which is null until set.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 钱包公告
 */
public class BonusMaruqeBean {

    private String wallet_announcement;

    public String getWallet_announcement() {
        return wallet_announcement;
    }

    public void setWallet_announcement(String wallet_announcement) {
        this.wallet_announcement = wallet_announcement;
    }

    /**
     * Wraps the announcement in single quotes, so a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "BonusMaruqeBean{" +
                "wallet_announcement='" + wallet_announcement + '\'' +
                '}';
    }
}
