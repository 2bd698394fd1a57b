/*
 * Holds one stored one-to-one message. MessageReceiver fills personId, content and createTime from
 * each received message before handing the row to ChatSQLHandler.insertChat.
 */
package com.android.cheyou.models.SQLite;

/**
 * A row of the "chat" table: one-to-one messages.
 */
public class ChatTable {
    private Integer id;
    private Long personId;
    private String content;
    /**
     * Epoch milliseconds, taken from the message's datetime extension or, without one, from the
     * time of receipt.
     */
    private Long createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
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
