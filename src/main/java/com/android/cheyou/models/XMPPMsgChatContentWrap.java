package com.android.cheyou.models;

import com.google.gson.Gson;

/**
 * Content of a chat message that points to a file: type "AAC" for a voice clip, "image" for a
 * picture. toString gives the JSON that is sent as the message body.
 */
public class XMPPMsgChatContentWrap {
    /**
     * One shared Gson; a Gson instance may be used from several threads.
     */
    private static final Gson gson = new Gson();

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // With this default Gson, null fields are left out, e.g. {"type":"image"} when url is
        // unset.
        return gson.toJson(this);
    }
}
