/*
 * Opens the statistics database at schema version 1 and, when the file is first created, makes
 * table nsdata from the COLUMNS list. Each Column carries its name, its position in a full row and
 * its SQL type. The same list drives both the CREATE TABLE text here and the insert column order
 * in NSStatements.
 */
package com.alsaria.android.networkstatistic.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: table nsdata, one row per recorded request, columns in index order.
 */
final class NetworkStatisticDbHelper extends SQLiteOpenHelper {

    /** a column of table nsdata: its name and its index in a full row */
    static final class Column {
        final String name;
        final int index;
        final String type;

        Column(String name, int index, String type) {
            this.name = name;
            this.index = index;
            this.type = type;
        }
    }

    static final Column COLUMN_ID = new Column("_id", 0, "INTEGER PRIMARY KEY AUTOINCREMENT");
    static final Column COLUMN_RESPONSE_CODE = new Column("response_code", 1, "TEXT");
    static final Column COLUMN_REQUEST_START_TIME = new Column("request_start_time", 2, "INTEGER");
    static final Column COLUMN_API_VERSION = new Column("api_version", 3, "TEXT");
    static final Column COLUMN_BODY_SIZE = new Column("body_size", 4, "INTEGER");
    static final Column COLUMN_API_NAME = new Column("api_name", 5, "TEXT");
    static final Column COLUMN_SERVER_TIME = new Column("server_time", 6, "REAL");
    static final Column COLUMN_BODY_TIME = new Column("body_time", 7, "REAL");
    static final Column COLUMN_HEADER_TIME = new Column("header_time", 8, "REAL");
    static final Column COLUMN_REQUEST_METHOD = new Column("request_method", 9, "TEXT");
    /**
     * The order must match each column's index, because onCreate and the insert statements follow
     * this array and index 0 marks the one column that gets no leading comma.
     */
    static final Column[] COLUMNS = {COLUMN_ID, COLUMN_RESPONSE_CODE, COLUMN_REQUEST_START_TIME, COLUMN_API_VERSION,
            COLUMN_BODY_SIZE, COLUMN_API_NAME, COLUMN_SERVER_TIME, COLUMN_BODY_TIME, COLUMN_HEADER_TIME, COLUMN_REQUEST_METHOD};

    NetworkStatisticDbHelper(Context context, String name) {
        // A null cursor factory gives the platform's default cursors, and 1 is the schema version
        // stored in the file.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Yields CREATE TABLE nsdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, response_code TEXT,
        // ..., request_method TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE nsdata (");
        for (Column column : COLUMNS) {
            sql.append(column.index == 0 ? "" : ", ").append(column.name).append(' ').append(column.type);
        }
        db.execSQL(sql.append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
