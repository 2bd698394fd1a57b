/*
 * Holds one chat room message as it travels from ConferenceMessageReceiver through the service
 * broadcast to ActivityReceiver and a screen's callback. The receiver sets room and from by
 * splitting the sender address, and sets messageType only for intercom messages. A location
 * message carries the same object next to its LocationCoordinate.
 */
package com.android.cheyou.models;

/**
 * A chat room message with its sender. messageType is "" for plain chat and "intercom" for a
 * voice clip; datetime defaults to the moment the message is made.
 */
public class XMPPRoomChatMsg {
    private String content;
    /**
     * The bare room address, for example "room@conference" when from is "room@conference/nick".
     */
    private String room;
    private String from;
    private String to;
    private long datetime = System.currentTimeMillis();
    /**
     * Starts as "" so readers can compare it without a null check.
     */
    private String messageType = "";
    private Long personId;
    private String personPic;
    private String personNickName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        // A null argument is stored as "", so getMessageType never returns null.
        this.messageType = messageType == null ? "" : messageType;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public String getPersonPic() {
        return personPic;
    }

    public void setPersonPic(String personPic) {
        this.personPic = personPic;
    }

    public String getPersonNickName() {
        return personNickName;
    }

    public void setPersonNickName(String personNickName) {
        this.personNickName = personNickName;
    }
}
