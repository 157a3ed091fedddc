/*
 * Builds and caches the SQL for one table whose columns are the first columnCount entries of
 * NetworkStatisticDbHelper.COLUMNS, with the id column first. The two query strings are built at
 * construction; the insert and delete statements are compiled only on first request and reused
 * afterwards, so each one stays tied to the database given here.
 */
package com.alsaria.android.networkstatistic.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The SQL of one table with columnCount columns (the first one the row id), compiled once: query
 * all rows, query one row by id, insert a row with its values bound by column index, delete all,
 * delete by id.
 */
final class NSStatements {
    final String queryAllSql;
    final String queryByIdSql;
    private final SQLiteDatabase database;
    private final String table;
    private final int columnCount;
    /**
     * Null until first requested; it is then compiled once and the same statement is returned on
     * every later call.
     */
    private SQLiteStatement insertStatement;
    private SQLiteStatement deleteAllStatement;
    private SQLiteStatement deleteByIdStatement;

    NSStatements(SQLiteDatabase database, String table, int columnCount) {
        this.database = database;
        this.table = table;
        this.columnCount = columnCount;
        this.queryAllSql = "SELECT * FROM " + table;
        this.queryByIdSql = "SELECT * FROM " + table + " WHERE " + NetworkStatisticDbHelper.COLUMN_ID.name + " = ?";
    }

    SQLiteDatabase getDatabase() {
        return database;
    }

    SQLiteStatement getInsertStatement() {
        // Lists the first columnCount names of COLUMNS with one mark each, so columnCount 3 gives
        // INSERT INTO t (_id, response_code, request_start_time) VALUES (?, ?, ?). Column i binds
        // at index i + 1, and a columnCount above COLUMNS.length would run off the array.
        if (insertStatement == null) {
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columnCount; i++) {
                names.append(i == 0 ? "" : ", ").append(NetworkStatisticDbHelper.COLUMNS[i].name);
                marks.append(i == 0 ? "?" : ", ?");
            }
            insertStatement = database.compileStatement("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")");
        }
        return insertStatement;
    }

    SQLiteStatement getDeleteAllStatement() {
        if (deleteAllStatement == null) {
            deleteAllStatement = database.compileStatement("DELETE FROM " + table);
        }
        return deleteAllStatement;
    }

    SQLiteStatement getDeleteByIdStatement() {
        if (deleteByIdStatement == null) {
            deleteByIdStatement = database.compileStatement("DELETE FROM " + table + " WHERE "
                    + NetworkStatisticDbHelper.COLUMN_ID.name + " = ?");
        }
        return deleteByIdStatement;
    }
}
