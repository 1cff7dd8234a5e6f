/*
 * Getter-only response whose code is a String, so checks compare strings; the nested Data holds
 * addbonus and share_bonus, also as strings.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 摇钱树领取/分享应答；code 0 成功，2 非法操作
 */
public class GoldCoinsModle {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String addbonus;
        private String share_bonus;

        public String getAddbonus() {
            return addbonus;
        }

        public String getShare_bonus() {
            return share_bonus;
        }
    }
}
