/*
 * Stores messages in table_local_message, with each row scoped to an account: the online account's
 * getAccid2 value, or "default" when offline, looked up fresh on every call. Rows are matched by
 * accid and messageId. saveMessage and insertIfAbsent insert only when no such row exists,
 * updateMessages overwrites existing rows, and saveMessages sets isexist to 0 on existing rows.
 * getMessages returns only rows with isexist = 1, so a row changed by saveMessages drops out of
 * the list but stays in the table. Each method releases the helper in finally and swallows
 * exceptions.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.common.base.BaseDao;
import com.cyralin.eastfirst.business.invite.util.InviteChecker;
import com.cyralin.eastfirst.common.message.MessageInfoFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class MessageStore extends BaseDao {

	public static String createTableSql =
			"create table table_local_message"
					+ "("
					+ "_id "
					+ "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
					+ "category integer,"
					+ "type text,"
					+ "title text,"
					+ "summary text,"
					+ "isreaded integer,"
					+ "createdate text,"
					+ "readdate text,"
					+ "url text,"
					+ "isexist integer DEFAULT 1,"
					+ "need_add_userinfo integer,"
					+ "accid text,"
					+ "messageId text"
					+ ")";

	/**
	 * Columns that getMessages reads; accid and _id are used only for filtering and lookups and
	 * are not read back.
	 */
	private static final String[] columns = new String[] { "messageId", "category", "type", "title", "summary", "isreaded", "createdate", "readdate", "url", "isexist", "need_add_userinfo" };

	private static MessageStore instance;

	private AppDbHelper dbHelper;

	private MessageStore(Context context) {
		dbHelper = AppDbHelper.getInstance(context);
	}

	/**
	 * Creates the one instance on the first call, using the application context of whatever
	 * context is given.
	 */
	public static MessageStore getInstance(Context context) {
		if (instance == null) {
			synchronized (MessageStore.class) {
				if (instance == null) {
					instance = new MessageStore(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Only updates rows that already exist for the current account, marking each with isexist 0,
	 * which hides it from getMessages; ids that are not stored yet are left alone. Null or empty
	 * input returns before the database is opened.
	 */
	public synchronized void saveMessages(List<MessageInfo> messageInfos) {
		if (null == messageInfos || messageInfos.size() == 0) {
			return;
		}
		try {
			SQLiteDatabase db = dbHelper.getDatabase();
			String acc = AccountManager.getInstance(AppUtils.getContext()).isOnLine()
					? AccountManager.getInstance(AppUtils.getContext()).getAccid2() : "default";
			for (MessageInfo messageInfo : messageInfos) {
				String[] where = { acc, messageInfo.getId() };
				ContentValues values = toContentValues(messageInfo);
				values.put("isexist", 0);
				db.update("table_local_message", values, "accid =?  and messageId =? ", where);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != dbHelper) {
				dbHelper.release();
			}
		}
	}

	/**
	 * Builds the full row, including the current account's accid, or returns null for null input.
	 * isexist is not set here, so inserts take the column default of 1 and updates keep the stored
	 * value unless the caller adds it, as saveMessages does.
	 */
	private ContentValues toContentValues(MessageInfo messageInfo) {
		if (null == messageInfo) {
			return null;
		}
		ContentValues values = new ContentValues();
		String accid = AccountManager.getInstance(AppUtils.getContext()).isOnLine()
				? AccountManager.getInstance(AppUtils.getContext()).getAccid2() : "default";
		values.put("accid", accid);
		values.put("messageId", messageInfo.getId());
		values.put("category", messageInfo.getCategory());
		values.put("type", messageInfo.getMsgType());
		values.put("title", messageInfo.getTitle());
		values.put("summary", messageInfo.getSummary());
		values.put("isreaded", (messageInfo.isReaded()) ? 1 : 0);
		values.put("createdate", messageInfo.getCreateDate());
		values.put("readdate", messageInfo.getReadDate());
		values.put("url", messageInfo.getUrl());
		values.put("need_add_userinfo", messageInfo.getNeedAddUserInfo());
		return values;

	}

	/**
	 * Insert only: when a row with this accid and messageId already exists, nothing changes, so
	 * its read state and isexist stay as stored.
	 */
	public synchronized void saveMessage(MessageInfo messageInfo) {
		if (null != messageInfo) {
			Cursor cursor = null;
			try {
				SQLiteDatabase db = dbHelper.getDatabase();

				ContentValues values = toContentValues(messageInfo);
				String accid = AccountManager.getInstance(AppUtils.getContext()).isOnLine()
						? AccountManager.getInstance(AppUtils.getContext()).getAccid2() : "default";
				cursor = db.query("table_local_message", new String[] { "_id" }, "accid =?  and messageId =? ", new String[] { accid, messageInfo.getId() }, null, null,
						null);
				long id = -1;
				if (cursor.moveToFirst()) {
					int id_index = cursor.getColumnIndex("_id");
					id = cursor.getLong(id_index);
				}
				if (id == -1) {
					db.insert("table_local_message", null, values);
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
	}

	/**
	 * Batch form of saveMessage. The previous cursor is closed before each query so only one stays
	 * open, and an exception stops the loop while keeping the rows already inserted.
	 */
	public synchronized void insertIfAbsent(List<MessageInfo> messageInfos) {
		if (null != messageInfos && messageInfos.size() > 0) {
			Cursor cursor = null;
			try {
				SQLiteDatabase db = dbHelper.getDatabase();
				for (MessageInfo messageInfo : messageInfos) {
					ContentValues values = toContentValues(messageInfo);
					String accid = AccountManager.getInstance(AppUtils.getContext()).isOnLine()
							? AccountManager.getInstance(AppUtils.getContext()).getAccid2() : "default";
					if (null != cursor) {
						cursor.close();
					}
					cursor = db.query("table_local_message", new String[] { "_id" }, "accid =?  and messageId =? ", new String[] { accid, messageInfo.getId() }, null, null, null);
					long id = -1;
					if (cursor.moveToFirst()) {
						int id_index = cursor.getColumnIndex("_id");
						id = cursor.getLong(id_index);
					}
					if (id == -1) {
						db.insert("table_local_message", null, values);
					}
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
	}

	/**
	 * Returns the visible (isexist = 1) messages of the current account in whatever order SQLite
	 * returns them, since the query has no ORDER BY. isreaded is true only when it is stored as 1.
	 */
	public List<MessageInfo> getMessages() {
		Cursor cursor = null;
		List<MessageInfo> messages = new ArrayList<MessageInfo>();
		try {
			String acc = AccountManager.getInstance(AppUtils.getContext()).isOnLine()
					? AccountManager.getInstance(AppUtils.getContext()).getAccid2() : "default";
			String[] where = { acc, "1" };
			SQLiteDatabase db = dbHelper.getDatabase();
			cursor = db.query("table_local_message", columns, "accid=? and isexist=?", where, null, null, null);
			while (cursor.moveToNext()) {
				String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
				int category = cursor.getInt(cursor.getColumnIndex("category"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String summary = cursor.getString(cursor.getColumnIndex("summary"));
				int isreaded_int = cursor.getInt(cursor.getColumnIndex("isreaded"));
				boolean isreaded = (isreaded_int == 1) ? true : false;
				String createdate = cursor.getString(cursor.getColumnIndex("createdate"));
				String readdate = cursor.getString(cursor.getColumnIndex("readdate"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				int need_add_userinfo = cursor.getInt(cursor.getColumnIndex("need_add_userinfo"));

				// 签到入口变更的推送消息不显示，并从库中删除
				if (AppUtils.getString4(R.string.sign_enter_changed_push_title).equals(title)) {
					// The delete matches on title alone, so rows with this title are removed for
					// every account, not only the current one.
					db.delete("table_local_message", "title=?", new String[] { title });
					continue;
				} else if ("native://goToGroupInvite".equals(url) && !InviteChecker.isGroupInvited()) {
					// Group-invite messages are skipped only while InviteChecker reports no group
					// invite; the row stays in the table and appears once that check passes.
					continue;
				}
				MessageInfo messageInfo = MessageInfoFactory.create(
						messageId,
						category,
						type,
						title,
						summary,
						isreaded,
						createdate,
						readdate,
						url,
						need_add_userinfo);
				messages.add(messageInfo);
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

		return messages;
	}

	/**
	 * Overwrites every column of existing rows for the current account. Ids with no stored row
	 * match nothing and are not inserted, and isexist keeps its stored value.
	 */
	public void updateMessages(List<MessageInfo> messageInfos) {
		if (null != messageInfos && messageInfos.size() > 0) {
			try {
				SQLiteDatabase db = dbHelper.getDatabase();
				for (MessageInfo messageInfo : messageInfos) {
					ContentValues values = toContentValues(messageInfo);
					String accid = AccountManager.getInstance(AppUtils.getContext()).isOnLine()
							? AccountManager.getInstance(AppUtils.getContext()).getAccid2() : "default";
					String[] where = { accid, messageInfo.getId() };
					db.update("table_local_message", values, "accid =?  and messageId =? ", where);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != dbHelper) {
					dbHelper.release();
				}
			}
		}
	}
}
