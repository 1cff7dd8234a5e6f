/*
 * Holds a parsed reply listing the other accounts bound to the user: a code, then data holding a
 * list of account records and a Dfhinfo. Fields have getters only.
 */
package com.cyralin.eastfirst.business.login.bean;

import com.cyralin.eastfirst.common.domain.model.Dfhinfo;

import java.util.List;

/**
 * 绑定的其他账号信息
 */
public class OtherAccountResponseInfo {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Each record gives the type, login name, nickname, figureurl and bind date as strings,
         * and nothing here guards against a null list.
         */
        private List<Userinfo> userinfo;
        private Dfhinfo dfhinfo;

        public List<Userinfo> getUserinfo() {
            return userinfo;
        }

        public Dfhinfo getDfhinfo() {
            return dfhinfo;
        }

        public static class Userinfo {

            private String usertype;
            private String loginname;
            private String nickname;
            private String figureurl;
            private String binddate;

            public String getUsertype() {
                return usertype;
            }

            public String getLoginname() {
                return loginname;
            }

            public String getNickname() {
                return nickname;
            }

            public String getFigureurl() {
                return figureurl;
            }

            public String getBinddate() {
                return binddate;
            }
        }
    }
}
