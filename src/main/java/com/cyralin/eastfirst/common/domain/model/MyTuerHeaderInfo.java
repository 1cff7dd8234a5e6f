/*
 * Bundles a MasterInfo with five text values in public fields, all set once through the only
 * constructor. The earnings and the count are strings, and html_base64ed is kept encoded here.
 */
package com.cyralin.eastfirst.common.domain.model;

public class MyTuerHeaderInfo {

    public MyTuerHeaderInfo(MasterInfo masterInfo, String history, String today, String yestoday, String app_nums, String html_base64ed) {
        this.masterInfo = masterInfo;
        this.history = history;
        this.today = today;
        this.yestoday = yestoday;
        this.app_nums = app_nums;
        this.html_base64ed = html_base64ed;
    }

    public MasterInfo masterInfo;//用户信息MasterInfo实例
    public String history;//历史总收入
    public String today;//今日收益
    public String yestoday;//昨日收益
    public String app_nums;//APP数
    public String html_base64ed;//base64编码的html
}
