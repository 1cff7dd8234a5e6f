/*
 * Carries an invitation-gift payload: a String html_base64ed, a String success_active_nums and a
 * public list of Present_list entries. Each entry holds an invitation count, a taken status and a
 * bonus, all as Strings. No field is decoded, parsed or checked here.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

public class Present implements Serializable {
    private static final long serialVersionUID = -608142665265485638L;
    private String html_base64ed;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing Present.
     * Serializing an entry therefore also serializes that Present, which requires Present to be
     * Serializable, as it is.
     */
    public class Present_list implements Serializable{
        private static final long serialVersionUID = -1051117779900289284L;
        private String present_invitation_num;

        public void setPresent_invitation_num(String present_invitation_num){
            this.present_invitation_num = present_invitation_num;
        }
        public String getPresent_invitation_num(){
            return this.present_invitation_num;
        }
        private String taked_status;

        public void setTaked_status(String taked_status){
            this.taked_status = taked_status;
        }
        public String getTaked_status(){
            return this.taked_status;
        }
        private String present_bonus;

        public void setPresent_bonus(String present_bonus){
            this.present_bonus = present_bonus;
        }
        public String getPresent_bonus(){
            return this.present_bonus;
        }

    }
    private String success_active_nums;
    /**
     * Public, has no accessors and is null until assigned, so readers must check for null before
     * iterating.
     */
    public List<Present_list> present_list;
    public void setHtml_base64ed(String html_base64ed){
        this.html_base64ed = html_base64ed;
    }
    public String getHtml_base64ed(){
        return this.html_base64ed;
    }
    public void setSuccess_active_nums(String success_active_nums){
        this.success_active_nums = success_active_nums;
    }
    public String getSuccess_active_nums(){
        return this.success_active_nums;
    }

}
