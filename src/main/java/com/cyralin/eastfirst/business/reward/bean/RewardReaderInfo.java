/*
 * Serializable, getter-only record of one reader who gave a reward: account id, name, image,
 * reward date and amount. All of them are strings, so any parsing of the date or the amount is
 * left to the caller.
 */
package com.cyralin.eastfirst.business.reward.bean;

import java.io.Serializable;

/**
 * 打赏的读者
 */
public class RewardReaderInfo implements Serializable {

    private String accid;
    private String username;
    private String img;
    private String rewarddate;
    private String paymoney;

    public String getAccid() {
        return accid;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public String getRewarddate() {
        return rewarddate;
    }

    public String getPaymoney() {
        return paymoney;
    }
}
