package com.android.cheyou.models;

/**
 * The person logged in to the chat server: name is the persistenceKey (the XMPP user name).
 */
public class User {
    private String name;
    private String nickName;
    /**
     * Kept as text; ChatUserXML.getPersonId parses it and gives null when it is missing or not a
     * number.
     */
    private String id;
    private String userIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
