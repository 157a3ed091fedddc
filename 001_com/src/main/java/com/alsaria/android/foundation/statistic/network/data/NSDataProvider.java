/*
 * A content provider over a single SQLite table, nsdata, in network_statistic.db. Its columns come
 * from NSData.COLUMNS, plus an autoincrement _id. Each operation goes straight to the table with
 * the caller's selection, projection and values. The uri is never used to choose rows, and insert
 * answers with the new row's uri.
 */
package com.alsaria.android.foundation.statistic.network.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The stored network statistics records (table nsdata), shared between the app and the statistics
 * service process: insert one, query all, delete all.
 */
public final class NSDataProvider extends ContentProvider {
    private static final String AUTHORITY = "com.alsaria.android.foundation.statistic.network.NSDataProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/nsdata");
    private static final String TABLE = "nsdata";

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The database is at version 1. The file is opened lazily, on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        dbHelper = new SQLiteOpenHelper(getContext(), "network_statistic.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Columns are declared without types, which SQLite allows; each value keeps the
                // type it was put with.
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : NSData.COLUMNS) {
                    sql.append(", ").append(column);
                }
                db.execSQL(sql.append(')').toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are null, and a null selection returns every row.
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is reported as a null uri. Otherwise
        // the row id is appended, so row 7 becomes CONTENT_URI/7.
        return rowId < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row and returns how many there were.
        return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
