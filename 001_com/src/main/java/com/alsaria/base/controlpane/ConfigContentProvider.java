/*
 * Serves one SQLite table, ThirdServiceControl, to other components through the ContentProvider
 * API. onCreate opens one writable database that all later calls share. Each of query, insert,
 * update and delete first maps the URI to a table name through getTableName, and throws
 * IllegalArgumentException for any URI the matcher does not know. Writes then notify observers of
 * the same URI so that listeners can reload.
 */
package com.alsaria.base.controlpane;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 配置内容提供器<br>供第三方服务开关访问
 */
@NBSInstrumented
public class ConfigContentProvider extends ContentProvider {

    /**
     * Callers pass this URI to reach the table; its authority and path must stay equal to the ones
     * registered with the matcher below, or every call made with it fails the table lookup.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.tellevio.android.configProvider/" + "ThirdServiceControl");
    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1 is the only registered match and getTableName turns it into the table name; an
        // unmatched URI gives NO_MATCH and falls to that method's default of null.
        uriMatcher.addURI("com.tellevio.android.configProvider", "ThirdServiceControl", 1);
    }

    private Context context;
    private SQLiteDatabase database;

    public ConfigContentProvider() {
    }

    @Override
    public boolean onCreate() {
        LogUtil.log("ConfigContentProvider", "onCreate, current thread:" + Thread.currentThread().getName());
        // Kept in a field for insert, which uses it instead of calling getContext again.
        context = getContext();
        // Opening here means the helper creates the file and table on first run, before any query
        // can arrive.
        openDatabase();
        return true;
    }

    private void openDatabase() {
        ConfigDBOpenHelper dbOpenHelper = new ConfigDBOpenHelper(context);
        database = dbOpenHelper.getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LogUtil.log("ConfigContentProvider", "query, current thread:" + Thread.currentThread().getName());
        String tableName = getTableName(uri);
        if (tableName == null) throw new IllegalArgumentException("Unsupported URI: " + uri);

        Cursor cursor;
        // openDatabase sets this field to an SQLiteDatabase, so once onCreate has run the second
        // branch is taken and the same arguments go through NBSSQLiteInstrumentation; groupBy,
        // having and limit are always null.
        if(!(database instanceof SQLiteDatabase)) {
            cursor = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
        } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)database, tableName, projection, selection, selectionArgs, null, null, sortOrder, null);}
        // The cursor is handed back open; the caller is responsible for closing it.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        LogUtil.log("ConfigContentProvider", "getType");
        // Returns null, so no MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtil.log("ConfigContentProvider", "insert");
        String tableName = getTableName(uri);
        if (tableName == null) throw new IllegalArgumentException("Unsupported URI: " + uri);

        if(!(database instanceof SQLiteDatabase)) {
            database.insert(tableName, null, values);
        } else {
            // The row id that the insert returns is dropped.
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) database, tableName, null, values);
        }
        // 通知相关uri的观察者
        context.getContentResolver().notifyChange(uri, null);
        // Returns the table URI it was given, not a URI for the new row.
        return uri;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LogUtil.log("ConfigContentProvider", "delete");
        String tableName = getTableName(uri);
        if (tableName == null) throw new IllegalArgumentException("Unsupported URI: " + uri);

        int count = 0;
        if(!(database instanceof SQLiteDatabase)) {
            // Under SQLiteDatabase.delete, a null selection removes every row in the table.
            count = database.delete(tableName, selection, selectionArgs);
        } else {
            count = NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, tableName, selection, selectionArgs);
        }
        // Observers are notified only when at least one row was removed, so a delete that matches
        // nothing wakes no one.
        if (count > 0) {
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(uri, null);
            }
        }
        return count;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        LogUtil.log("ConfigContentProvider", "update");
        String tableName = getTableName(uri);
        if (tableName == null) throw new IllegalArgumentException("Unsupported URI: " + uri);

        int count = 0;

        if(!(database instanceof SQLiteDatabase)) {
            count = database.update(tableName, values, selection, selectionArgs);
        } else {
            count = NBSSQLiteInstrumentation.update((SQLiteDatabase) database, tableName, values, selection, selectionArgs);
        }

        // As in delete, a change notification goes out only when the update touched one or more
        // rows.
        if (count > 0) {
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(uri, null);
            }
        }
        return count;
    }

    private String getTableName(Uri uri) {
        String tableName;

        // Example: CONTENT_URI matches code 1 and gives ThirdServiceControl, while a path such as
        // ThirdServiceControl/5 is not registered and gives null.
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "ThirdServiceControl";
                break;
            default:
                tableName = null;
                break;
        }
        return tableName;
    }
}
