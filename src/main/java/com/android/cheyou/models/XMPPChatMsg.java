/*
 * Holds one received one-to-one message. MessageReceiver fills it from a Smack Message and its
 * sender extension, and ActivityReceiver rebuilds it from a broadcast's extras before passing it
 * to a screen's callback.
 */
package com.android.cheyou.models;

/**
 * A one-to-one chat message with its sender.
 */
public class XMPPChatMsg {
    private String content;
    /**
     * The full sender and receiver addresses, as Smack reports them.
     */
    private String from;
    private String to;
    /**
     * Defaults to creation time, but both receivers overwrite it with the sent time when the
     * message carries one.
     */
    private long datetime = System.currentTimeMillis();
    private Long personId;
    /**
     * The sender's details come from the ChatUserXML extension, not from the from address.
     */
    private String personNickName;
    private String personPic;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public String getPersonNickName() {
        return personNickName;
    }

    public void setPersonNickName(String personNickName) {
        this.personNickName = personNickName;
    }

    public String getPersonPic() {
        return personPic;
    }

    public void setPersonPic(String personPic) {
        this.personPic = personPic;
    }
}
