/*
 * Serves the stored request records through a content provider with two URIs: the whole nsdata
 * table and a single row addressed by its numeric id. Reads use raw SQL and writes use compiled
 * statements, all taken from one NSStatements object that is built on first use together with the
 * writable database. Insert accepts only the table URI and binds ContentValues by column index,
 * and delete removes either every row or one row. Changes that touch rows notify the content
 * resolver, and query cursors watch their URI so observers can reload.
 */
package com.alsaria.android.networkstatistic.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Process;

import com.alsaria.android.networkstatistic.internal.NSLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public final class NSDataProvider extends ContentProvider {

    private static final String AUTHORITY = "com.alsaria.android.networkstatistic.NSDataProvider";
    /**
     * Base for item URIs; insert appends the new row id to it.
     */
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/" + "nsdata" + "/");
    /**
     * Table URI, matching code 1 in the matcher below.
     */
    public static final Uri contentUriAll = Uri.parse("content://" + AUTHORITY + "/" + "nsdata");

    private static final String TAG = "ns.lib.NSDataProvider";

    private static final UriMatcher uriMatcher;

    private SQLiteOpenHelper dbHelper;
    /**
     * Null until openDatabase first runs; afterwards it also holds the database handle, so later
     * calls reuse the same connection.
     */
    private NSStatements statements;

    static {
        // Code 1 is the whole table and code 2 a single row, where # accepts only a run of digits
        // as the id segment.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "nsdata", 1);
        uriMatcher.addURI(AUTHORITY, "nsdata" + "/#", 2);
    }

    @Override
    public boolean onCreate() {
        NSLog.log(TAG, "onCreate pid:" + Process.myPid() + " thread:" + Thread.currentThread().getName());
        // Only the helper is built here; the database is opened lazily by the first query, insert
        // or delete.
        dbHelper = new NetworkStatisticDbHelper(getContext(), "network_statistic.db");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = openDatabase();
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case 1:// table
                String sql = statements.queryAllSql;
                // Goes through the instrumentation wrapper when the handle is a SQLiteDatabase and
                // calls rawQuery directly otherwise.
                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.rawQuery(sql, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null);
                }
                break;
            case 2:// item
                // Segment 0 is nsdata and segment 1 the digit id, passed as the only bind argument
                // of the by-id query.
                String[] paths = {uri.getPathSegments().get(1)};
                String sql2 = statements.queryByIdSql;
                if (!(database instanceof SQLiteDatabase)) {
                    cursor = database.rawQuery(sql2, paths);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql2, paths);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Ties the cursor to the requested URI so the notifyChange calls in insert and delete can
        // tell its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        NSLog.log(TAG, "insert pid:" + Process.myPid() + " thread:" + Thread.currentThread().getName());
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Called only to make sure statements exists; the database handle itself is not needed
        // here.
        openDatabase();
        SQLiteStatement statement = statements.getInsertStatement();
        // Setting every parameter to NULL first means a column absent from values goes in as NULL.
        statement.clearBindings();
        bindValues(statement, values);
        long rowId = statement.executeInsert();
        // executeInsert gives -1 when no row was inserted, so any non-positive id ends in an
        // SQLException instead of a URI.
        if (rowId > 0) {
            Uri resultUri = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(resultUri, null);
            return resultUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        openDatabase();
        int rows;
        switch (uriMatcher.match(uri)) {
            case 1:// table
                NSLog.log(TAG, "Delete all ns data");
                SQLiteStatement statement = statements.getDeleteAllStatement();
                statement.clearBindings();
                rows = statement.executeUpdateDelete();
                break;
            case 2:// item
                SQLiteStatement itemStatement = statements.getDeleteByIdStatement();
                itemStatement.clearBindings();
                // The # pattern guarantees digits, but a digit run too long for a long still makes
                // parseLong throw NumberFormatException.
                itemStatement.bindLong(1, Long.parseLong(uri.getPathSegments().get(1)));
                rows = itemStatement.executeUpdateDelete();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are told only when at least one row was removed; deleting an absent id just
        // returns 0.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Rows are never updated here; every call reports zero rows changed.
        return 0;
    }

    /**
     * Synchronized so that concurrent first calls from several threads create a single
     * NSStatements and database handle.
     */
    private synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase database;
        if (statements == null) {
            database = dbHelper.getWritableDatabase();
            statements = new NSStatements(database, "nsdata", 10);
        } else {
            database = statements.getDatabase();
        }
        return database;
    }

    /**
     * Binds only the keys present in values. SQLite parameter positions start at 1 while cursor
     * column indexes start at 0, so each value binds at index + 1: a column read at cursor index 3
     * binds to parameter 4. This relies on the insert statement listing its placeholders in the
     * same column order as the index constants.
     */
    private void bindValues(SQLiteStatement statement, ContentValues values) {
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_ID.name)) {
            statement.bindLong(NetworkStatisticDbHelper.COLUMN_ID.index + 1, values.getAsLong(NetworkStatisticDbHelper.COLUMN_ID.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_REQUEST_METHOD.name)) {
            statement.bindString(NetworkStatisticDbHelper.COLUMN_REQUEST_METHOD.index + 1, values.getAsString(NetworkStatisticDbHelper.COLUMN_REQUEST_METHOD.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_HEADER_TIME.name)) {
            statement.bindDouble(NetworkStatisticDbHelper.COLUMN_HEADER_TIME.index + 1, values.getAsFloat(NetworkStatisticDbHelper.COLUMN_HEADER_TIME.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_BODY_TIME.name)) {
            statement.bindDouble(NetworkStatisticDbHelper.COLUMN_BODY_TIME.index + 1, values.getAsFloat(NetworkStatisticDbHelper.COLUMN_BODY_TIME.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_SERVER_TIME.name)) {
            statement.bindDouble(NetworkStatisticDbHelper.COLUMN_SERVER_TIME.index + 1, values.getAsFloat(NetworkStatisticDbHelper.COLUMN_SERVER_TIME.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_API_NAME.name)) {
            statement.bindString(NetworkStatisticDbHelper.COLUMN_API_NAME.index + 1, values.getAsString(NetworkStatisticDbHelper.COLUMN_API_NAME.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_BODY_SIZE.name)) {
            statement.bindLong(NetworkStatisticDbHelper.COLUMN_BODY_SIZE.index + 1, values.getAsLong(NetworkStatisticDbHelper.COLUMN_BODY_SIZE.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_API_VERSION.name)) {
            statement.bindString(NetworkStatisticDbHelper.COLUMN_API_VERSION.index + 1, values.getAsString(NetworkStatisticDbHelper.COLUMN_API_VERSION.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_REQUEST_START_TIME.name)) {
            statement.bindLong(NetworkStatisticDbHelper.COLUMN_REQUEST_START_TIME.index + 1, values.getAsLong(NetworkStatisticDbHelper.COLUMN_REQUEST_START_TIME.name));
        }
        if (values.containsKey(NetworkStatisticDbHelper.COLUMN_RESPONSE_CODE.name)) {
            statement.bindString(NetworkStatisticDbHelper.COLUMN_RESPONSE_CODE.index + 1, values.getAsString(NetworkStatisticDbHelper.COLUMN_RESPONSE_CODE.name));
        }
    }
}
