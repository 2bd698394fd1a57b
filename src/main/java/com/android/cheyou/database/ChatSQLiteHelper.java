/*
 * Manages "chatDatabase" at version 2 through SQLiteOpenHelper. First creation builds the chat and
 * roomChat tables with the columns ChatSQLHandler reads and writes. Any version change drops both
 * tables and rebuilds them, so stored messages are lost.
 */
package com.android.cheyou.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChatSQLiteHelper extends SQLiteOpenHelper {

    // 数据库名称
    public static final String DATABASE_NAME = "chatDatabase";
    // 数据库版本号
    private static final int DATABASE_VERSION = 2;
    // 表名称
    private static final String TABLE_NAME = "chat";

    public ChatSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //数据库第一次被创建时onCreate()方法会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite gives number(24) numeric affinity, and IF NOT EXISTS lets onCreate run again
        // safely from onUpgrade.
        String sql = "CREATE TABLE IF NOT EXISTS chat " +
                "(id INTEGER PRIMARY KEY autoincrement," +
                "personId number(24)," +
                "content TEXT," +
                "createTime number(24))";
        db.execSQL(sql);

        String sqlRoom = "CREATE TABLE IF NOT EXISTS roomChat " +
                "(id INTEGER PRIMARY KEY autoincrement," +
                "room TEXT," +
                "person TEXT," +
                "content TEXT," +
                "createTime number(24))";
        db.execSQL(sqlRoom);
        Log.e("create", "数据库创建成功");
    }

    //数据库版本号变化时会调用onUpgrade(),删除旧表后重新创建
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // TABLE_NAME covers only chat, so roomChat is dropped by its literal name below.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        sql = "DROP TABLE IF EXISTS roomChat";
        db.execSQL(sql);
        // Reuses onCreate so the rebuilt schema stays identical to a fresh install.
        onCreate(db);
        System.out.println("数据库已经更新");
    }

}
