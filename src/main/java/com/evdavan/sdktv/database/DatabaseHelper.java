/*
 * Opens an OrmLite-managed SQLite database and creates the Account table the first time the file
 * is created. The file path is the directory from DatabaseConfigUtil joined with a fixed file
 * name, so setDatabasePath must run before the constructor.
 */
package com.evdavan.sdktv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdavan.sdktv.bean.Account;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 打开DatabaseConfigUtil指定目录下的数据库，并建立account表
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "evdavan_sdk.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        // The directory and file name are joined by plain concatenation, so the stored directory
        // must already end with a path separator.
        super(context, DatabaseConfigUtil.getDatabasePath() + DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is first created, so the table is built exactly
            // once per database file.
            TableUtils.createTable(connectionSource, Account.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and
            // table creation failure aborts the open.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
