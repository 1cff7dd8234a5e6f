/*
 * Holds one task record with its counts and bonus, and turns a JSON reply into a map of such
 * records keyed by task id. The static parser reads the "data" array and builds one TaskInfo per
 * element through the full constructor. It refills a map supplied by the caller and also returns
 * it. The getters and setters only read and write the fields.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Serializable {
	private int id;
	private String name;
	private String description;
	private String detail;
	private int max_times;
	private int finish_nums;
	private int bonus;
	private String html_base64ed;
	
	public TaskInfo(int id, String name, String description, String detail, int max_times,int finish_nums, int bonus, String html_base64ed) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.detail = detail;
        this.max_times = max_times;
        this.finish_nums = finish_nums;
        this.bonus = bonus;
        this.html_base64ed = html_base64ed;
    }

    public TaskInfo() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getMax_times() {
		return max_times;
	}

	public void setMax_times(int max_times) {
		this.max_times = max_times;
	}

	public int getFinish_nums() {
		return finish_nums;
	}

	public void setFinish_nums(int finish_nums) {
		this.finish_nums = finish_nums;
	}


	public String getHtml_base64ed() {
		return html_base64ed;
	}

	public void setHtml_base64ed(String html_base64ed) {
		this.html_base64ed = html_base64ed;
	}

	@Override
    public String toString() {
        return "TaskInfo [id=" + id + ", name=" + name + ", bonus=" + bonus + ", description=" + description + ", detail=" + detail + ", max_times=" + max_times + ", finish_nums=" + finish_nums + ", html_base64ed=" + html_base64ed + "]";
    }

    public int getBonus() {
		return bonus;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	/**
	 * Returns the same map it was given, not a copy. A null or empty string, or a reply without
	 * "data", leaves the map untouched. Malformed JSON throws JSONException. Because clear() runs
	 * only after both the outer object and the array have parsed, a failure before the loop keeps
	 * the old entries.
	 */
	public static HashMap<Integer, TaskInfo> paresJson(String json,HashMap<Integer, TaskInfo> hashMap) throws JSONException{
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("data")) {
				String data = jsonObject.getString("data");
				JSONArray jsonArray = new JSONArray(data);
				hashMap.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject temp = jsonArray.getJSONObject(i);
					// Each missing key falls back to 0 or the empty string instead of throwing, so
					// an element of {} still yields a task with id 0, and all such elements share
					// that key.
					int id = temp.has("id")?temp.getInt("id"):0;
					int max_times = temp.has("max_times")?temp.getInt("max_times"):0;
					int finish_nums = temp.has("finish_nums")?temp.getInt("finish_nums"):0;
					String taskName = temp.has("name")?temp.getString("name"):"";
					String description = temp.has("description")?temp.getString("description"):"";
					String detail = temp.has("detail")?temp.getString("detail"):"";
					int bonus = temp.has("bonus")?temp.getInt("bonus"):0;
					String html_base64ed = temp.has("html_base64ed")?temp.getString("html_base64ed"):"";
					TaskInfo taskInfo = new TaskInfo(id, taskName, description, detail, max_times,finish_nums, bonus, html_base64ed);
					// Keys are ids, so a later element with the same id replaces an earlier one.
					// For ids 3, 5, 3 the map ends with two entries, and key 3 holds the second
					// element.
					hashMap.put(id, taskInfo);
				}
			}
		}
		return hashMap;
	}
}
