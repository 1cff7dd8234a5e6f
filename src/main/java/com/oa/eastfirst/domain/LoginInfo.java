/*
 * Describes one login on one platform, either a third-party login carrying a Weibo SDK OAuth2
 * token or an account-and-password login, together with profile fields and points and bonus
 * figures. Three constructors fill different subsets of fields and leave the rest at Java
 * defaults. AccountInfo stores these objects keyed by platform and uses the binding flag to mark a
 * platform as unbound rather than deleting it. getThirdLoginName combines the token's uid with a
 * platform suffix and, outside debug mode, an app type prefix.
 */
package com.oa.eastfirst.domain;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.HardwareConfig;

import java.io.Serializable;

public class LoginInfo implements Serializable{
	private static final long serialVersionUID = -8693601957759035239L;
	/** 第三方登录信息参数 **/
    private int platform;//哪个平台登录的
    /**
     * getThirdLoginName dereferences this token, so it must be set before that method is called.
     */
    private Oauth2AccessToken token;//授权使用的相关信息
    
    private int sex;
    private String nickname;
    private String figureurl;//头像的网址
    private String regDate;
    private String birthday;
    private String stat;
    private String msg;
    private String accid;
    
    /** 本地登录信息参数 **/
    private String account;
    private String email;
    private String password;
    private boolean isRemPwd;//是否记住密码
    
    private boolean hasAuthority;
    
    private int integral;
    private float bonus;
    private float yesterdaybonus;
    
    /**
     * Starts true; AccountInfo.removeLoginInfo is what turns it false, and the entry stays stored
     * afterwards.
     */
    private boolean isBinding=true;//是否绑定过
    
    
    public boolean isBinding() {
		return isBinding;
	}

	public void setBinding(boolean isBinding) {
		this.isBinding = isBinding;
	}

	/**
	 * Leaves platform at 0, every reference field null and isBinding true.
	 */
	public LoginInfo(){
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

	/**
     * 第三方登录参数封装
     * @param platform
     * @param token
     * @param sex
     * @param nickname
     * @param regDate
     * @param headIcoUrl
     * @param birthday
     */
    public LoginInfo(int platform, Oauth2AccessToken token, int sex,
			String nickname, String regDate, String headIcoUrl, String birthday) {
		// The account, accid, password, email, msg and stat fields stay null here; the headIcoUrl
		// argument is stored as figureurl.
		super();
		this.platform = platform;
		this.token = token;
		this.sex = sex;
		this.nickname = nickname;
		this.regDate = regDate;
		this.figureurl = headIcoUrl;
		this.birthday = birthday;
	}
    
    /**
     * 账号登录参数封装，平台固定为1
     * @param account
     * @param nickname
     * @param sex
     */
    public LoginInfo(String account, String accid, String nickname,String password, int sex,boolean isRemPwd) {
		// Platform is hard-coded to 1 and token stays null, while getThirdLoginName reads
		// token.getUid().
		platform=1;
		this.account = account;
		this.accid=accid;
		this.nickname = nickname;
		this.password=password;
		this.sex = sex;
		this.isRemPwd=isRemPwd;
	}

	/**
     * 本地登录参数封装
     * @param msg
     * @param account
     * @param nickname
     * @param figureurl
     * @param stat
     * @param accid
     * @param regDate
     * @param birthday
     * @param sex
     */
    public LoginInfo(String msg, String account, String nickname,String password,boolean isRemPwd, int sex, String email, 
    		String figureurl, String stat, String accid,int platform, Oauth2AccessToken token, String regDate, String birthday) {
		// Sets every field except integral, bonus, yesterdaybonus and hasAuthority, which keep 0,
		// 0f and false, and isBinding, which keeps true.
		super();
		this.msg = msg;
		this.account = account;
		this.nickname = nickname;
		this.password=password;
		this.isRemPwd=isRemPwd;
		this.sex = sex;
		this.email=email;
		this.figureurl = figureurl;
		this.stat = stat;
		this.accid = accid;
		this.platform=platform;
		this.token=token;
		this.regDate=regDate;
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

	public void setRemPwd(boolean isRemPwd) {
		this.isRemPwd = isRemPwd;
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
	
	/**
	 * 返回用于第三方登录的name
	 * @return
	 */
	public String getThirdLoginName(){
		// A null token throws NullPointerException here, before any name is built.
		String uid = this.token.getUid();
		
		String platformName = "";
		// Platforms 5, 3 and 4 get a suffix; any other platform leaves it empty, so the name ends
		// with the bare uid.
		switch (platform) {
		case 5:
			platformName = "@Sina";
			break;
		case 3:
			platformName = "@QQ";
			break;
		case 4:
			platformName = "@Wechat";
			break;

		default:
			break;
		}
		
		// 渠道id_第三方平台返回的用户id@登录平台
		String loginName = "";
		// With uid "123" and platform 3, debug mode yields "123@QQ"; otherwise the result is
		// AppConfig.appTypeId followed by "_123@QQ".
		if (HardwareConfig.debugMode) {
			loginName = uid + platformName;
		} else {
			loginName = AppConfig.appTypeId + "_" + uid + platformName;
		}
		return loginName;
	}
	
	

}
