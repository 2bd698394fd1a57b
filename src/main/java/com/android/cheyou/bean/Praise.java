package com.android.cheyou.bean;

/**
 * One praise ("like") on a circle post: who gave it (and, in a new-praise notice, on which post, their
 * picture and when).
 */
public class Praise {
    /**
     * Boxed Long, so a missing id stays null.
     */
    private Long personId;
    private String personName;
    private Long circleId;
    private String personPic;
    private String releaseTime;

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

    /**
     * This field, personPic and releaseTime have getters but no setters, so Java code here only
     * reads them.
     */
    public Long getCircleId() {
        return circleId;
    }

    public String getPersonPic() {
        return personPic;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
