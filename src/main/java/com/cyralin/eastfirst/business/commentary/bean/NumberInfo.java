/*
 * Response body carrying a status code, a message in msk, and a list of count entries, each giving
 * a comment count and a like count.
 */
package com.cyralin.eastfirst.business.commentary.bean;

import java.util.List;

public class NumberInfo {

    /**
     * 处理状态码
     */
    private String code;

    /**
     * 业务消息
     */
    private String msk;

    /**
     * 业务数据
     */
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsk() {
        return msk;
    }

    public void setMsk(String msk) {
        this.msk = msk;
    }

    /**
     * data stays null if it was never set; nothing here supplies an empty list.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One count entry; both counts stay 0 unless set.
     */
    public static class Data {

        /**
         * 评论条数
         */
        private int pinglun_nums;

        /**
         * 点赞数量
         */
        private int zan_nums;

        public int getPinglun_nums() {
            return pinglun_nums;
        }

        public void setPinglun_nums(int pinglun_nums) {
            this.pinglun_nums = pinglun_nums;
        }

        public int getZan_nums() {
            return zan_nums;
        }

        public void setZan_nums(int zan_nums) {
            this.zan_nums = zan_nums;
        }
    }
}
