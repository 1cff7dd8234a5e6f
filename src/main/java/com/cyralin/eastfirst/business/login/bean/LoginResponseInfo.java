/*
 * Holds a parsed login reply: a status code, a message and data carrying the user records, an
 * automatic-login token and a Dfhinfo. Fields have no setters or constructor, so they can only be
 * filled reflectively, and each field name must match its response key.
 */
package com.cyralin.eastfirst.business.login.bean;

import com.cyralin.eastfirst.common.domain.model.Dfhinfo;

import java.util.List;

/**
 * 登录接口返回（密码、短信、自动及第三方登录共用）
 */
public class LoginResponseInfo {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * userinfo is a list, so callers must pick an element and handle the case where it is null
         * or empty.
         */
        private List<Userinfo> userinfo;
        private String auto_login_token;
        private Dfhinfo dfhinfo;

        public List<Userinfo> getUserinfo() {
            return userinfo;
        }

        public String getAuto_login_token() {
            return auto_login_token;
        }

        public Dfhinfo getDfhinfo() {
            return dfhinfo;
        }

        public static class Userinfo {

            /**
             * Every user attribute, counts and sex included, arrives as a string, so numbers such
             * as logincnt or bonus must be parsed before any arithmetic.
             */
            private String accid;
            private String loginname;
            private String nickname;
            private String figureurl;
            private String sex;
            private String othertype;
            private String usertype;
            private String logincnt;
            private String email;
            private String binddate;
            private String bonus;

            public String getAccid() {
                return accid;
            }

            /**
             * The getter is named getLoginName while the field remains loginname, and only the
             * field name binds to the key.
             */
            public String getLoginName() {
                return loginname;
            }

            public String getNickname() {
                return nickname;
            }

            public String getFigureurl() {
                return figureurl;
            }

            public String getSex() {
                return sex;
            }

            public String getOthertype() {
                return othertype;
            }

            public String getUsertype() {
                return usertype;
            }

            public String getLogincnt() {
                return logincnt;
            }

            public String getEmail() {
                return email;
            }

            public String getBinddate() {
                return binddate;
            }

            public String getBonus() {
                return bonus;
            }
        }
    }
}
