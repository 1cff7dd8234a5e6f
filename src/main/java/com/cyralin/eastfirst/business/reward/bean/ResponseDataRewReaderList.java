/*
 * Reply shape for the reward reader list: the same two status codes as ResponseData, plus an
 * integer count and a list of reader entries, which RewardRequest fills with Gson by field name.
 */
package com.cyralin.eastfirst.business.reward.bean;

import java.io.Serializable;
import java.util.List;

public class ResponseDataRewReaderList implements Serializable {


    private int status;
    private int keystatus;
    /**
     * As a primitive, this reads 0 when the reply has no such key.
     */
    private int rewardnum;

    private List<RewardReaderInfo> data;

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

    public int getRewardnum() {
        return rewardnum;
    }

    public void setRewardnum(int rewardnum) {
        this.rewardnum = rewardnum;
    }

    public List<RewardReaderInfo> getData() {
        return data;
    }

    public void setData(List<RewardReaderInfo> data) {
        this.data = data;
    }
}
