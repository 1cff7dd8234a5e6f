/*
 * Read-only response for one category's accounts: an int status code, an endid string and the
 * account entries in sub_list, the same field name the category bean uses.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 东方号一个分类下的东方号列表
 */
public class GetDFHTitleDetailResponse implements Serializable {
    private int keystatus;
    private String endid;
    private List<DongFangHaoSubscribeSecondLevelInfo> sub_list;

    public int getKeystatus() {
        return keystatus;
    }

    public String getEndid() {
        return endid;
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getSub_list() {
        return sub_list;
    }
}
