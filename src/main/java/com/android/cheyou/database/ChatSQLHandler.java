/*
 * Provides static insert and paged read helpers for the chat and roomChat tables. Both use the
 * database returned by XMPPServices.getChatDatabase, whose columns ChatSQLiteHelper creates. Reads
 * return newest rows first, one page at a time. To get the next older page, pass the smallest id
 * from the previous page. A null or 0 id gives the newest page.
 */
package com.android.cheyou.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.cheyou.models.SQLite.ChatTable;
import com.android.cheyou.models.SQLite.RoomChatTable;
import com.android.cheyou.services.XMPPServices;

import java.util.ArrayList;
import java.util.List;

public class ChatSQLHandler {

    /**
     * Caps each list query at 15 rows.
     */
    public static final int pageSize = 15;

    public static void insertChat(ChatTable chatTable) {
        // A null argument is silently ignored and nothing is written.
        if (chatTable != null) {
            // The database is fetched anew on each call and never closed here.
            SQLiteDatabase mSQLiteDatabase = XMPPServices.getChatDatabase();
            //创建ContentValues对象
            ContentValues values = new ContentValues();
            //向该对象中插入键值对
            values.put("personId", chatTable.getPersonId());
            values.put("content", chatTable.getContent());
            values.put("createTime", chatTable.getCreateTime());
            //调用insert()方法将数据插入到数据表,第一个参数为表名
            mSQLiteDatabase.insert("chat", null, values);
        }
    }

    /**
     * @param personId
     * @return 最新的一页聊天记录
     */
    public static List<ChatTable> listChatTable(Long personId) {
        // A null id means no id bound, so the newest page is returned.
        return listChatTable(personId, null);
    }

    public static List<ChatTable> listChatTable(Long personId, Long id) {
        List<ChatTable> result = new ArrayList<>();
        SQLiteDatabase db = XMPPServices.getChatDatabase();
        // personId is concatenated into the SQL text, so a null Long produces "personId = null",
        // which matches no row in SQL.
        String sql = "select * from chat where personId = " + personId;
        String args[] = null;
        // Both null and 0 mean no lower bound; any other id limits the results to older rows.
        if (id != null && 0 != id) {
            sql += " and id < ? ";
            args = new String[]{String.valueOf(id)};
        }
        // For a person with ids 1 to 40, the first call returns 40 down to 26. Passing 26 returns
        // 25 to 11, then 10 to 1, and after that an empty list.
        sql += " order by id desc limit " + pageSize;
        // args stays null when no id filter was added, since the query then has no placeholders.
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            ChatTable chatTable = new ChatTable();
            // Column names must match ChatSQLiteHelper's schema, or getColumnIndexOrThrow throws.
            Integer _id = c.getInt(c.getColumnIndexOrThrow("id"));
            String _content = c.getString(c.getColumnIndexOrThrow("content"));
            Long _personId = c.getLong(c.getColumnIndexOrThrow("personId"));
            Long _createTime = c.getLong(c.getColumnIndexOrThrow("createTime"));
            chatTable.setId(_id);
            chatTable.setContent(_content);
            chatTable.setPersonId(_personId);
            chatTable.setCreateTime(_createTime);
            result.add(chatTable);
        }
        c.close();
        return result;
    }


    /**
     * Writes one message row tagged with its room name; a null argument writes nothing.
     */
    public static void insertRoomChat(RoomChatTable roomChatTable) {
        if (roomChatTable != null) {
            SQLiteDatabase mSQLiteDatabase = XMPPServices.getChatDatabase();
            //创建ContentValues对象
            ContentValues values = new ContentValues();
            //向该对象中插入键值对
            values.put("person", roomChatTable.getPerson());
            values.put("content", roomChatTable.getContent());
            values.put("createTime", roomChatTable.getCreateTime());
            values.put("room", roomChatTable.getRoom());
            //调用insert()方法将数据插入到数据表,第一个参数为表名
            mSQLiteDatabase.insert("roomChat", null, values);
        }
    }


    public static List<RoomChatTable> listRoomChatTable(String room) {
        return listRoomChatTable(room, null);
    }

    public static List<RoomChatTable> listRoomChatTable(String room, Long id) {
        List<RoomChatTable> result = new ArrayList<>();
        SQLiteDatabase db = XMPPServices.getChatDatabase();
        // LIKE makes % and _ inside the room name act as wildcards, and SQLite compares ASCII
        // letters case-insensitively.
        String sql = "select * from roomChat where room like ?";
        // String.valueOf turns a null room into the text "null", which then matches rows stored
        // under that text.
        String args[] = new String[]{String.valueOf(room)};
        if (id != null && 0 != id) {
            sql += " and id < ? ";
            // The array is rebuilt so the values follow the order of the two placeholders: room
            // first, then id.
            args = new String[]{String.valueOf(room), String.valueOf(id)};
        }
        sql += " order by id desc limit " + pageSize;
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            RoomChatTable roomChatTable = new RoomChatTable();
            Integer _id = c.getInt(c.getColumnIndexOrThrow("id"));
            String _content = c.getString(c.getColumnIndexOrThrow("content"));
            String _person = c.getString(c.getColumnIndexOrThrow("person"));
            Long _createTime = c.getLong(c.getColumnIndexOrThrow("createTime"));
            roomChatTable.setId(_id);
            roomChatTable.setContent(_content);
            roomChatTable.setPerson(_person);
            roomChatTable.setCreateTime(_createTime);
            result.add(roomChatTable);
        }
        c.close();
        return result;
    }
}
