/*
 * Holds the directory prefix that DatabaseHelper puts in front of its database file name, so it
 * must be set before any helper is built.
 */
package com.evdavan.sdktv.database;

/**
 * 数据库文件所在目录
 */
public class DatabaseConfigUtil {

    private static String sDatabasePath;

    public static void setDatabasePath(String dir) {
        sDatabasePath = dir;
    }

    static String getDatabasePath() {
        return sDatabasePath;
    }
}
