/*
 * Second-level channel entry stored by ChannelVerBean. Its equality and hash come only from its
 * name, so sub-channels with equal names collapse to one key in a map or set.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 *
 *从个化增强版本的新闻子频道
 *
 */
public class ChannelVerSecondBean{

	private String name;   //新闻频道
	private int full_refresh_time;	//备用字段
	private int superposition;		//备用字段

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFull_refresh_time() {
		return full_refresh_time;
	}

	public void setFull_refresh_time(int full_refresh_time) {
		this.full_refresh_time = full_refresh_time;
	}

	public int getSuperposition() {
		return superposition;
	}

	public void setSuperposition(int superposition) {
		this.superposition = superposition;
	}

	@Override
	public boolean equals(Object object) {
		if(this==object){
			return true;
		}else if(object instanceof ChannelVerSecondBean){
			ChannelVerSecondBean tempBean = (ChannelVerSecondBean)object;
			// The names of both this bean and the other bean must be non-null before comparing or
			// hashing.
			return tempBean.getName().equals(name);
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
