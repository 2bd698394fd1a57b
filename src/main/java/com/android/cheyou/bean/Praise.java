package com.android.cheyou.bean;

/**
 * One praise ("like") on a circle post: who gave it.
 */
public class Praise {
    private Long personId;
    private String personName;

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
}
