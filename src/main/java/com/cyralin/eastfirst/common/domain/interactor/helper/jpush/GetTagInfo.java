/*
 * Response for a push tag group, holding a code and a list of entries.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import java.util.List;

/**
 * 推送分组标签应答：code 为 0 时 data 的第一项给出分组
 */
public class GetTagInfo {

    /**
     * The code is a String, so compare it with "0" as a string, not as a number.
     */
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String qid_group_id;

        public String getQid_group_id() {
            return qid_group_id;
        }
    }
}
