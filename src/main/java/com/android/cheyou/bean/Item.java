package com.android.cheyou.bean;

import org.litepal.crud.DataSupport;

/**
 * Stored notice of a new comment or praise on one of my circle posts (LitePal table): the notice
 * type ("comment" or a praise), and the post's first picture (url) or its text (content).
 */
public class Item extends DataSupport {
    /**
     * LitePal maps each field to a column, so renaming a field changes the table. Compare type
     * with equals, not ==.
     */
    private String type;
    /**
     * url holds the post's first picture and content its text; a notice may carry either, so check
     * both.
     */
    private String url;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
