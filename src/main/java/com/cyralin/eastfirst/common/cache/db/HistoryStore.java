/*
 * Keeps a reading history with one row per URL in the table_user_history SQLite table, through one
 * lazily created instance that shares an AppDbHelper. save updates the row when the URL is already
 * stored and inserts one otherwise, and it also stores the whole item as Gson JSON in the object
 * column. loadPage and countRecent read only rows whose read_time falls in the 30 days up to now,
 * and loadPage returns them newest first in pages of pageSize. Each method gets the database from
 * the helper and calls release in its finally block. Each method prints and swallows exceptions
 * and returns whatever it had gathered so far.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.base.BaseDao;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class HistoryStore extends BaseDao {

	/**
	 * Schema for the history table: the object column holds the Gson JSON of the whole item, and
	 * the other columns hold the fields that save writes one at a time.
	 */
	public static String createTableSql =
			"create table table_user_history"
					+ "("
					+ "_id "
					+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "read_time interger ,"
					+ "topic text ,"
					+ "type text ,"
					+ "preload text ,"
					+ "url text ,"
					+ "object text"
					+ ")";


	public static String dropTableSql = "drop table if exists table_user_history";

	/**
	 * Adds the object column to a history table that was created without it.
	 */
	public static String alterAddObjectSql = "ALTER TABLE table_user_history ADD COLUMN object text";

	/**
	 * Rows per page, used by loadPage for both the LIMIT count and the offset.
	 */
	private int pageSize = 20;

	private static HistoryStore instance;

	private AppDbHelper dbHelper;

	private HistoryStore(Context context) {
		dbHelper = AppDbHelper.getInstance(context);
	}

	/**
	 * Double-checked creation: only the context from the first call is used to get the shared
	 * AppDbHelper, and contexts passed on later calls are ignored.
	 */
	public static HistoryStore getInstance(Context context) {
		if (instance == null) {
			synchronized (HistoryStore.class) {
				if (instance == null) {
					instance = new HistoryStore(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Upsert keyed on url: the lookup finds an existing _id, and -1 stays as the marker for no
	 * match.
	 */
	public synchronized void save(HistorysItem historysItem) {
		Cursor cursor = null;
		try {
			String jsonObject = new Gson().toJson(historysItem);
			SQLiteDatabase db = dbHelper.getDatabase();
			cursor = db.query("table_user_history", new String[] { "_id" }, "url=?", new String[] { historysItem.getUrl() }, null, null, null);
			long id = -1;
			if (cursor.moveToFirst()) {
				int id_index = cursor.getColumnIndex("_id");
				id = cursor.getLong(id_index);
			}

			ContentValues cv = new ContentValues();
			// The update branch leaves url alone because it is the key that was matched, so only
			// the insert branch writes it.
			if (id != -1) {
				cv.put("read_time", historysItem.getReadTime());
				cv.put("topic", historysItem.getTopic());
				cv.put("type", historysItem.getType());
				cv.put("preload", historysItem.getPreload());
				cv.put("object", jsonObject);
				db.update("table_user_history", cv, "_id=?", new String[] { "" + id });
			} else {
				cv.put("topic", historysItem.getTopic());
				cv.put("url", historysItem.getUrl());
				cv.put("read_time", historysItem.getReadTime());
				cv.put("type", historysItem.getType());
				cv.put("preload", historysItem.getPreload());
				cv.put("object", jsonObject);
				db.insert("table_user_history", null, cv);
			}
		} catch (Exception e) {
			// Failures are only printed, so the caller gets no sign that nothing was saved.
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != dbHelper) {
				dbHelper.release();
			}
		}
	}

	/**
	 * page is 1-based: page 1 gives offset 0, and page 3 gives (3-1)*20 = 40, which returns rows
	 * 41 to 60 of the newest-first list. Each row is rebuilt from its columns and then filled in
	 * with the extra fields from the stored JSON.
	 */
	public ArrayList<HistorysItem> loadPage(int page) {
		Cursor cursor = null;
		ArrayList<HistorysItem> historysItemList = new ArrayList<HistorysItem>();
		try {
			SQLiteDatabase db = dbHelper.getDatabase();
			int limit_start = (page - 1) * pageSize;
			long currunTime = System.currentTimeMillis();
			// The 1000L forces long arithmetic, because 86,400,000 * 30 = 2,592,000,000 would
			// overflow an int. yesterDay is therefore the time 30 days before now, and read_time
			// is compared with it as epoch milliseconds.
			long yesterDay = currunTime - (24 * 60 * 60 * 1000L) * 30;
			cursor = db.rawQuery("select * from table_user_history where read_time >= ? and read_time <= ? order by read_time desc limit ?,? ", new String[] { "" + yesterDay, "" + currunTime, "" + limit_start, "" + pageSize });
			while (cursor.moveToNext()) {
				HistorysItem historyItem = new HistorysItem();
				int url_index = cursor.getColumnIndex("url");
				String url = cursor.getString(url_index);
				historyItem.setUrl(url);
				int topci_index = cursor.getColumnIndex("topic");
				String topic = cursor.getString(topci_index);
				historyItem.setTopic(topic);
				int read_time_index = cursor.getColumnIndex("read_time");
				long read_time = cursor.getLong(read_time_index);
				historyItem.setReadTime(read_time);
				int type_index = cursor.getColumnIndex("type");
				String type = cursor.getString(type_index);
				historyItem.setType(type);
				int preload_index = cursor.getColumnIndex("preload");
				int preload = cursor.getInt(preload_index);
				historyItem.setPreload(preload);

				int object_index = cursor.getColumnIndex("object");
				String rtString = cursor.getString(object_index);
				// Rows whose object column is empty keep only their column values; otherwise the
				// JSON copy supplies the fields that have no column of their own.
				if (!TextUtils.isEmpty(rtString)) {
					HistorysItem temp = new Gson().fromJson(rtString, HistorysItem.class);
					historyItem.setPicnums(temp.getPicnums());
					historyItem.setIstuji(temp.getIstuji());
					historyItem.setEast(temp.getEast());
					historyItem.setSource(temp.getSource());
					historyItem.setDate(temp.getDate());
					historyItem.setLbimg(temp.getLbimg());
					historyItem.setVideoalltime(temp.getVideoalltime());
					historyItem.setFilesize(temp.getFilesize());
					historyItem.setDfh_headpic(temp.getDfh_headpic());
					historyItem.setDfh_nickname(temp.getDfh_nickname());
					historyItem.setDfh_uid(temp.getDfh_uid());
					historyItem.setVideo_link(temp.getVideo_link());
					historyItem.setMiniimg(temp.getMiniimg());
					historyItem.setMiniimg_size(temp.getMiniimg_size());
					historyItem.setHotnews(temp.getHotnews());
					historyItem.setVideonews(temp.getVideonews());
					historyItem.setIsoriginal(temp.getIsoriginal());
					historyItem.setDesc(temp.getDesc());
					historyItem.setQuality(temp.getQuality());
				}

				historysItemList.add(historyItem);
			}
		} catch (Exception e) {
			// An exception partway through the loop returns the rows collected up to that point.
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != dbHelper) {
				dbHelper.release();
			}
		}
		return historysItemList;
	}

	/**
	 * Counts rows in the same 30-day window as loadPage, without paging, so the total matches what
	 * loadPage can page through.
	 */
	public int countRecent() {
		Cursor cursor = null;
		int count = 0;
		try {
			SQLiteDatabase db = dbHelper.getDatabase();
			long currunTime = System.currentTimeMillis();
			long yesterDay = currunTime - (24 * 60 * 60 * 1000L) * 30;
			cursor = db.rawQuery("select * from table_user_history where read_time >= ? and read_time <= ?", new String[] { "" + yesterDay, "" + currunTime });
			count = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != dbHelper) {
				dbHelper.release();
			}
		}
		return count;
	}

	/**
	 * Deletes every row, including rows older than the 30-day window that loadPage and countRecent
	 * never show.
	 */
	public synchronized void clear() {
		try {
			SQLiteDatabase db = dbHelper.getDatabase();
			db.delete("table_user_history", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != dbHelper) {
				dbHelper.release();
			}
		}
	}

	/**
	 * Only delegates to save.
	 */
	public void addHistory(HistorysItem historysItem) {
		save(historysItem);
	}
}
