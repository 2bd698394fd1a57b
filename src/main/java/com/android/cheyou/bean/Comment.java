/*
 * Holds one comment record as plain fields (ids, names, content, two time strings and a picture
 * string), each with a getter and setter and no other logic. Values go in through the setters and
 * come back unchanged from the getters, so nothing is checked, trimmed or defaulted.
 */
package com.android.cheyou.bean;

public class Comment {
    /**
     * The id fields in this class are boxed Long, so each may be null when never set. Unboxing a
     * null into a long, for example passing getCircleId() where a long is expected, throws
     * NullPointerException.
     */
    private Long circleId;
    private String content;
    private String personName;
    //评论时间
    private String crtTime;
    //评论人ID
    private Long personId;
    //被评论人ID
    private Long personIdTo;
    //被评人姓名
    private String personNameTo;
    //第三方人
    private Long personIdThird;
    //第三方人
    private String personNameThird;
    //自己评论id
    private Long id;
    /**
     * Stored and returned exactly as given; nothing here loads, resolves or checks it.
     */
    private String personPic;
    //距离发表时间
    private String releaseTime;

    public String getPersonNameThird() {
        return personNameThird;
    }

    public void setPersonNameThird(String personNameThird) {
        this.personNameThird = personNameThird;
    }

    public Long getPersonId() {
        return personId;
    }


    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getCircleId() {
        return circleId;
    }

    public void setCircleId(Long circleId) {
        this.circleId = circleId;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public Long getPersonIdTo() {
        return personIdTo;
    }

    public void setPersonIdTo(Long personIdTo) {
        this.personIdTo = personIdTo;
    }

    public String getPersonNameTo() {
        return personNameTo;
    }

    public void setPersonNameTo(String personNameTo) {
        this.personNameTo = personNameTo;
    }

    public Long getPersonIdThird() {
        return personIdThird;
    }

    public void setPersonIdThird(Long personIdThird) {
        this.personIdThird = personIdThird;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
