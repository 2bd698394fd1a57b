/*
 * Holds one stored chat room message. ConferenceMessageReceiver fills it for every room message
 * that is not a location message and then passes it to ChatSQLHandler.insertRoomChat.
 */
package com.android.cheyou.models.SQLite;

/**
 * A row of the "roomChat" table: chat room messages.
 */
public class RoomChatTable {
    private Integer id;
    /**
     * The bare room address, meaning the part of the sender before '/'.
     */
    private String room;
    /**
     * Sender id, picture and nickname joined by XMPPServices.USERNAME_SEPRATE, with an empty
     * string standing in for a null picture or nickname.
     */
    private String person;
    private String content;
    private Long createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
