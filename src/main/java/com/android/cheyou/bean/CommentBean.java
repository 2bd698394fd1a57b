package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of ThroughClubComment: the comments of one circle post.
 */
public class CommentBean {
    /**
     * Same element type as ClubCircleBean's comment list, so it can be set there directly.
     */
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }
}
