package com.android.cheyou.bean;

import org.litepal.crud.DataSupport;

/**
 * Stored notice of a new comment or praise (LitePal table), stored beside its Item: the post it is
 * on, who wrote it (id, name, avatar), when, and the comment text.
 */
public class NewItem extends DataSupport {
    /**
     * Boxed Long, so an unset post id is null. LitePal stores each field as a column, so renaming
     * a field changes the table.
     */
    private Long circleId;
    private Long personId;
    private String personName;
    private String personPic;
    /**
     * Kept as the text received and not parsed into a date, so sorting by it is by string.
     */
    private String releaseTime;
    private String content;

    public Long getCircleId() {
        return circleId;
    }

    public void setCircleId(Long circleId) {
        this.circleId = circleId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonPic() {
        return personPic;
    }

    public void setPersonPic(String personPic) {
        this.personPic = personPic;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
