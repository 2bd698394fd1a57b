package com.android.cheyou.bean;

/**
 * Reply of creating a team (POST /team): data is the id of the new team.
 */
public class TeamIdBean {

    /**
     * Held as an int, so the new team's id has to fit in 32 bits.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
