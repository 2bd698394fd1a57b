/*
 * Plain data holder for one row of the group chat list, filled through its setters and read back
 * through its getters. Nothing is checked, so who and type accept any int. Which content fields a
 * row uses depends on type, and fields a row does not use stay at Java defaults: null for the
 * strings and 0 for time.
 */
package com.android.cheyou.bean;

/**
 * One line of the group chat list. who: 1 mine, 2 someone else's. type: 1 text (word),
 * 2 picture (imageUrl), 3 voice clip (filePathString, time in seconds).
 */
public class MessageBean {
    /**
     * Only the values 1 and 2 have a meaning. Any other int is stored as given.
     */
    private int who;
    private int type;
    private String name;
    private String personPic;
    private String word;
    private String imageUrl;
    private String filePathString;
    /**
     * Unset on text and picture rows, so it reads 0.0 there.
     */
    private float time;

    public int getWho() {
        return who;
    }

    public void setWho(int who) {
        this.who = who;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonPic() {
        return personPic;
    }

    public void setPersonPic(String personPic) {
        this.personPic = personPic;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFilePathString() {
        return filePathString;
    }

    public void setFilePathString(String filePathString) {
        this.filePathString = filePathString;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
