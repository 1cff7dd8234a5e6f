/*
 * Serializable model for the reply that InviteCodeModel.canTypeCode requests. It holds a status
 * flag, reward amounts and an apprentice count as strings, a base64 HTML string, flags and text
 * for a bottom activity entry, and a nested object with three rule-window texts. Each field has a
 * plain getter and setter.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class InviteFriendNewCheckInfo implements Serializable {

    /**
     * Fixed at 1L; changing this value stops earlier serialized copies from being read back.
     */
    private static final long serialVersionUID = 1L;
    private boolean status;
    private String sender_money; //邀请者奖励金额
    private String geter_money;  //被邀请者金额
    /**
     * Counts and money amounts are kept as strings, so callers must parse them if they need
     * numbers.
     */
    private String apprentice_num; //徒弟人数
    private String html_base64ed; //html base64字符串
    private boolean act_is_open;
    private boolean show_bottom_act;
    private String bottom_des;
    private String bottom_url;
    private String bottom_act_1_money;
    private String invite_source;
    private String bind_mobile_reward;
    /**
     * Its accessors are named getRuleInfo and setRuleInfo, not after the field. Bean-property
     * mapping therefore sees a property called ruleInfo, while field-based mapping uses
     * rule_window_info.
     */
    private Data rule_window_info;

    public boolean isAct_is_open() {
        return act_is_open;
    }

    public void setAct_is_open(boolean act_is_open) {
        this.act_is_open = act_is_open;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getApprentice_num() {
        return apprentice_num;
    }

    public void setApprentice_num(String apprentice_num) {
        this.apprentice_num = apprentice_num;
    }

    public String getSender_money() {
        return sender_money;
    }

    public void setSender_money(String sender_money) {
        this.sender_money = sender_money;
    }

    public String getGeter_money() {
        return geter_money;
    }

    public void setGeter_money(String geter_money) {
        this.geter_money = geter_money;
    }

    public String getHtml_base64ed() {
        return html_base64ed;
    }

    public void setHtml_base64ed(String html_base64ed) {
        this.html_base64ed = html_base64ed;
    }

    public boolean isShow_bottom_act() {
        return show_bottom_act;
    }

    public void setShow_bottom_act(boolean show_bottom_act) {
        this.show_bottom_act = show_bottom_act;
    }

    public String getBottom_des() {
        return bottom_des;
    }

    public void setBottom_des(String bottom_des) {
        this.bottom_des = bottom_des;
    }

    public String getBottom_url() {
        return bottom_url;
    }

    public void setBottom_url(String bottom_url) {
        this.bottom_url = bottom_url;
    }

    public String getBottom_act_1_money() {
        return bottom_act_1_money;
    }

    public void setBottom_act_1_money(String bottom_act_1_money) {
        this.bottom_act_1_money = bottom_act_1_money;
    }

    public String getInvite_source() {
        return invite_source;
    }
    public void setInvite_source(String invite_source) {
        this.invite_source = invite_source;
    }

    public String getBind_mobile_reward() {
        return bind_mobile_reward;
    }
    public void setBind_mobile_reward(String bind_mobile_reward) {
        this.bind_mobile_reward = bind_mobile_reward;
    }

    /**
     * A non-static inner class: each Data keeps a hidden reference to its enclosing object. Unlike
     * the outer class it declares no serialVersionUID, so the JVM computes one from its shape.
     */
    public class Data implements Serializable{
        private String text1;
        private String text2;
        private String text3;

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText3() {
            return text3;
        }

        public void setText3(String text3) {
            this.text3 = text3;
        }
    }

    /**
     * Returns the nested rule texts, or null when the reply carried none and nothing has set them.
     */
    public Data getRuleInfo() {
        return rule_window_info;
    }
    public void setRuleInfo(Data rule_window_info) {
        this.rule_window_info = rule_window_info;
    }
}
