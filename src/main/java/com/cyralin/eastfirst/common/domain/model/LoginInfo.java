/*
 * Serializable holder for a logged-in user's profile and session data: account and password,
 * nickname, sex, email, avatar URL, registration and birthday strings, a Weibo Oauth2AccessToken,
 * bonus figures and login tokens. Four constructors fill different subsets of these fields, and
 * setters fill the rest. Fields a constructor skips keep Java defaults or their initializers.
 * getThirdLoginName is the only method with logic; it builds a name from the token uid and the
 * platform number.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    /**
     * The UID is fixed explicitly, so serialized copies stay readable after compatible field
     * changes. Changing this value breaks reading of earlier copies.
     */
    private static final long serialVersionUID = -8693601957759035239L;



    private String account;
    private String nickname;
    private String password;
    private boolean isRemPwd;
    /**
     * sex is a plain int, and nothing here restricts its values.
     */
    private int sex;
    private String email;
    private String msg;
    private String figureurl;
    private String stat;
    private String accid;
    private int platform;
    /**
     * regDate and birthday are kept as strings, and nothing here parses or checks their format.
     */
    private String regDate;
    private String birthday;
    private int integral;
    private Oauth2AccessToken token;
    /**
     * Starts true, unlike the other booleans. No constructor changes it, so only setBinding can
     * clear it.
     */
    private boolean isBinding=true;
    private long logincnt;
    //0点到24点之间阅读文章获取金币数
    private float yesterdayreadbonus;
    //前一天获取的金币数
    private float yesterdaybonus;
    /**
     * bonus and the two yesterday figures are floats while integral is an int. Among them, only
     * the last constructor sets anything, and it sets bonus.
     */
    private float bonus;
    private boolean hasAuthority;
    private String quickToken;
    /**
     * 自动登录使用的token
     *
     */
    private String autoLoginToken;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    /**
     * Initialised to an empty string rather than null, so getUnionid returns "" until a value is
     * set.
     */
    private String unionid = "";
    public LoginInfo() {
    }

    /**
     * Always sets platform to 1. The token stays null, so calling getThirdLoginName on an object
     * built this way throws.
     */
    public LoginInfo(String account, String accid, String nickname, String password, int sex, boolean isRemPwd) {
        super();
        this.platform = 1;
        this.account = account;
        this.accid = accid;
        this.nickname = nickname;
        this.password = password;
        this.sex = sex;
        this.isRemPwd = isRemPwd;
    }

    /**
     * Third-party form: account, accid and password stay null, and platform is whatever the caller
     * passes.
     */
    public LoginInfo(int platform
            ,Oauth2AccessToken token
            ,int sex
            ,String nickname
            ,String regDate
            ,String figureurl
            ,String birthday) {
        super();
        this.platform = platform;
        this.token = token;
        this.sex = sex;
        this.nickname = nickname;
        this.regDate = regDate;
        this.figureurl = figureurl;
        this.birthday = birthday;
    }

    /**
     * Fills every profile field except the bonus figures, counters, flags and login tokens. Those
     * keep their defaults, with isBinding still true and unionid still "".
     */
    public LoginInfo(String msg, String account, String nickname, String password
            , boolean isRemPwd, int sex, String email, String figureurl
            , String stat, String accid, int platform, Oauth2AccessToken token, String regDate
            , String birthday) {
        super();
        this.msg = msg;
        this.account = account;
        this.nickname = nickname;
        this.password = password;
        this.isRemPwd = isRemPwd;
        this.sex = sex;
        this.email = email;
        this.figureurl = figureurl;
        this.stat = stat;
        this.accid = accid;
        this.platform = platform;
        this.token = token;
        this.regDate = regDate;
        this.birthday = birthday;
    }
    /**
     * Same as the previous constructor but also sets bonus; the yesterday figures stay 0.
     */
    public LoginInfo(String msg, String account, String nickname, String password
            , boolean isRemPwd, int sex, String email, String figureurl
            , String stat, String accid, int platform, Oauth2AccessToken token, String regDate
            , String birthday,float bonus) {
        super();
        this.msg = msg;
        this.account = account;
        this.nickname = nickname;
        this.password = password;
        this.isRemPwd = isRemPwd;
        this.sex = sex;
        this.email = email;
        this.figureurl = figureurl;
        this.stat = stat;
        this.accid = accid;
        this.platform = platform;
        this.token = token;
        this.regDate = regDate;
        this.birthday = birthday;
        this.bonus = bonus;
    }
    public long getLogincnt() {
        return logincnt;
    }

    public void setLogincnt(long logincnt) {
        this.logincnt = logincnt;
    }
    public boolean isBinding() {
        return isBinding;
    }

    public void setBinding(boolean binding) {
        isBinding = binding;
    }
    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public float getBonus() {
        return bonus;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }
    public float getYesterdaybonus() {
        return yesterdaybonus;
    }
    public void setYesterdaybonus(float yesterdaybonus) {
        this.yesterdaybonus = yesterdaybonus;
    }
    public float getYesterdayreadbonus() {
        return yesterdayreadbonus;
    }

    public void setYesterdayreadbonus(float yesterdayreadbonus) {
        this.yesterdayreadbonus = yesterdayreadbonus;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public Oauth2AccessToken getToken() {
        return token;
    }

    public void setToken(Oauth2AccessToken token) {
        this.token = token;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public boolean isRemPwd() {
        return isRemPwd;
    }

    public void setRemPwd(boolean remPwd) {
        isRemPwd = remPwd;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isHasAuthority() {
        return hasAuthority;
    }

    public void setHasAuthority(boolean hasAuthority) {
        this.hasAuthority = hasAuthority;
    }

    /**
     * 第三方登录用户名，带后缀
     */
    public String getThirdLoginName() {
        // token must be non-null here, or this line throws NullPointerException.
        String uname = token.getUid();
        String osuffix = "";
        // Platforms 3, 4 and 5 get a suffix. Any other value, including 1 from the account
        // constructor, leaves the suffix empty.
        switch (platform) {
            case 3:
                osuffix = "@QQ";
                break;
            case 4:
                osuffix = "@Wechat";
                break;
            case 5:
                osuffix = "@Sina";
                break;
        }

        // Example: platform 4 with uid "abc" gives "abc@Wechat" in debug mode and
        // "<appTypeId>_abc@Wechat" otherwise. Platform 2 gives "abc" or "<appTypeId>_abc".
        if (ApiUrls.debugMode) {
            uname += osuffix;
        } else {
            // This form adds AppConfig.appTypeId and an underscore in front, so the same uid
            // yields different names in debug and non-debug modes.
            uname = AppConfig.appTypeId + "_" + uname + osuffix;
        }

        return uname;
    }


    public String getAutoLoginToken() {
		return autoLoginToken;
	}

	public void setAutoLoginToken(String autoLoginToken) {
		this.autoLoginToken = autoLoginToken;
	}

	/**
	 * Backed by the field declared below, which starts false.
	 */
	public boolean isQuickkLogin() {
        return isQuickkLogin;
    }

    public void setQuickkLogin(boolean quickkLogin) {
        isQuickkLogin = quickkLogin;
    }

    private boolean isQuickkLogin;

    /**
     * quickToken and autoLoginToken are separate fields with their own accessors, and nothing here
     * ties either one to isQuickkLogin.
     */
    public String getQuickToken() {
        return quickToken;
    }

    public void setQuickToken(String quickToken) {
        this.quickToken = quickToken;
    }
}
