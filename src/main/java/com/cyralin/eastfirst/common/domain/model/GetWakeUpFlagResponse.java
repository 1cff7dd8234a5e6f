/*
 * Reply bean for a wake-up flag query: an int keystatus and a Data that carries hxflag.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class GetWakeUpFlagResponse implements Serializable {


    /**
     * keystatus : 10// 查询状态，10 成功， 11 失败
     * data : {"hxflag":""}//唤醒页状态： 0,继续二跳，1，返回到H5，2跳转到原生
     */

    private int keystatus;
    private Data data;

    public int getKeystatus() {
        return keystatus;
    }

    public void setKeystatus(int keystatus) {
        this.keystatus = keystatus;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built on its own. hxflag is a String, so compare it as text, for
     * example "1", not as a number.
     */
    public static class Data {

        private String hxflag;

        public String getHxflag() {
            return hxflag;
        }

        public void setHxflag(String hxflag) {
            this.hxflag = hxflag;
        }


    }
}
