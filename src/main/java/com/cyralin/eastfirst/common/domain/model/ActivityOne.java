/*
 * Serializable holder for one activity entry: its address, name, description, jump type and a
 * login-required flag, all kept as plain strings with getters and setters.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class ActivityOne implements Serializable {
	
/**
 * Changing this value makes instances serialized earlier fail to deserialize.
 */
private static final long serialVersionUID = -5082211488385650254L;
private String my_activity_one_url;    //活动地址
private String my_activity_one_name;   //活动名称
private String my_activity_one_des;    //活动描述
private String my_activity_one_gowhere;    //跳转类型
/**
 * Kept as a string, not a boolean, and this class does no parsing of it.
 */
private String my_activity_one_needlogin;    //是否需要登录

public String getMy_activity_one_url() {
	return my_activity_one_url;
}
public void setMy_activity_one_url(String my_activity_one_url) {
	this.my_activity_one_url = my_activity_one_url;
}
public String getMy_activity_one_name() {
	return my_activity_one_name;
}
public void setMy_activity_one_name(String my_activity_one_name) {
	this.my_activity_one_name = my_activity_one_name;
}
public String getMy_activity_one_des() {
	return my_activity_one_des;
}
public void setMy_activity_one_des(String my_activity_one_des) {
	this.my_activity_one_des = my_activity_one_des;
}
public String getMy_activity_one_gowhere() {
	return my_activity_one_gowhere;
}
public void setMy_activity_one_gowhere(String my_activity_one_gowhere) {
	this.my_activity_one_gowhere = my_activity_one_gowhere;
}
public String getMy_activity_one_needlogin() {
	return my_activity_one_needlogin;
}
public void setMy_activity_one_needlogin(String my_activity_one_needlogin) {
	this.my_activity_one_needlogin = my_activity_one_needlogin;
}

}
