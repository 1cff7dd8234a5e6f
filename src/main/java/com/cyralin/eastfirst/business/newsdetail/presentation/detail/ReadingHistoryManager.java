/*
 * Keeps, in object preferences, a map from news key to its channel and last list position. Writes
 * and reads use the same "ReadingPosition" and "ReadingHistory" keys. The map is ordered by
 * insertion, and the oldest entry is dropped to keep at most 100.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.detail;

import android.content.Context;

import com.cyralin.eastfirst.business.newsdetail.report.InfoArrangeItem;
import com.cyralin.eastfirst.utils.ObjectPrefsUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReadingHistoryManager {
	/**
	 * 记录阅读历史
	 */
	public void saveReadingPosition(Context context, String currkey, String channel, int position){
		if(currkey == null || context == null){
			return;
		}
		LinkedHashMap<String, InfoArrangeItem> map = new LinkedHashMap<>();
		Object obj = ObjectPrefsUtils.getObject(context, "ReadingPosition", "ReadingHistory");
		if(obj != null){
			try {
				// A stored object that cannot be cast to LinkedHashMap is replaced by an empty
				// map.
				map = (LinkedHashMap<String, InfoArrangeItem>) obj;
			} catch (Exception e) {
				map = new LinkedHashMap<>();
			}
		}
		//删除map里面已有的键值对
		map.remove(currkey);
		//限制存储数量
		if(map.size() > 99){
			//删除第一条数据
			Map.Entry<String, InfoArrangeItem> e = map.entrySet().iterator().next();
			map.remove(e.getKey());
		}
		//存入当前新闻的信息
		InfoArrangeItem ia = new InfoArrangeItem();
		ia.setTag(channel);
		ia.setCount(position);
		map.put(currkey, ia);
		ObjectPrefsUtils.putObject(context, "ReadingPosition", map, "ReadingHistory");
	}

	/**
	 * 从缓存中拿出阅读历史里面的信息
	 */
	public InfoArrangeItem getReadingPosition(Context context, String currkey) {
		InfoArrangeItem arrangeItem = null;

		if(currkey != null && context != null){
			LinkedHashMap<String, InfoArrangeItem> map = null;
			try{
				map = (LinkedHashMap<String, InfoArrangeItem>) ObjectPrefsUtils.getObject(context, "ReadingPosition", "ReadingHistory");
			}catch(Exception e){
				// A failed cast returns null, as an absent entry does.
				return arrangeItem;
			}
			if(map != null){
				arrangeItem = map.get(currkey);
			}
		}

		return arrangeItem;
	}
}
