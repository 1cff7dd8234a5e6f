/*
 * Provides one shared handle to a city database file in the app cache directory, filling it on
 * first use by copying the same-named file from assets. openDatabase and closeDatabase count
 * users: the first open copies the file if needed and opens it, later opens reuse that handle, and
 * the last close closes it. Both methods are synchronized, so copying and opening finish before
 * another thread gets the handle. The SQLiteOpenHelper create and upgrade hooks are empty, since
 * the file is opened directly with openOrCreateDatabase.
 */
package com.cyralin.eastfirst.common.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述：城市数据库帮助类，首次打开时从assets拷贝数据库文件
 */

public class CityDatabaseHelper extends SQLiteOpenHelper {

    private static CityDatabaseHelper instance;

    private SQLiteDatabase database;

    private Context context;
    private String dbPath;
    private String dbName;

    // 统计数据库打开次数，用于实现线程同步
    private AtomicInteger openCount = new AtomicInteger();

    private CityDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private CityDatabaseHelper(Context context) {
        this(context, "", null, 1);
        this.context = context;
        dbPath = context.getCacheDir().getAbsolutePath() + File.separator;
        dbName = "LocationCity.db";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Lazy singleton holding the application context, which openDatabase later uses to reach the
     * cache directory and assets.
     */
    public static CityDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CityDatabaseHelper.class) {
                if (instance == null) {
                    instance = new CityDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Callers must pair every openDatabase with one closeDatabase. After two opens the count is 2;
     * the first close drops it to 1 and keeps the handle, and the second reaches 0 and closes it.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            // 本地数据库不存在，则拷贝
            if (!isDatabaseExists()) {
                copyFromAssets();
            }
            // 拷贝失败时使用内存数据库，避免生成空的本地文件导致后续不再拷贝
            database = isDatabaseExists()
                    ? context.openOrCreateDatabase(dbPath + dbName, Context.MODE_PRIVATE, null)
                    : SQLiteDatabase.create(null);
        }
        return database;
    }


    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    private boolean isDatabaseExists() {
        boolean isExists = false;
        try {
            File file = new File(dbPath, dbName);
            if (file.exists()) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExists;
    }

    private String copyFromAssets() {
        String path = dbPath + File.separator + dbName;

        File file = new File(dbPath, dbName);
        // An existing file is never overwritten, so an old copy stays until it is deleted.
        if (!file.exists()) {
            try {
                InputStream is = context.getAssets().open(dbName);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                // If the copy fails partway, the partial file is deleted so that a later open
                // copies again.
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                    fos.flush();
                }
                fos.close();
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }
        }
        return path;
    }

}
