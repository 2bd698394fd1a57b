package com.android.cheyou.bean;

/**
 * Reply of LookCircle: one circle post with its praises, comments and pictures (a feed row).
 */
public class OneCircleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Adds nothing. One post has the same fields as a row of the ClubCircleBean feed.
     */
    public static class DataBean extends ClubCircleBean.DataBean {
    }
}
