/*
 * Describes a news channel and its second-level sub-channels, held both as a list and as a
 * name-keyed map. Identity depends only on name: equals and hashCode ignore the refresh fields and
 * the sub-channels, so two beans with the same name count as one in sets and maps.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 *从个化增强版本的新闻子频道
 *
 */
public class ChannelVerBean {

	private String name;   //新闻频道
	private int full_refresh_time;	//备用字段
	private int superposition;		//备用字段

	/**
	 * Starts empty, and the getter hands out this live list, so callers add to it in place; the
	 * setter swaps in another list. Nothing here keeps it in step with lv2_channel_map.
	 */
	private ArrayList<ChannelVerSecondBean> lv2_channel_list = new ArrayList<ChannelVerSecondBean>();

	private HashMap<String, ChannelVerSecondBean> lv2_channel_map = new HashMap<String, ChannelVerSecondBean>();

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

	public ArrayList<ChannelVerSecondBean> getLv2_channel_list() {
		return lv2_channel_list;
	}

	public void setLv2_channel_list(ArrayList<ChannelVerSecondBean> lv2_channel_list) {
		this.lv2_channel_list = lv2_channel_list;
	}

	public HashMap<String, ChannelVerSecondBean> getLv2_channel_map() {
		return lv2_channel_map;
	}

	public void setLv2_channel_map(HashMap<String, ChannelVerSecondBean> lv2_channel_map) {
		this.lv2_channel_map = lv2_channel_map;
	}

	@Override
	public boolean equals(Object object) {
		if(this==object){
			return true;
		}else if(object instanceof ChannelVerBean){
			ChannelVerBean tempBean = (ChannelVerBean)object;
			// Both beans need a name set first, since equals is called on the other bean's name.
			return tempBean.getName().equals(name);
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Requires a non-null name for the same reason as equals.
		return name.hashCode();
	}
}
