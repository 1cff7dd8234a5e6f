/*
 * Holds one polling configuration snapshot as plain mutable fields, each with a getter and setter,
 * and has no logic of its own. Callers fill it through the setters and then read flags, lists and
 * nested models from it. The six list fields start as empty ArrayLists, so their getters return a
 * non-null list until a setter stores null. The two real-name flags start true and every other
 * boolean starts false, while nested models and Strings stay null until set. Getters return the
 * stored references, so a caller that edits a returned list or model changes this object.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.invite.model.InviteInfo;
import com.cyralin.eastfirst.common.bean.AppPositionCloudInfo;
import com.cyralin.eastfirst.common.bean.InvitePicture;

import java.util.ArrayList;

public class PollingConfigInfo {
    /**
     * Defaults to 0 when never set; the class does not check its range and never reads it itself.
     */
    private int THIS_API_NEXT_TIME;

    /**
     * These four profit flags and the leader-mode flag below are independent booleans that default
     * to false; nothing here ties one to another.
     */
    private boolean profit_baidu_xxl;
    private boolean profit_baidu_xxl_v;
    private boolean profit_baidu_ny;
    private boolean profit_baidu_ny_v;

    private boolean baiduxxl_leader_mode;

    /**
     * Both channel lists are created empty at construction, so readers can iterate without a null
     * check unless a setter was given null.
     */
    private  ArrayList<ChannelVerBean> vertical_channel_list = new ArrayList<>();
    private  ArrayList<ChannelVerBean> video_channel_list = new ArrayList<>();

    /**
     * The four invitation lists also start empty; each setter swaps the whole list reference
     * rather than copying entries into the existing list.
     */
    private ArrayList<String> invitation_hosts = new ArrayList<>();
    private ArrayList<String> invitation_wxhy = new ArrayList<>();
    private ArrayList<String> invitation_wxpyq = new ArrayList<>();
    private ArrayList<String> invitation_wb = new ArrayList<>();

    /**好坏新闻每次选择的时间点*/
    private long good_bad_news_select_once_time;

    /*首页抢红包浮框配置*/
    private RecommendSuspensionMode home_alert_window;

    /*我的页面抢红包浮框配置*/
    private MyAlertWindowModel my_alert_window;

    /*帖子详情页评论是否需要实名*/
    private boolean real_name_comment = true;

    /*直播间评论是否需要实名*/
    private boolean real_name_live = true;
    /*直播间礼物*/
    private boolean live_present;
    /*控制直播间评论是否限流*/
    private boolean live_information_flow_control;
    /*直播间弹幕*/
    private boolean live_comment;
    /**
     * 定位使用
     */
    private AppPositionCloudInfo location;
    /*
     * 好友底部信息
     */
    private FriendsBottomResponce.SmsBean urge_sms;

    /*
     * 唤醒信息
     */
    private FriendsBottomResponce.SmsBean wakeup_sms;
    /**
     * 我的页面运营活动1
     */
    private ActivityOne my_activity_one;
    /**
     * A second slot of the same ActivityOne type, stored and returned independently of
     * my_activity_one; either may be null while the other is set.
     */
    private ActivityOne my_activity_one2;

    /**
     * Null until setMy_game is called; no default instance is created.
     */
    private GameInfo my_game;
    /*我的页面日收益弹框*/
    private InvitePicture sun_income;
    /*端外显示的url*/
    private String weibo_share_url;
    /**
     * Stored exactly as given; this class neither parses nor checks the string.
     */
    private String sensitive;
    /**
     * Null until set, unlike the list fields, which get an empty default.
     */
    private ShareAdvPic share_adv_pic;
    /**网赚分享配置*/
    private InviteInfo wechat_group_shoutu;

    public boolean isProfit_baidu_xxl() {
        return profit_baidu_xxl;
    }

    public void setProfit_baidu_xxl(boolean profit_baidu_xxl) {
        this.profit_baidu_xxl = profit_baidu_xxl;
    }

    public boolean isProfit_baidu_xxl_v() {
        return profit_baidu_xxl_v;
    }

    public void setProfit_baidu_xxl_v(boolean profit_baidu_xxl_v) {
        this.profit_baidu_xxl_v = profit_baidu_xxl_v;
    }

    public boolean isProfit_baidu_ny() {
        return profit_baidu_ny;
    }

    public void setProfit_baidu_ny(boolean profit_baidu_ny) {
        this.profit_baidu_ny = profit_baidu_ny;
    }

    public boolean isProfit_baidu_ny_v() {
        return profit_baidu_ny_v;
    }

    public void setProfit_baidu_ny_v(boolean profit_baidu_ny_v) {
        this.profit_baidu_ny_v = profit_baidu_ny_v;
    }

    public boolean isBaiduxxl_leader_mode() {
        return baiduxxl_leader_mode;
    }

    public void setBaiduxxl_leader_mode(boolean baiduxxl_leader_mode) {
        this.baiduxxl_leader_mode = baiduxxl_leader_mode;
    }

    public AppPositionCloudInfo getLocation() {
        return location;
    }

    public void setLocation(AppPositionCloudInfo location) {
        this.location = location;
    }

    public FriendsBottomResponce.SmsBean getUrge_sms() {
        return urge_sms;
    }

    public void setUrge_sms(FriendsBottomResponce.SmsBean urge_sms) {
        this.urge_sms = urge_sms;
    }

    public FriendsBottomResponce.SmsBean getWakeup_sms() {
        return wakeup_sms;
    }

    public void setWakeup_sms(FriendsBottomResponce.SmsBean wakeup_sms) {
        this.wakeup_sms = wakeup_sms;
    }

    public RecommendSuspensionMode getHome_alert_window() {
        return home_alert_window;
    }

    public void setHome_alert_window(RecommendSuspensionMode home_alert_window) {
        this.home_alert_window = home_alert_window;
    }

    public MyAlertWindowModel getMy_alert_window() {
        return my_alert_window;
    }

    public void setMy_alert_window(MyAlertWindowModel my_alert_window) {
        this.my_alert_window = my_alert_window;
    }

    public boolean isLive_comment() {
        return live_comment;
    }

    public void setLive_comment(boolean live_comment) {
        this.live_comment = live_comment;
    }

    public boolean isLive_present() {
        return live_present;
    }

    public void setLive_present(boolean live_present) {
        this.live_present = live_present;
    }

    public boolean isLive_information_flow_control() {
        return live_information_flow_control;
    }

    public void setLive_information_flow_control(boolean live_information_flow_control) {
        this.live_information_flow_control = live_information_flow_control;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes what
     * every later reader of this object sees.
     */
    public ArrayList<ChannelVerBean> getVertical_channel_list() {
        return vertical_channel_list;
    }

    /**
     * Stores the reference as given; passing null makes getVertical_channel_list return null from
     * then on, and loop code that reads it would then need a check.
     */
    public void setVertical_channel_list(ArrayList<ChannelVerBean> vertical_channel_list) {
        this.vertical_channel_list = vertical_channel_list;
    }

    public int getTHIS_API_NEXT_TIME() {
        return THIS_API_NEXT_TIME;
    }

    public void setTHIS_API_NEXT_TIME(int THIS_API_NEXT_TIME) {
        this.THIS_API_NEXT_TIME = THIS_API_NEXT_TIME;
    }

    /**
     * Same as the vertical list: the stored list itself comes back, not a copy.
     */
    public ArrayList<ChannelVerBean> getVideo_channel_list() {
        return video_channel_list;
    }

    public void setVideo_channel_list(ArrayList<ChannelVerBean> video_channel_list) {
        this.video_channel_list = video_channel_list;
    }

    public ActivityOne getMy_activity_one() {
        return my_activity_one;
    }

    public void setMy_activity_one(ActivityOne my_activity_one) {
        this.my_activity_one = my_activity_one;
    }

    /**
     * Returns the stored list itself; edits made through it are visible to every holder of this
     * object.
     */
    public ArrayList<String> getInvitation_hosts() {
        return invitation_hosts;
    }

    /**
     * Replaces the list reference; the empty default list is dropped, not merged with the new one.
     */
    public void setInvitation_hosts(ArrayList<String> invitation_hosts) {
        this.invitation_hosts = invitation_hosts;
    }

    public ArrayList<String> getInvitation_wxhy() {
        return invitation_wxhy;
    }

    public void setInvitation_wxhy(ArrayList<String> invitation_wxhy) {
        this.invitation_wxhy = invitation_wxhy;
    }

    public ArrayList<String> getInvitation_wxpyq() {
        return invitation_wxpyq;
    }

    public void setInvitation_wxpyq(ArrayList<String> invitation_wxpyq) {
        this.invitation_wxpyq = invitation_wxpyq;
    }

    public ArrayList<String> getInvitation_wb() {
        return invitation_wb;
    }

    public void setInvitation_wb(ArrayList<String> invitation_wb) {
        this.invitation_wb = invitation_wb;
    }

    public long getGood_bad_news_select_once_time() {
        return good_bad_news_select_once_time;
    }

    public void setGood_bad_news_select_once_time(long good_bad_news_select_once_time) {
        this.good_bad_news_select_once_time = good_bad_news_select_once_time;
    }

    public ActivityOne getMy_activity_one2() {
        return my_activity_one2;
    }

    public void setMy_activity_one2(ActivityOne my_activity_one2) {
        this.my_activity_one2 = my_activity_one2;
    }

    public GameInfo getMy_game() {
        return my_game;
    }

    public void setMy_game(GameInfo my_game) {
        this.my_game = my_game;
    }

    public InvitePicture getSun_income() {
        return sun_income;
    }

    public void setSun_income(InvitePicture sun_income) {
        this.sun_income = sun_income;
    }

    /**
     * Returns true on a fresh instance because the field starts true; only
     * setReal_name_comment(false) turns it off.
     */
    public boolean isReal_name_comment() {
        return real_name_comment;
    }

    public void setReal_name_comment(boolean real_name_comment) {
        this.real_name_comment = real_name_comment;
    }

    /**
     * Also true on a fresh instance; it stays true until setReal_name_live(false) is called.
     */
    public boolean isReal_name_live() {
        return real_name_live;
    }

    public void setReal_name_live(boolean real_name_live) {
        this.real_name_live = real_name_live;
    }

    public String getWeibo_share_url() {
        return weibo_share_url;
    }

    public void setWeibo_share_url(String weibo_share_url) {
        this.weibo_share_url = weibo_share_url;
    }

    public String getSensitive() {
        return sensitive;
    }

    public void setSensitive(String sensitive) {
        this.sensitive = sensitive;
    }

    public ShareAdvPic getShare_adv_pic() {
        return share_adv_pic;
    }

    public void setShare_adv_pic(ShareAdvPic share_adv_pic) {
        this.share_adv_pic = share_adv_pic;
    }

    public InviteInfo getWechat_group_shoutu() {
        return wechat_group_shoutu;
    }

    public void setWechat_group_shoutu(InviteInfo wechat_group_shoutu) {
        this.wechat_group_shoutu = wechat_group_shoutu;
    }
}
