/*
 * Creates and opens the database file control_provider.db at version 1, and on first creation
 * defines its only table, ThirdServiceControl.
 */
package com.alsaria.base.controlpane;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 配置SQLiteHelper
 */

@NBSInstrumented
public class ConfigDBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "control_provider";
    private static final int DB_VERSION = 1;

    public ConfigDBOpenHelper(Context context) {
        super(context, DB_NAME + ".db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sqlCreate = new StringBuilder();
        // The table name must match the one ConfigContentProvider.getTableName returns. The built
        // statement is CREATE TABLE IF NOT EXISTS ThirdServiceControl(_id INTEGER PRIMARY KEY
        // AUTOINCREMENT,name TEXT,value TEXT).
        sqlCreate.append("CREATE TABLE IF NOT EXISTS " + "ThirdServiceControl").append("(");
        sqlCreate.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sqlCreate.append("name").append(" TEXT,");
        sqlCreate.append("value").append(" TEXT");
        sqlCreate.append(")");
        if(!(db instanceof SQLiteDatabase)) {
            db.execSQL(sqlCreate.toString());
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, sqlCreate.toString());}
    }

    /**
     * The body is empty, so raising DB_VERSION keeps the existing table and rows unchanged; any
     * schema change has to be written here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

    }
}
