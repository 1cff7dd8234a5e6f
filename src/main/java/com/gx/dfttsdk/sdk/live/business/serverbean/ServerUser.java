/*
 * Models a user reply, and the same class serves both as the outer reply, with an int stat and
 * msg, and as each profile inside it, through the users and data lists and the single userinfo.
 * Almost every profile field is a raw string as received, so dates, counts and flags are parsed by
 * callers; toString prints every field, nesting the toString of any contained users.
 */
package com.gx.dfttsdk.sdk.live.business.serverbean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：  用户相关的实体类
 */
public class ServerUser implements Serializable {
    /**
     * 当前请求返回值状态
     */
    public int stat;
    /**
     * 提示消息(包括错误和错误)
     */
    public String msg;
    /**
     * Both users and data hold further ServerUser objects; each element prints through this
     * class's toString, so a filled list makes the log line long.
     */
    public List<ServerUser> users;
    /**
     * （json返回数据）
     */
    public List<ServerUser> data;

    /**
     * A single nested profile object beside the two lists; it stays null unless the parsed data
     * filled it.
     */
    public ServerUser userinfo;
    public String info;
    public String accid;
    /**
     * 账户名称
     */
    public String accountname ;
    /**
     * 地址
     */
    public String address ;
    public String age ;
    /**
     * 绑定且通过的邮箱地址
     */
    public String authemail  ;
    /**
     * 出生日期，相应的格式yyyyMMdd,方便转换到java日期
     */
    public String birthday ;

    /**
     * 邮箱地址
     */
    public String email ;

    public String exp ;
    /**
     * 头像地址
     */
    public String headpic ;
    /**
     * 身份证号码
     */
    public String idcard  ;

    /**
     * 描述详细信息
     */
    public String introduce ;
    /**
     * 封停状态，表示该账户是否已封停，Y代表已封停，N代表未封停
     */
    public String isbanned  ;

    /**
     * (废弃)
     */
    public String level  ;

    /**
     * 修改日期 格式：yyyyMMddHHmmss
     */
    public String modifydate;
    /**
     * 用户昵称
     */
    public String nickname ;
    /**
     * qq号码
     */
    public String qq   ;
    /**
     * 电话
     */
    public  String phone ;

    /**
     * 性别标识
     */
    public String sex;


    /**
     * 锁定日期
     */
    public String unlockdate ;

    public String followcnt ;

    public String followedcnt ;


    public String account ;

    public String followstatus ;

    /**
     * clicklike is the only boxed Long among these fields while likecnt is a string; it is null
     * when the value is absent, so unboxing it to a long without a check throws
     * NullPointerException.
     */
    public Long clicklike;

    public String userflag ;

    /**
     * 审核打开         true  打开，false 关闭
     */
    public String ismodifyname;
    /**
     * 积分
     */
    public String score;

    /**
     * 点赞
     */
    public String likecnt ;
    /**
     * 直播场次
     */
    public String totallivetimes;
    /**
     * 粮币
     */
    public String coin ;


    @Override
    public String toString() {
        // String fields print inside single quotes while stat, clicklike and the nested users,
        // data and userinfo print bare, so a null string shows as 'null' and a null object as
        // null.
        return "ServerUser{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", users=" + users +
                ", data=" + data +
                ", userinfo=" + userinfo +
                ", info='" + info + '\'' +
                ", accid='" + accid + '\'' +
                ", accountname='" + accountname + '\'' +
                ", address='" + address + '\'' +
                ", age='" + age + '\'' +
                ", authemail='" + authemail + '\'' +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", exp='" + exp + '\'' +
                ", headpic='" + headpic + '\'' +
                ", idcard='" + idcard + '\'' +
                ", introduce='" + introduce + '\'' +
                ", isbanned='" + isbanned + '\'' +
                ", level='" + level + '\'' +
                ", modifydate='" + modifydate + '\'' +
                ", nickname='" + nickname + '\'' +
                ", qq='" + qq + '\'' +
                ", phone='" + phone + '\'' +
                ", sex='" + sex + '\'' +
                ", unlockdate='" + unlockdate + '\'' +
                ", followcnt='" + followcnt + '\'' +
                ", followedcnt='" + followedcnt + '\'' +
                ", account='" + account + '\'' +
                ", followstatus='" + followstatus + '\'' +
                ", clicklike=" + clicklike +
                ", userflag='" + userflag + '\'' +
                ", ismodifyname='" + ismodifyname + '\'' +
                ", score='" + score + '\'' +
                ", likecnt='" + likecnt + '\'' +
                ", totallivetimes='" + totallivetimes + '\'' +
                ", coin='" + coin + '\'' +
                '}';
    }
}
