/*
 * Caches like and dislike counts per URL in the table_user_like table, through one lazily created
 * instance. saveLikes stores or replaces the pair for a URL, getLikeCounts reads it back as a
 * two-element array, and fillLikeCounts copies stored pairs onto a list of news entities. The
 * counts are kept as text exactly as they were passed in. Each method gets the database from
 * AppDbHelper, releases it in finally, and prints and swallows any exception.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class LikeStore {

	public static String createTableSql = "create table table_user_like"
			+ "("
			+ "_id "
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "url text ,"
			+ "like_num text ,"
			+ "dislike_num text ,"
			+ "object text"
			+ ")";

	/**
	 * Columns read by getLikeCounts and fillLikeCounts; nothing in this class reads or writes the
	 * object column.
	 */
	private static final String[] columns = new String[] { "_id", "url", "like_num", "dislike_num" };

	private static LikeStore instance;

	private AppDbHelper dbHelper;

	/**
	 * Kept so the read methods can fetch the AppDbHelper again instead of using dbHelper.
	 */
	private Context context;

	/**
	 * 获得实例的方法
	 */
	public static LikeStore getInstance(Context context) {
		if (instance == null) {
			synchronized (LikeStore.class) {
				if (instance == null) {
					instance = new LikeStore(context);
				}
			}
		}
		return instance;
	}

	private LikeStore(Context context) {
		dbHelper = AppDbHelper.getInstance(context);
		this.context = context;
	}

	/**
	 * Upsert keyed on url: an existing row gets the new counts, otherwise a new row is inserted,
	 * and both branches write url, like_num and dislike_num as given.
	 */
	public synchronized void saveLikes(String url, String likeNum, String dislikeNum) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getDatabase();
			cursor = db.query("table_user_like", new String[] { "_id" }, "url=?", new String[] { url }, null, null, null);
			long id = -1;
			if (cursor.moveToFirst()) {
				int id_index = cursor.getColumnIndex("_id");
				id = cursor.getLong(id_index);
			}

			ContentValues cv = new ContentValues();
			if (id != -1) {
				cv.put("url", url);
				cv.put("like_num", likeNum);
				cv.put("dislike_num", dislikeNum);
				db.update("table_user_like", cv, "_id=?", new String[] { "" + id });
			} else {
				cv.put("url", url);
				cv.put("like_num", likeNum);
				cv.put("dislike_num", dislikeNum);
				db.insert("table_user_like", null, cv);
			}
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
	}

	/**
	 * Returns {likes, dislikes}, which stays {"0","0"} when no row matches or the query fails; a
	 * column stored as null comes back as null.
	 */
	public synchronized String[] getLikeCounts(String url) {
		AppDbHelper helper = null;
		String[] rtArray = { "0", "0" };
		Cursor cursor = null;
		try {
			helper = AppDbHelper.getInstance(context);
			SQLiteDatabase db = helper.getDatabase();
			String where = "url=? ";
			String[] valuse = new String[] { url };
			cursor = db.query("table_user_like", columns, where, valuse, null, null, null);
			if (cursor.moveToNext()) {
				int id_index = cursor.getColumnIndex("_id");
				long id = cursor.getLong(id_index);
				if (id != -1) {
					int like_index = cursor.getColumnIndex("like_num");
					rtArray[0] = cursor.getString(like_index);
					int dislike_index = cursor.getColumnIndex("dislike_num");
					rtArray[1] = cursor.getString(dislike_index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != helper) {
				helper.release();
			}
		}
		return rtArray;
	}

	/**
	 * Entities with no stored row keep their current counts. Each pass closes the previous cursor
	 * before the next query and finally closes the last one, so only one cursor is open at a time.
	 * An exception stops the loop but keeps the updates already made.
	 */
	public synchronized void fillLikeCounts(List<NewsEntity> topNews) {
		Cursor cursor = null;
		AppDbHelper helper = null;
		try {
			helper = AppDbHelper.getInstance(context);
			SQLiteDatabase db = helper.getDatabase();
			int size = topNews.size();
			for(int i = 0; i < size; i ++){
				NewsEntity news = topNews.get(i);
				String where = "url=? ";
				String[] valuse = new String[] { news.getUrl() };
				if (null != cursor) {
					cursor.close();
				}
				cursor = db.query("table_user_like", columns, where, valuse, null, null, null);
				String like;
				String dislike;
				if (cursor.moveToNext()) {
					int id_index = cursor.getColumnIndex("_id");
					long id = cursor.getLong(id_index);
					if (id != -1) {
						int like_index = cursor.getColumnIndex("like_num");
						like = cursor.getString(like_index);
						int dislike_index = cursor.getColumnIndex("dislike_num");
						dislike = cursor.getString(dislike_index);
						news.setPraisecnt(like);
						news.setTramplecnt(dislike);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (null != helper) {
				helper.release();
			}
		}
	}
}
