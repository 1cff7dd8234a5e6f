/*
 * Holds the create-table statement for table_beauty, built from an array of column names plus an
 * autoincrementing _auto_id key.
 */
package com.cyralin.eastfirst.common.cache.db;

import com.cyralin.common.base.BaseTableSchema;

/**
 * 类描述：美女
 */

public class BeautyTableSchema extends BaseTableSchema {

    private static final String[] COLUMNS = new String[]{
        "news_index", "news_type",
         "topic", "lbimg_url" , "row_key" , "width" , "height" ,
        "picnums", "type", "url","urlpv", "praisecnt" ,
            "tramplecnt"};

    /**
     * Column types depend on array position: indexes 0, 5 to 7 and 10 to 12 are integer and the
     * rest are text, so reordering COLUMNS changes which columns get which type.
     */
    public static String CREATE_TABLE_SQL = "create table " + "table_beauty" + "(_auto_id INTEGER PRIMARY KEY" +
            " AUTOINCREMENT NOT NULL," +
            COLUMNS[0] + " integer," +
            COLUMNS[1] + " text," +
            COLUMNS[2] + " text," +
            COLUMNS[3] + " text," +
            COLUMNS[4] + " text," +
            COLUMNS[5] + " integer," +
            COLUMNS[6] + " integer," +
            COLUMNS[7] + " integer," +
            COLUMNS[8] + " text," +
            COLUMNS[9] + " text," +
            COLUMNS[10] + " integer," +
            COLUMNS[11] + " integer," +
            COLUMNS[12] + " integer)";


}
